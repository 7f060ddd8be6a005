/**
 * The widget of the selected item (action 38), stored times -141281499.
 */
final class Coords {

    static int selectedWidgetId;
}
