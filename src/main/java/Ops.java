import java.util.HashMap;
import java.util.Map;

/**
 * The int values, texts and names that scripts keep by id (opcodes 42, 43 and 47 to 50), and the
 * instructions from opcode 100 up.
 */
final class Ops {

    static final Ops hooks = new Ops();

    final Map<Integer, Integer> values = new HashMap<>();
    final Map<Integer, String> texts = new HashMap<>();
    final Map<Integer, String> names = new HashMap<>();

    int getValue(int id, byte unused) {
        return values.getOrDefault(id, 0);
    }

    void setValue(int id, int value, int unused) {
        values.put(id, value);
    }

    String getText(int id, byte unused) {
        return texts.get(id);
    }

    void setText(int id, String text, byte unused) {
        texts.put(id, text);
    }

    String getName(int id, int unused) {
        return names.get(id);
    }

    void setName(int id, String name, int unused) {
        names.put(id, name);
    }

    // No instruction from 100 up is part of this code, so each of them fails the script (2).
    static int dispatch(int opcode, Script script, boolean flag, byte unused) {
        return 2;
    }
}
