import java.nio.charset.StandardCharsets;

/**
 * Bytes read or written at a moving offset, most significant byte first. The packet writes come in
 * variants: Add adds 128 to the low byte, Neg negates it and Sub subtracts it from 128; LE writes
 * the low byte first, Middle writes an int as bytes 1, 0, 3, 2 and InverseMiddle as 2, 3, 0, 1.
 */
final class ByteBuffer {

    final byte[] array;
    int offset;

    ByteBuffer(byte[] array) {
        this.array = array;
    }

    // Reads up to a 0 byte, which ends the string and is skipped.
    String readString(int unused) {
        int start = offset;
        while (array[offset++] != 0) {
        }
        return new String(array, start, offset - start - 1, StandardCharsets.ISO_8859_1);
    }

    int readUnsignedByte(byte unused) {
        return array[offset++] & 255;
    }

    int readUnsignedShort(int unused) {
        offset += 2;
        return (array[offset - 2] & 255) << 8 | array[offset - 1] & 255;
    }

    long readLong(int unused) {
        long value = 0;
        for (int i = 0; i < 8; ++i) {
            value = value << 8 | array[offset++] & 255L;
        }
        return value;
    }

    void writeByte(int value, int unused) {
        array[offset++] = (byte) value;
    }

    void writeByteAdd(int value, byte unused) {
        array[offset++] = (byte) (value + 128);
    }

    void writeByteNeg(int value, int unused) {
        array[offset++] = (byte) -value;
    }

    void writeByteSub(int value, byte unused) {
        array[offset++] = (byte) (128 - value);
    }

    void writeShort(int value, byte unused) {
        array[offset++] = (byte) (value >> 8);
        array[offset++] = (byte) value;
    }

    void writeShortLE(int value, int unused) {
        array[offset++] = (byte) value;
        array[offset++] = (byte) (value >> 8);
    }

    void writeShortAdd(int value, byte unused) {
        array[offset++] = (byte) (value >> 8);
        array[offset++] = (byte) (value + 128);
    }

    void writeShortLEAdd(int value, byte unused) {
        array[offset++] = (byte) (value + 128);
        array[offset++] = (byte) (value >> 8);
    }

    void writeInt(int value, byte unused) {
        writeShort(value >> 16, unused);
        writeShort(value, unused);
    }

    void writeIntLE(int value, int unused) {
        writeShortLE(value, unused);
        writeShortLE(value >> 16, unused);
    }

    void writeIntMiddle(int value, int unused) {
        writeShort(value, (byte) 0);
        writeShort(value >> 16, (byte) 0);
    }

    void writeIntInverseMiddle(int value, byte unused) {
        writeShortLE(value >> 16, 0);
        writeShortLE(value, 0);
    }
}
