import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local scripts, by script id and the index and count of their target's lookup.
 */
final class ScriptLoader {

    static final Map<List<Integer>, Script> scripts = new HashMap<>();

    static Script load(int scriptId, int index, int count, int unused) {
        return scripts.get(List.of(scriptId, index, count));
    }
}
