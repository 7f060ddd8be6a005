/**
 * A doubly linked list of pending nodes, walked with first() and next(). The queue methods keep it
 * in ascending order: a node goes right after its anchor, or at the front with add.
 */
final class LinkedQueue {

    private final PendingNode head = new PendingNode(null);
    private PendingNode cursor;

    LinkedQueue() {
        head.previous = head;
        head.next = head;
    }

    PendingNode first() {
        cursor = head;
        return next();
    }

    // Null after the last node.
    PendingNode next() {
        cursor = cursor.next;
        return cursor == head ? null : cursor;
    }

    void add(PendingNode node) {
        link(node, head);
    }

    static void link(PendingNode node, PendingNode anchor) {
        node.previous = anchor;
        node.next = anchor.next;
        anchor.next.previous = node;
        anchor.next = node;
    }
}
