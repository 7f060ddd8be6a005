import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values by key, at most capacity of them: putting one more drops the least recently used.
 */
final class Cache {

    private final Map<Integer, Object> values;

    Cache(int capacity) {
        this.values = new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    Object get(int key) {
        return values.get(key);
    }

    void put(Object value, int key) {
        values.put(key, value);
    }
}
