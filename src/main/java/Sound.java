import java.util.ArrayList;
import java.util.List;

/**
 * The ids of settings that changed, in order, for the sound and options code to apply.
 */
final class Sound {

    static final List<Integer> changed = new ArrayList<>();

    static void refresh(int settingId, byte unused) {
        changed.add(settingId);
    }
}
