/**
 * Reads a bit field of a setting (opcode 25), as Bits names it.
 */
final class Functions {

    static int call(int id, int unused) {
        int[] field = Bits.fields.get(id);
        return Settings.values[field[0]] >>> field[1] & Bits.mask(field);
    }
}
