/*
 * Drives SlotScheduler.dispatchPacket over a real loopback socket and checks the packets it writes
 * and the client state it changes. Each test connects through a one-shot ServerSocket. It reads
 * every packet with next, which decrypts only the opcode byte with an RC4 cipher keyed like the
 * connection and reads the payload raw by the type's size. The client keeps its state in static
 * fields, so setup resets every table the tests touch. assertNothingSent proves silence by sending
 * a known packet and checking that it arrives next.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuActionsTest {

    private ServerSocket server;
    private Socket socket;
    private DataInputStream input;
    private Cipher cipher;

    @BeforeEach
    void connect() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of one is enough because only the
        // client connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        client.connection = new Connection(server.getInetAddress().getHostAddress(), server.getLocalPort(), "test-key");
        // The Connection constructor above has already connected, so accept returns the client's
        // socket at once.
        socket = server.accept();
        // A missing packet then fails the read after five seconds instead of hanging the test.
        socket.setSoTimeout(5000);
        input = new DataInputStream(socket.getInputStream());
        cipher = Cipher.getInstance("ARCFOUR");
        // The cipher's keystream must advance in step with the client's, so every opcode byte the
        // client writes has to pass through next, in order.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("test-key".getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        client.players = new Actor[2048];
        client.npcs = new Actor[32768];
        client.selectionState = 0;
        client.pausedWidget = null;
        Flags.keysDown = new boolean[128];
        Settings.values = new int[2000];
        Player.widgets.clear();
        Location.children.clear();
        Sound.changed.clear();
        Messages.history.clear();
        Repaint.dirty.clear();
        // The bases are stored scaled like the client's fields; tile actions add them to local
        // coordinates.
        Offsets.baseX = 3200 * 893894219;
        Offsets.baseY = 3300 * -13872959;
    }

    @AfterEach
    void close() throws IOException {
        socket.close();
        server.close();
    }

    @Test
    void aTileOptionSendsWorldCoordinatesAndMovesTheMarker() throws IOException {
        Flags.keysDown[82] = true;
        // Local tile (10, 22) plus bases 3200 and 3300 gives world x 3210 and y 3322, and 1276 is
        // sent as the id. The mouse point (100, 200) becomes the marker and the local tile becomes
        // the destination.
        SlotScheduler.dispatchPacket(10, 22, 3, 1276, "Open", "Door", 100, 200, 0);
        byte[] payload = next(PacketType.TILE_ACTION_3);
        assertEquals(3322, shortAt(payload, 0));
        assertEquals(127, payload[2]);
        assertEquals(1276, shortLE(payload, 3));
        assertEquals(3210, shortAdd(payload, 5));
        assertEquals(List.of(100, 200, 10, 22), List.of(client.markerX * 202604997, client.markerY * -1984048653,
                client.destinationX * -362336323, client.destinationY * 1298845031));
    }

    @Test
    void optionsOnAnEmptySlotSendNothingAndKeepTheMarker() throws IOException {
        client.markerX = 55 * 805065997;
        // Slot 7 holds no actor, so each of these actions returns before it writes a packet or
        // moves the marker.
        for (int action : new int[] {7, 8, 9, 10, 11, 12, 13, 14, 15, 44, 45, 46, 47, 48, 49, 50, 51}) {
            SlotScheduler.dispatchPacket(1, 2, action, 7, "", "", 3, 4, 0);
        }
        assertEquals(55, client.markerX * 202604997);
        assertNothingSent();
    }

    @Test
    void npcExamineSendsTheResolvedDefinitionId() throws IOException {
        Model shapeshifter = new Model(1001);
        client.npcs[5] = new Actor();
        client.npcs[5].definition = shapeshifter;
        // With no variants, the definition's own id, 1001, is sent.
        SlotScheduler.dispatchPacket(0, 0, 1003, 5, "", "", 0, 0, 0);
        assertEquals(1001, shortLE(next(PacketType.NPC_ACTION_1003), 0));

        shapeshifter.variants = new int[] {-1, 2002};
        shapeshifter.setting = 12;
        Model.definitions.put(2002, new Model(2002));
        // Setting 12 is 1, so index 1 of the variants, id 2002, is chosen.
        Settings.values[12] = 1;
        SlotScheduler.dispatchPacket(0, 0, 1003, 5, "", "", 0, 0, 0);
        assertEquals(2002, shortLE(next(PacketType.NPC_ACTION_1003), 0));

        // With no variant in force nothing is sent, but the marker has moved.
        Settings.values[12] = 0;
        SlotScheduler.dispatchPacket(0, 0, 1003, 5, "", "", 40, 0, 0);
        assertEquals(40, client.markerX * 202604997);
        assertNothingSent();
    }

    @Test
    void itemOnWidgetSendsWhatTheSelectionRecorded() throws IOException {
        Npc inventory = new Npc();
        Player.widgets.put(4718592, inventory);
        ItemDefs.definitions.put(995, named("Coins"));
        // Action 38 only records the selection: it stores the item name in orange markup and marks
        // the source widget for repaint, and the widget, slot 3 and item 995 are kept for the next
        // action.
        SlotScheduler.dispatchPacket(3, 4718592, 38, 995, "Use", "Coins", 0, 0, 0);
        assertEquals("<col=ff9040>Coins<col=ffffff>", client.selectedItemName);
        assertTrue(Repaint.dirty.contains(inventory));

        SlotScheduler.dispatchPacket(6, 9764864, 31, 4151, "Use", "", 0, 0, 0);
        // Each field has its own byte order or +128 low byte. The target widget is sent as
        // big-endian halves and the source widget as little-endian halves, followed by source
        // slot, source item, target slot and target item.
        byte[] payload = next(PacketType.WIDGET_ACTION_31);
        assertEquals(9764864, shortAt(payload, 0) << 16 | shortAt(payload, 2));
        assertEquals(4718592, shortLE(payload, 4) | shortLE(payload, 6) << 16);
        assertEquals(List.of(3, 995, 6, 4151), List.of(shortAdd(payload, 8), shortLEAdd(payload, 10),
                shortLEAdd(payload, 12), shortAdd(payload, 14)));
    }

    @Test
    void spellOnNpcSendsTheSelectedSpell() throws IOException {
        Npc spell = new Npc();
        spell.flags = 2 << 8;
        spell.label = "Wind";
        Location.children.put(14286848, new Npc[] {null, null, spell});
        // Action 25 on child 2 selects the spell, and its flags 2 << 8 yield target mask 2.
        SlotScheduler.dispatchPacket(2, 14286848, 25, 0, "Cast", "", 0, 0, 0);
        assertEquals(2, SpellSelector.targetMask);
        assertEquals(Strings.none, client.selectedSpellAction);
        assertEquals("<col=ff00>Wind<col=ffffff>", client.selectedSpellName);

        client.npcs[8] = new Actor();
        SlotScheduler.dispatchPacket(0, 0, 8, 8, "", "", 0, 0, 0);
        // The packet carries npc 8 together with the spell's widget and child index.
        byte[] payload = next(PacketType.NPC_ACTION_8);
        assertEquals(8, shortAdd(payload, 0));
        assertEquals(14286848, shortLE(payload, 3) << 16 | shortLE(payload, 5));
        assertEquals(2, shortLE(payload, 7));
    }

    @Test
    void buttonsFlipOrSetTheirSettingAndRefreshOnlyOnAChange() throws IOException {
        Npc toggle = new Npc();
        // A script with no result flips setting 10; one with result 3 sets setting 11 to 3.
        toggle.scripts = new int[][] {{5, 10}};
        Npc choice = new Npc();
        choice.scripts = new int[][] {{5, 11}};
        choice.scriptResults = new int[] {3};
        Player.widgets.put(100, toggle);
        Player.widgets.put(101, choice);
        // Toggle is clicked twice and choice twice. The second choice finds 3 already set, so
        // Sound.changed gets 10, 10, 11.
        for (int[] click : new int[][] {{100, 28}, {100, 28}, {101, 29}, {101, 29}}) {
            SlotScheduler.dispatchPacket(0, click[0], click[1], 0, "", "", 0, 0, 0);
            byte[] payload = next(PacketType.BUTTON_CLICK);
            assertEquals(click[0], shortAt(payload, 0) | shortAt(payload, 2) << 16);
        }
        assertEquals(0, Settings.values[10]);
        assertEquals(3, Settings.values[11]);
        assertEquals(List.of(10, 10, 11), Sound.changed);
    }

    @Test
    void examineShowsCountsFrom100000InChatAndSendsSmallerOnes() throws IOException {
        Npc bank = new Npc();
        bank.itemCounts = new int[] {99999, 100000};
        Player.widgets.put(200, bank);
        ItemDefs.definitions.put(995, named("Coins"));
        // Slot 0 holds 99999, below 100000, so the examine goes to the server; slot 1's 100000
        // becomes a chat message instead.
        SlotScheduler.dispatchPacket(0, 200, 1005, 995, "", "", 0, 0, 0);
        assertEquals(995, shortLEAdd(next(PacketType.EXAMINE), 0));
        SlotScheduler.dispatchPacket(1, 200, 1005, 995, "", "", 0, 0, 0);
        assertEquals(List.of(new Messages.Message(27, "", "100000 x Coins")), Messages.history);
        assertNothingSent();
    }

    @Test
    void aButtonThatNeedsConfirmingIsSentOnlyWhenItsConditionsHold() throws IOException {
        Npc button = new Npc();
        // With this confirmMode set, the click is sent only while setting 20 equals the script
        // result 1; with 0 it is sent regardless.
        button.confirmMode = 1109271351;
        button.scripts = new int[][] {{5, 20}};
        button.scriptResults = new int[] {1};
        Player.widgets.put(300, button);
        SlotScheduler.dispatchPacket(0, 300, 24, 0, "", "", 0, 0, 0);
        assertNothingSent();
        Settings.values[20] = 1;
        SlotScheduler.dispatchPacket(0, 300, 24, 0, "", "", 0, 0, 0);
        next(PacketType.BUTTON_CLICK);
        button.confirmMode = 0;
        Settings.values[20] = 0;
        SlotScheduler.dispatchPacket(0, 300, 24, 0, "", "", 0, 0, 0);
        next(PacketType.BUTTON_CLICK);
    }

    @Test
    void theSharedTailEndsTheSelectionAfterAWidgetOptionButNotAfter38() throws IOException {
        Npc inventory = new Npc();
        Npc shop = new Npc();
        Player.widgets.put(400, inventory);
        Player.widgets.put(500, shop);
        ItemDefs.definitions.put(995, named("Coins"));
        // Starting the selection sets selectionState to 1 and repaints inventory; clearing dirty
        // isolates what the next action adds.
        SlotScheduler.dispatchPacket(0, 400, 38, 995, "", "", 0, 0, 0);
        assertEquals(1, client.selectionState * 1630772923);
        Repaint.dirty.clear();

        // Action 33 ends the selection, focuses shop at slot 5, and repaints both the selection's
        // source and the target.
        SlotScheduler.dispatchPacket(5, 500, 33, 1, "", "", 0, 0, 0);
        next(PacketType.WIDGET_ACTION_33);
        assertEquals(0, client.selectionState);
        assertSame(shop, Focus.pending);
        assertEquals(5, client.focusSlot * -1267243587);
        assertEquals(2, Repaint.dirty.size());
        assertTrue(Repaint.dirty.containsAll(List.of(inventory, shop)));
    }

    @Test
    void optionSubmitRunsTheOptionScriptWithItsText() {
        Npc child = new Npc();
        // The placeholders stand for the option text and the slot, so script 70 stores Take as
        // text 70 and 2 as value 70.
        child.onOption = new Object[] {70, "event_opbase", Integer.MIN_VALUE + 1};
        Location.children.put(600, new Npc[] {child});
        // Script 70 pushes its first string and int locals, stores them as text and value hook 70,
        // then returns.
        Volume.scripts.put(70, new Script("option", new int[] {35, 48, 33, 43, 21}, new int[] {0, 70, 0, 70, 0},
                new String[5], 1, 1, 0, 0, null));
        SlotScheduler.dispatchPacket(0, 600, 57, 2, "", "Take", 0, 0, 0);
        assertEquals("Take", Ops.hooks.getText(70, (byte) 0));
        assertEquals(2, Ops.hooks.getValue(70, (byte) 0));
    }

    @Test
    void continueResumesTheDialogueOnceUntilThePauseEnds() throws IOException {
        Npc button = new Npc();
        Location.children.put(700, new Npc[] {null, button});
        // Child 1 of widget 700 resumes the dialogue and becomes the paused widget.
        SlotScheduler.dispatchPacket(1, 700, 30, 0, "", "", 0, 0, 0);
        byte[] payload = next(PacketType.RESUME_DIALOGUE);
        assertEquals(List.of(700, 1), List.of(shortAt(payload, 0) << 16 | shortAt(payload, 2), shortAt(payload, 4)));
        assertSame(button, client.pausedWidget);
        // While pausedWidget is set, a second continue sends nothing.
        SlotScheduler.dispatchPacket(1, 700, 30, 0, "", "", 0, 0, 0);
        assertNothingSent();
    }

    @Test
    void codesFrom2000UpRunTheBlockOfTheirBaseCode() throws IOException {
        client.players[7] = new Actor();
        // 2044 runs the block of 44, its code minus 2000, on player 7.
        SlotScheduler.dispatchPacket(0, 0, 2044, 7, "", "", 0, 0, 0);
        assertEquals(7, shortAt(next(PacketType.PLAYER_ACTION_44), 0));
    }

    @Test
    void aFailureLeavesThroughErrorWrapper() {
        // Widget 999 is absent from Player.widgets, so action 28 dereferences null and the handler
        // wraps the exception.
        ErrorWrapper e = assertThrows(ErrorWrapper.class, () -> SlotScheduler.dispatchPacket(0, 999, 28, 0, "", "", 0, 0, 0));
        assertEquals("bz.hb()", e.getMessage());
        assertInstanceOf(NullPointerException.class, e.getCause());
    }

    // Reads the next packet, checks that its decrypted opcode is the type's, and returns its payload.
    private byte[] next(PacketType type) throws IOException {
        // Only the opcode byte goes through the cipher, and one update per packet keeps the
        // keystream aligned.
        assertEquals(type.opcode, cipher.update(new byte[] {input.readByte()})[0] & 255, "opcode of " + type);
        byte[] payload = new byte[type.size];
        input.readFully(payload);
        return payload;
    }

    // Nothing came before this examine when it is the next packet.
    private void assertNothingSent() throws IOException {
        // The examine itself is consumed here, so later reads stay in step.
        SlotScheduler.dispatchPacket(0, 0, 1002, 9, "", "", 0, 0, 0);
        assertEquals(9, shortLE(next(PacketType.ACTION_1002), 0));
    }

    private static EntityDefinition named(String name) {
        // Name, NUL and an empty title take name.length() + 2 bytes. The 13 zero bytes after them
        // fill level, key and the two shorts, hence + 15.
        byte[] record = Arrays.copyOf((name + "\0\0").getBytes(StandardCharsets.ISO_8859_1), name.length() + 15);
        return new EntityDefinition(new ByteBuffer(record), (byte) 0, 0);
    }

    private static int shortAt(byte[] payload, int at) {
        return (payload[at] & 255) << 8 | payload[at + 1] & 255;
    }

    private static int shortLE(byte[] payload, int at) {
        return payload[at] & 255 | (payload[at + 1] & 255) << 8;
    }

    private static int shortAdd(byte[] payload, int at) {
        // The low byte was sent with 128 added, and subtracting then masking undoes it: 3210
        // (0x0C8A) arrives as 0x0C, 0x0A.
        return (payload[at] & 255) << 8 | payload[at + 1] - 128 & 255;
    }

    private static int shortLEAdd(byte[] payload, int at) {
        // Little-endian, with the +128 on the first, low byte.
        return payload[at] - 128 & 255 | (payload[at + 1] & 255) << 8;
    }
}
