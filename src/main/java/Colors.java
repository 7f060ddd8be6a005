/**
 * The markup that colours the text after it, until Markup.resetTag.
 */
final class Colors {

    static String tag(int rgb, int unused) {
        return "<col=" + Integer.toHexString(rgb) + ">";
    }
}
