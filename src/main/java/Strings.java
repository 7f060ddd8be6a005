/**
 * Texts that the client shows.
 */
final class Strings {

    static final String none = "";
    static final String defaultText = "";
    static final String millionSuffix = "M";
    static final String thousandSuffix = "K";
}
