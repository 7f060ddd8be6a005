import java.util.HashSet;
import java.util.Set;

/**
 * The widgets to draw again on the next frame.
 */
final class Repaint {

    static final Set<Npc> dirty = new HashSet<>();

    static void invalidate(Npc widget, int unused) {
        if (widget != null) {
            dirty.add(widget);
        }
    }
}
