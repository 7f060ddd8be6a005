/**
 * The action text of a widget's spell, or null when it has none.
 */
final class Menu {

    static String actionName(Npc widget, int unused) {
        return widget.spellAction;
    }
}
