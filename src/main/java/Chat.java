/**
 * Takes the spell target bits, 8 to 15, out of a widget's flags.
 */
final class Chat {

    static int targetMask(int flags, int unused) {
        return flags >> 8 & 255;
    }
}
