/**
 * The world y of the loaded scene's first tile, stored times -13872959.
 */
final class Offsets {

    static int baseY;
}
