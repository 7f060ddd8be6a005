/*
 * Keeps the open interface windows in one list; closeAll empties it.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * The open interface windows.
 */
final class Windows {

    static final List<Npc> open = new ArrayList<>();

    static void closeAll(int unused) {
        open.clear();
    }
}
