/**
 * A node of an actor's pending list: one CacheEntry and the values it was last queued with.
 */
final class PendingNode {

    final CacheEntry entry;
    PendingNode previous;
    PendingNode next;
    int base;
    int arg2;
    int arg4;
    int arg5;

    PendingNode(CacheEntry entry) {
        this.entry = entry;
    }

    void update(int base, int arg4, int arg5, int arg2, byte unused) {
        this.base = base;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg2 = arg2;
    }

    void unlink() {
        previous.next = next;
        next.previous = previous;
        previous = null;
        next = null;
    }
}
