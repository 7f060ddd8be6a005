import java.util.HashSet;
import java.util.Set;

/**
 * The script ids that name a local script: one that its target's own lookup chooses.
 */
final class ScriptTypes {

    static final Set<Integer> local = new HashSet<>();

    static boolean isLocal(int scriptId, int unused) {
        return local.contains(scriptId);
    }
}
