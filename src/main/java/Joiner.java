import java.util.Arrays;

/**
 * Joins count strings of a stack from start on, with nothing between them.
 */
final class Joiner {

    static String join(String[] strings, int start, int count, int unused) {
        return String.join("", Arrays.copyOfRange(strings, start, start + count));
    }
}
