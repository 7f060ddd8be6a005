/*
 * Records chat messages: add appends each one to the shared history list, so the oldest stays
 * first.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * The chat box's messages, oldest first.
 */
final class Messages {

    record Message(int type, String sender, String text) {
    }

    static final List<Message> history = new ArrayList<>();

    static void add(int type, String sender, String text, int unused) {
        history.add(new Message(type, sender, text));
    }
}
