/**
 * One packet for the game server: its encrypted opcode, then its payload.
 */
final class Packet {

    final ByteBuffer buffer;

    Packet(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
