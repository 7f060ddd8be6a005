/**
 * A player or NPC, as client.players and client.npcs hold them, with its slots and pending list.
 */
final class Actor extends SlotScheduler {

    Model definition;
}
