import java.util.HashMap;
import java.util.Map;

/**
 * The children of the loaded widgets, by the parent's id.
 */
final class Location {

    static final Map<Integer, Npc[]> children = new HashMap<>();

    // Null when the widget or the child is missing.
    static Npc getChild(int id, int child, int unused) {
        Npc[] list = children.get(id);
        return list != null && child >= 0 && child < list.length ? list[child] : null;
    }
}
