/**
 * The widget and the id of the selected item (action 38), stored times -141281499 and 60452361.
 */
final class Coords {

    static int selectedWidgetId;
    static int selectedItemId;
}
