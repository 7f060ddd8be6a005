import java.util.HashMap;
import java.util.Map;

/**
 * The item definitions by id, each a record read from a buffer.
 */
final class ItemDefs {

    static final Map<Integer, EntityDefinition> definitions = new HashMap<>();

    static EntityDefinition get(int id, int unused) {
        return definitions.get(id);
    }
}
