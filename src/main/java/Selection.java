/**
 * Ends the item or spell selection that actions 38 and 25 start.
 */
final class Selection {

    static void clear(byte unused) {
        client.selectionState = 0;
        client.selectedItemName = null;
        client.selectedSpellAction = null;
        client.selectedSpellName = null;
        client.clearSelectionPending = false;
    }
}
