import java.util.HashMap;
import java.util.Map;

/**
 * The slot entries by id.
 */
final class SlotTable {

    static final Map<Integer, SlotInfo> entries = new HashMap<>();

    static SlotInfo get(int id, int unused) {
        return entries.get(id);
    }
}
