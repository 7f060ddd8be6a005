/**
 * The id of the selected item (action 38), stored times 60452361.
 */
final class Coords2 {

    static int selectedItemId;
}
