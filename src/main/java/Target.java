/**
 * The subject of a local script, by its key, stored times -1486124711.
 */
final class Target {

    final int key;

    Target(int key) {
        this.key = key * -1486124711;
    }
}
