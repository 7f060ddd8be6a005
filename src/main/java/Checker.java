import java.util.HashMap;
import java.util.Map;

/**
 * Packed flag entries, the script lookup of each target key, and the widget confirm rule.
 */
final class Checker {

    static long[] flags = new long[256];
    static final Map<Integer, Lookup> lookups = new HashMap<>();

    static Lookup lookup(int key, byte unused) {
        return lookups.get(key);
    }

    // A widget confirms when each of its condition scripts gives its expected result; one that
    // has no scripts confirms nothing.
    static boolean confirm(Npc widget, int unused) {
        if (widget.scripts == null) {
            return false;
        }
        for (int i = 0; i < widget.scripts.length; ++i) {
            int[] script = widget.scripts[i];
            if (script[0] != 5 || Settings.values[script[1]] != widget.scriptResults[i]) {
                return false;
            }
        }
        return true;
    }
}
