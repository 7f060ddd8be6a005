/**
 * The client's shared state that menu actions read and write. The marker, destination and focus
 * fields hold their values times the constants that SlotScheduler.dispatchPacket uses.
 */
final class client {

    static Actor[] players = new Actor[2048];
    static Actor[] npcs = new Actor[32768];
    static int markerX;
    static int markerY;
    static int markerColor;
    static int markerTicks;
    static int destinationX;
    static int destinationY;
    static int focusDelay;
    static int focusSlot;
    static int selectionState;
    static int spellChildIndex;
    static int spellItemId;
    static String selectedItemName;
    static String selectedSpellAction;
    static String selectedSpellName;
    static Npc pausedWidget;
    static boolean sceneSelectionLocked;
    static boolean clearSelectionPending;
    static Connection connection;
}
