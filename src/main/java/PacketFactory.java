import javax.crypto.Cipher;

/**
 * Builds packets, and holds the script interpreter's string stack, call stack and arrays.
 */
final class PacketFactory {

    static String[] stringStack = new String[1000];
    static int stringSp;
    static String[] stringLocals;
    static Frame[] callStack = new Frame[50];
    static int callSp;
    static int[][] arrays = new int[5][5000];
    static int[] arraySizes = new int[5];
    static boolean pendingReset;
    static boolean resetting;
    static int currentFrame;

    // The opcode is the only byte that goes through the cipher; the payload follows in plain.
    static Packet create(PacketType type, Cipher cipher, int unused) {
        ByteBuffer buffer = new ByteBuffer(new byte[1 + type.size]);
        buffer.writeByte(cipher.update(new byte[] {(byte) type.opcode})[0], 0);
        return new Packet(buffer);
    }
}
