/*
 * Checks how an Actor fills its four timed slots and keeps its pending list, and runs each check
 * against every Actor method that shares the behaviour. SlotCopy, QueueCopy and ReleaseCopy give
 * those methods one shape, so a MethodSource can feed them to the same parameterized test. Setup
 * registers slot modes in SlotTable and writes entry records into a temporary archive behind a
 * 64-entry cache, which the queue and release methods read. Entry ids, orders and ranks are stored
 * scaled and multiplied back in the checks.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Named;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class SlotSchedulerTest {

    interface SlotCopy {
        void insert(Actor actor, int slotId, int priority, int arg2, int arg3, int now, int delay);
    }

    interface QueueCopy {
        void queue(Actor actor, int entryId, int baseA, int arg2, int baseB, int arg4, int arg5);
    }

    interface ReleaseCopy {
        void release(Actor actor, int entryId);
    }

    static Stream<Named<SlotCopy>> slotCopies() {
        // queueSlotAt takes a trailing extra argument, so the lambda passes 0 to fit the
        // interface.
        return Stream.of(Named.of("queueSlotAt", (a, id, p, a2, a3, now, d) -> a.queueSlotAt(id, p, a2, a3, now, d, 0)),
                Named.of("insertSlotFirst", Actor::insertSlotFirst), Named.of("insertSlotSecond", Actor::insertSlotSecond),
                Named.of("insertSlotThird", Actor::insertSlotThird), Named.of("insertSlotFourth", Actor::insertSlotFourth),
                Named.of("insertSlotFifth", Actor::insertSlotFifth));
    }

    static Stream<Named<QueueCopy>> queueCopies() {
        // queueSlotWithPriority likewise gets a trailing 0 byte.
        return Stream.of(Named.of("queueSlotWithPriority", (a, id, b1, a2, b2, a4, a5) -> a.queueSlotWithPriority(id, b1, a2, b2, a4, a5, (byte) 0)),
                Named.of("queueSlotUnprioritized", Actor::queueSlotUnprioritized), Named.of("queueSlotDelayed", Actor::queueSlotDelayed));
    }

    static Stream<Named<ReleaseCopy>> releaseCopies() {
        // releaseSlot gets a trailing 0 short the same way.
        return Stream.of(Named.of("releaseIfPresent", Actor::releaseIfPresent), Named.of("releaseLoadedSlot", Actor::releaseLoadedSlot),
                Named.of("releaseSlot", (a, id) -> a.releaseSlot(id, (short) 0)), Named.of("unlinkSlot", Actor::unlinkSlot));
    }

    @TempDir
    Path archive;
    private final Actor actor = new Actor();

    @BeforeEach
    void setUp() throws IOException {
        // SlotInfo's first value is the mode: 0 displaces the soonest expiry, 1 a strictly lower
        // priority, and -1 drops the entry when no slot is free. Id 1 also adds 20 to its expiry.
        SlotTable.entries.put(1, new SlotInfo(0, 20));
        SlotTable.entries.put(2, new SlotInfo(1, 0));
        SlotTable.entries.put(3, new SlotInfo(-1, 0));
        // With 64 entries, the last test can push an entry out by loading 64 others.
        CacheEntry.cache = new Cache(64);
        CacheEntry.archive = new Archive(archive);
        Files.createDirectories(archive.resolve("33"));
        // Entry id: order, rank.
        int[][] entries = {{1, 1, 2}, {2, 2, 5}, {3, 3, 3}, {4, 4, 1}, {5, 5, 4}, {6, 6, 6}, {10, 5, 1}, {11, 2, 1}, {12, 8, 1}, {13, 2, 1}};
        for (int[] entry : entries) {
            // Five bytes: zero, id, zero, order, rank.
            Files.write(archive.resolve("33/" + entry[0]), new byte[] {0, (byte) entry[0], 0, (byte) entry[1], (byte) entry[2]});
        }
    }

    @Test
    void anActorKeepsTimedEntriesInItsSlots() {
        // Priority 5 and arg2 6 are kept, and the expiry is now 100 + delay 5 + the 20 that
        // SlotInfo gives id 1, which is 125.
        actor.queueSlotAt(1, 5, 6, 7, 100, 5, 0);
        // Id -1 has no SlotInfo, so its expiry is just now plus delay, 100.
        actor.queueSlotAt(-1, 8, 0, 0, 100, 0, 0);
        assertArrayEquals(new int[] {1, -1, 0, 0}, actor.slotIds);
        assertArrayEquals(new int[] {5, 8, 0, 0}, actor.slotPriority);
        assertArrayEquals(new int[] {6, 0, 0, 0}, actor.slotArg2);
        assertArrayEquals(new int[] {125, 100, 0, 0}, actor.slotExpiry);
    }

    @Test
    void anActorQueuesAPendingEntryReadFromTheArchive() {
        actor.queueSlotWithPriority(10, 1, 2, 3, 4, 5, (byte) 0);
        PendingNode node = actor.pendingList.first();
        // The node holds the very object the cache returns.
        assertSame(CacheEntry.cache.get(10), node.entry);
        assertEquals(List.of(10, 5, 1), List.of(node.entry.id * 1515955705, node.entry.order * 390656615, node.entry.rank * 1890433231));
        assertEquals(List.of(4, 2, 4, 5), List.of(node.base, node.arg2, node.arg4, node.arg5));
    }

    @Test
    void anActorReleasesAPendingEntry() {
        actor.queueSlotWithPriority(10, 0, 0, 0, 0, 0, (byte) 0);
        actor.queueSlotWithPriority(11, 0, 0, 0, 0, 0, (byte) 0);
        actor.releaseSlot(10, (short) 0);
        assertEquals(List.of(11), ids());
    }

    @ParameterizedTest
    @MethodSource("slotCopies")
    void aFreeSlotIsTakenByRoundRobin(SlotCopy copy) {
        actor.slotExpiry = new int[] {200, 200, 200, 0};
        actor.rotationCursor = 2;
        // Slot 3's expiry 0 is not after now 100, so that slot is free and taken; the cursor then
        // wraps to 0.
        copy.insert(actor, -1, 5, 0, 0, 100, 5);
        assertEquals(-1, actor.slotIds[3]);
        assertEquals(105, actor.slotExpiry[3]);
        assertEquals(0, actor.rotationCursor);
        // With every slot free the scan starts again at slot 0.
        actor.slotExpiry = new int[4];
        actor.rotationCursor = 2;
        copy.insert(actor, 1, 5, 0, 0, 100, 5);
        assertEquals(1, actor.slotIds[0]);
    }

    @ParameterizedTest
    @MethodSource("slotCopies")
    void mode0DisplacesTheSoonestExpiry(SlotCopy copy) {
        actor.slotExpiry = new int[] {150, 140, 140, 160};
        // All four slots run past now 100. Slots 1 and 2 tie at 140, so the first, slot 1, is
        // displaced and gets expiry 125.
        copy.insert(actor, 1, 5, 0, 0, 100, 5);
        assertArrayEquals(new int[] {0, 1, 0, 0}, actor.slotIds);
        assertArrayEquals(new int[] {150, 125, 140, 160}, actor.slotExpiry);
    }

    @ParameterizedTest
    @MethodSource("slotCopies")
    void mode1DisplacesOnlyAStrictlyLowerPriority(SlotCopy copy) {
        actor.slotExpiry = new int[] {200, 200, 200, 200};
        actor.slotPriority = new int[] {5, 3, 7, 3};
        // Priority 4 displaces the first of the two priority 3 slots, slot 1.
        copy.insert(actor, 2, 4, 0, 0, 100, 0);
        assertArrayEquals(new int[] {5, 4, 7, 3}, actor.slotPriority);
        // The lowest priority left, 3 in slot 3, is not strictly lower than 3, so nothing changes.
        copy.insert(actor, 2, 3, 0, 0, 100, 0);
        assertArrayEquals(new int[] {0, 2, 0, 0}, actor.slotIds);
    }

    @ParameterizedTest
    @MethodSource("slotCopies")
    void modeMinus1DropsTheEntryWhenAllSlotsRun(SlotCopy copy) {
        actor.slotExpiry = new int[] {200, 200, 200, 200};
        // No slot is free, so mode -1 leaves every id and expiry as it was.
        copy.insert(actor, 3, 9, 0, 0, 100, 0);
        assertArrayEquals(new int[4], actor.slotIds);
        assertArrayEquals(new int[] {200, 200, 200, 200}, actor.slotExpiry);
    }

    @ParameterizedTest
    @MethodSource("queueCopies")
    void theSameIdRefreshesItsNode(QueueCopy copy) {
        copy.queue(actor, 10, 1, 2, 3, 4, 5);
        // A second queue of id 10 updates the existing node's values instead of adding another.
        copy.queue(actor, 10, 10, 20, 30, 40, 50);
        assertEquals(List.of(10), ids());
        PendingNode node = actor.pendingList.first();
        assertEquals(List.of(40, 20, 40, 50), List.of(node.base, node.arg2, node.arg4, node.arg5));
    }

    @ParameterizedTest
    @MethodSource("queueCopies")
    void atFourNodesOnlyALowerRankGetsInByEvictingTheHighest(QueueCopy copy) {
        for (int id = 1; id <= 4; ++id) {
            copy.queue(actor, id, 0, 0, 0, 0, 0);
        }
        // Entry 6 has rank 6, above every queued rank (2, 5, 3, 1), so it is turned away.
        copy.queue(actor, 6, 0, 0, 0, 0, 0);
        assertEquals(List.of(1, 2, 3, 4), ids());
        // Entry 5's rank 4 is below the highest, entry 2's 5, so entry 2 is evicted. The list
        // stays sorted by orders 1, 3, 4, 5.
        copy.queue(actor, 5, 0, 0, 0, 0, 0);
        assertEquals(List.of(1, 3, 4, 5), ids());
    }

    @ParameterizedTest
    @MethodSource("queueCopies")
    void theListStaysInAscendingOrder(QueueCopy copy) {
        for (int id : new int[] {10, 11, 12, 13}) {
            copy.queue(actor, id, 0, 0, 0, 0, 0);
        }
        // Orders 5, 2, 8, 2: an equal order goes after the one already there.
        assertEquals(List.of(11, 13, 10, 12), ids());
    }

    @ParameterizedTest
    @MethodSource("releaseCopies")
    void aReleaseRemovesItsEntryAndAMissReadsTheArchive(ReleaseCopy copy) {
        actor.queueSlotWithPriority(10, 0, 0, 0, 0, 0, (byte) 0);
        actor.queueSlotWithPriority(11, 0, 0, 0, 0, 0, (byte) 0);
        copy.release(actor, 10);
        assertEquals(List.of(11), ids());
        // Id 12 was never queued, so the release changes nothing, yet it loads entry 12 from the
        // archive into the cache.
        copy.release(actor, 12);
        assertEquals(List.of(11), ids());
        assertEquals(12, ((CacheEntry) CacheEntry.cache.get(12)).id * 1515955705);
    }

    @ParameterizedTest
    @MethodSource("releaseCopies")
    void aReleaseFindsItsNodeAfterTheCacheDroppedItsEntry(ReleaseCopy copy) {
        actor.queueSlotWithPriority(10, 0, 0, 0, 0, 0, (byte) 0);
        // 64 other entries push entry 10 out of the cache, so the release reads it again.
        for (int id = 100; id < 164; ++id) {
            copy.release(actor, id);
        }
        // The node is still found and removed, though the cache now holds a newly read entry 10.
        copy.release(actor, 10);
        assertEquals(List.of(), ids());
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        // next takes no argument, so the list keeps the walk's position itself, and the loop ends
        // on null.
        for (PendingNode node = actor.pendingList.first(); node != null; node = actor.pendingList.next()) {
            // Stored ids are multiplied back to the plain entry id.
            ids.add(node.entry.id * 1515955705);
        }
        return ids;
    }
}
