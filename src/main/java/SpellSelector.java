/**
 * Records the spell chosen with action 25, which the spell-on-X actions send.
 */
final class SpellSelector {

    static int targetMask;

    static void select(int widgetId, int childIndex, int targetMask, int itemId, int unused) {
        Counters.spellWidgetId = widgetId * 347770913;
        client.spellChildIndex = childIndex * 1221875657;
        client.spellItemId = itemId * -1078054501;
        SpellSelector.targetMask = targetMask;
    }
}
