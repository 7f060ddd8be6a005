/**
 * The world x of the loaded scene's first tile, stored times 893894219.
 */
final class Offsets2 {

    static int baseX;
}
