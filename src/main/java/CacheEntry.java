/**
 * An entry of an actor's pending list, read from archive group 33 and kept in the cache. Its file
 * holds id and order as unsigned shorts, then rank as an unsigned byte; they are stored times
 * 2118519881, -1630533289 and 477384239. Also holds the slot of the selected item, stored times
 * 1904650473.
 */
final class CacheEntry {

    static Cache cache = new Cache(64);
    static Archive archive;
    static int selectedSlot;

    int id;
    int order;
    int rank;

    void decode(ByteBuffer buffer, int unused) {
        this.id = buffer.readUnsignedShort(0) * 2118519881;
        this.order = buffer.readUnsignedShort(0) * -1630533289;
        this.rank = buffer.readUnsignedByte((byte) 0) * 477384239;
    }
}
