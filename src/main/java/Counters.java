/**
 * The widget of the selected spell, stored times 347770913.
 */
final class Counters {

    static int spellWidgetId;
}
