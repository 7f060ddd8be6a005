/**
 * Tells the server that the player continued the paused dialogue at a widget's child.
 */
final class Dialogue {

    static void resume(int widgetId, int child, int unused) {
        Packet packet = PacketFactory.create(PacketType.RESUME_DIALOGUE, client.connection.cipher, 0);
        packet.buffer.writeInt(widgetId, (byte) 0);
        packet.buffer.writeShort(child, (byte) 0);
        client.connection.send(packet, 0);
    }
}
