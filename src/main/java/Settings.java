/**
 * The client's settings by id.
 */
final class Settings {

    static int[] values = new int[2000];
}
