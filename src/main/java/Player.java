import java.util.HashMap;
import java.util.Map;

/**
 * The loaded widgets by id.
 */
final class Player {

    static final Map<Integer, Npc> widgets = new HashMap<>();

    static Npc get(int id, byte unused) {
        return widgets.get(id);
    }
}
