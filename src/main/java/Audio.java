/**
 * The scene tile that action 23 selects.
 */
final class Audio {

    /**
     * One instance for the whole client, so every select overwrites the tile any earlier caller
     * set.
     */
    static final Audio instance = new Audio();

    int plane;
    int x;
    int y;
    boolean selected;

    void select(int plane, int x, int y, boolean selected) {
        this.plane = plane;
        this.x = x;
        this.y = y;
        this.selected = selected;
    }

    /**
     * Plane, x and y keep the last tile; only the flag drops.
     */
    void cancel() {
        selected = false;
    }
}
