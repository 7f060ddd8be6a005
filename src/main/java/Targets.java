/**
 * Reads a widget's flags.
 */
final class Targets {

    static int flagsOf(Npc widget, int unused) {
        return widget.flags;
    }
}
