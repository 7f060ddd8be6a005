/**
 * Runs the option script of a widget's child with the chosen option: its index as the first int
 * argument, the item id as the second, and its text as "event_opbase".
 */
final class Renderer {

    static void submit(int index, int widgetId, int childIndex, int itemId, String option, int unused) {
        Npc widget = Location.getChild(widgetId, childIndex, 0);
        if (widget.onOption == null) {
            return;
        }
        ScriptContext context = new ScriptContext();
        context.args = widget.onOption;
        context.intArgA = index * 793282393;
        context.intArgB = itemId * 516187191;
        context.eventOpbase = option;
        EntityDefinition.runScript(context, 500000, -1003049523);
    }
}
