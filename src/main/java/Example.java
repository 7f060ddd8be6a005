import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Uses each job the way the client does, with data of its own, against the game server stand-in.
 * Run: java -cp target/classes Example <host> <port> <key>
 */
final class Example {

    public static void main(String[] args) throws IOException {
        client.connection = new Connection(args[0], Integer.parseInt(args[1]), args[2]);

        // A definition record, read from the bytes it is stored as; it also names an item.
        EntityDefinition coins = new EntityDefinition(new ByteBuffer(record("Coins", "Money", 3, 995L, 7, 9)), (byte) 1, 4);
        ItemDefs.definitions.put(995, coins);
        System.out.println("record: " + coins.getName() + ", " + coins.getTitle(0) + ", key "
                + coins.key * -6503890758391257651L + ", config mode " + coins.config.mode);

        // Menu options: the scene starts at 3200, 3200; widget 4718592 is an inventory whose
        // button flips setting 10; NPC 5 is a definition with id 1001.
        Offsets.baseX = 3200 * 893894219;
        Offsets.baseY = 3200 * -13872959;
        Npc inventory = new Npc();
        inventory.itemCounts = new int[] {1, 250000};
        inventory.scripts = new int[][] {{5, 10}};
        Player.widgets.put(4718592, inventory);
        client.npcs[5] = new Actor();
        client.npcs[5].definition = new Model(1001);

        // Player slot 7 is empty, so its option sends nothing.
        SlotScheduler.dispatchPacket(0, 0, 44, 7, "Trade", "Nobody", 0, 0, 0);
        SlotScheduler.dispatchPacket(22, 15, 3, 1276, "Open", "Door", 100, 200, 0);
        SlotScheduler.dispatchPacket(0, 0, 1003, 5, "Examine", "Guard", 100, 200, 0);
        SlotScheduler.dispatchPacket(1, 4718592, 38, 995, "Use", "Coins", 0, 0, 0);
        SlotScheduler.dispatchPacket(0, 4718592, 31, 995, "Use", "Coins", 0, 0, 0);
        SlotScheduler.dispatchPacket(0, 4718592, 28, 0, "Toggle", "", 0, 0, 0);
        SlotScheduler.dispatchPacket(1, 4718592, 1005, 995, "Examine", "Coins", 0, 0, 0);
        SlotScheduler.dispatchPacket(3 << 28 | 3210 << 14 | 3215, 0, 1008, 0, "Walk", "", 0, 0, 0);
        System.out.println("menu: setting 10 is " + Settings.values[10] + ", chat " + Messages.history
                + ", map " + Events.handler.pending.get(0).first().x);

        // A script that joins two strings into hook text 1 and stores 21 in setting 11.
        Volume.scripts.put(1, new Script("greeting", new int[] {3, 3, 37, 48, 0, 2, 21},
                new int[] {0, 0, 2, 1, 21, 11, 0}, new String[] {"Hello, ", "world"}, 0, 0, 0, 0, null));
        ScriptContext context = new ScriptContext();
        context.args = new Object[] {1};
        EntityDefinition.runScript(context, 100, -1003049523);
        System.out.println("script: text 1 is " + Ops.hooks.getText(1, (byte) 0) + ", setting 11 is " + Settings.values[11]);

        System.out.println("coins:" + EntityDefinition.formatCoins(999, 0) + EntityDefinition.formatCoins(1234567, 1125391645)
                + EntityDefinition.formatCoins(25000000, 1125391645));

        // Slots: entry 1 (mode 0, 20 ticks) into a free slot at tick 100. Pending entries 10 and
        // 11 from archive group 33, with orders 5 and 2: the list keeps 11 first.
        Actor actor = new Actor();
        SlotTable.entries.put(1, new SlotInfo(0, 20));
        actor.queueSlotAt(1, 5, 0, 0, 100, 5, 0);
        Path archive = Files.createTempDirectory("archive");
        Files.createDirectories(archive.resolve("33"));
        Files.write(archive.resolve("33/10"), new byte[] {0, 10, 0, 5, 1});
        Files.write(archive.resolve("33/11"), new byte[] {0, 11, 0, 2, 1});
        CacheEntry.archive = new Archive(archive);
        actor.queueSlotWithPriority(10, 1, 0, 2, 0, 0, (byte) 0);
        actor.queueSlotUnprioritized(11, 1, 0, 2, 0, 0);
        System.out.println("slots: ids " + Arrays.toString(actor.slotIds) + ", expiries " + Arrays.toString(actor.slotExpiry)
                + ", pending first " + actor.pendingList.first().entry.id * 1515955705);
    }

    static byte[] record(String name, String title, int level, long key, int primary, int secondary) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        output.writeBytes(name + "\0" + title + "\0");
        output.writeByte(level);
        output.writeLong(key);
        output.writeShort(primary);
        output.writeShort(secondary);
        return bytes.toByteArray();
    }
}
