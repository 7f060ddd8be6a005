/**
 * Which keys are held, by key code.
 */
final class Flags {

    static boolean[] keysDown = new boolean[128];
}
