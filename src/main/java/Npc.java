/**
 * An interface widget. itemId and confirmMode hold their values times -462474861 and 1109271351.
 * A condition script is {5, setting id}: the setting's value, to be compared with the matching
 * scriptResults entry.
 */
final class Npc {

    int itemId;
    boolean hasTitle;
    String title;
    String label;
    int[][] scripts;
    int[] scriptResults;
    int[] itemCounts;
    int confirmMode;
    // Bits 8 to 15 are the targets of the widget's spell (Chat.targetMask).
    int flags;
    String spellAction;
    // The option script: its id, then its arguments, for Renderer.submit.
    Object[] onOption;
}
