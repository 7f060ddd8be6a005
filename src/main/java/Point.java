/**
 * A packed position: plane in bits 28 and 29, x in bits 14 to 27, y in bits 0 to 13.
 */
final class Point {

    final int plane;
    final int x;
    final int y;

    Point(int packed) {
        this.plane = packed >> 28 & 3;
        this.x = packed >> 14 & 16383;
        this.y = packed & 16383;
    }
}
