/**
 * The world x and y of the loaded scene's first tile, stored times 893894219 and -13872959.
 */
final class Offsets {

    static int baseX;
    static int baseY;
}
