/**
 * Pieces of the chat and menu text markup.
 */
final class Markup {

    static final String separator = ",";
    static final String openTag = "(";
    static final String closeTag = ")";
    static final String resetTag = "</col>";
}
