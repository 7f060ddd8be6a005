import java.util.HashMap;
import java.util.Map;

/**
 * The plane the player stands on, stored times 1137959253, and the loaded scripts by id.
 */
final class Volume {

    static int current;
    static final Map<Integer, Script> scripts = new HashMap<>();

    // Null when no script has that id.
    static Script getScript(int id, int unused) {
        return scripts.get(id);
    }
}
