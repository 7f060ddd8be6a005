/**
 * Base of the client's scheduled objects. SlotScheduler extends it; nothing of it is called here.
 */
public abstract class Task {
}
