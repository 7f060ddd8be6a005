import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An NPC definition. id is stored times 829735829. A definition with variants becomes the one
 * whose id stands in variants at the value of its setting. Also keeps the scripts' failure log.
 */
final class Model {

    static final Map<Integer, Model> definitions = new HashMap<>();
    static final List<String> errors = new ArrayList<>();

    final int id;
    int[] variants;
    int setting;

    Model(int id) {
        this.id = id * 829735829;
    }

    // Null when the setting's value has no variant.
    Model resolve(byte unused) {
        int index = Settings.values[setting];
        return index >= 0 && index < variants.length ? definitions.get(variants[index]) : null;
    }

    static void logError(String message, Exception e, int unused) {
        errors.add(message);
        System.err.println("script failed: " + message + ": " + e);
    }
}
