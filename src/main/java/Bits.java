import java.util.HashMap;
import java.util.Map;

/**
 * Bit fields of settings, by id: {setting id, lowest bit, highest bit}. Opcode 27 writes one.
 */
final class Bits {

    static final Map<Integer, int[]> fields = new HashMap<>();

    static void apply(int id, int value, int unused) {
        int[] field = fields.get(id);
        int mask = mask(field) << field[1];
        Settings.values[field[0]] = Settings.values[field[0]] & ~mask | value << field[1] & mask;
    }

    static int mask(int[] field) {
        return -1 >>> 31 - field[2] + field[1];
    }
}
