import java.util.ArrayList;
import java.util.List;

/**
 * The map options (actions 1008 to 1012) waiting for the world map, until they are flushed.
 */
final class Events {

    record MapAction(int action, int index, Point first, Point second) {
    }

    static final Events handler = new Events();

    final List<MapAction> pending = new ArrayList<>();

    void onAction(int action, int index, Point first, Point second, byte unused) {
        pending.add(new MapAction(action, index, first, second));
    }

    static void flushEvents(int unused) {
        handler.pending.clear();
    }
}
