/**
 * The widget that a widget action last focused.
 */
final class Focus {

    static Npc pending;
}
