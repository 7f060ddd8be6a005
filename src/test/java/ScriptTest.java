/*
 * Runs small bytecode scripts through EntityDefinition.runScript and checks their effects on
 * settings, hook values, hook texts and the error log. Scripts are registered in Volume.scripts,
 * or in ScriptLoader.scripts for local ones. run starts a script by putting its id first in the
 * context's arguments. Setup clears the shared settings, sound, error and hook stores, since every
 * test reads them. Failures do not throw: the run logs the script chain and the last opcode in
 * Model.errors and returns.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScriptTest {

    @BeforeEach
    void clear() {
        Settings.values = new int[2000];
        Sound.changed.clear();
        Model.errors.clear();
        Ops.hooks.values.clear();
        Ops.hooks.texts.clear();
    }

    @Test
    void aScriptCallsLoopsJoinsAndSetsASettingAndAHook() {
        // mark(n): hook value 5 = n, setting 10 = 1.
        Volume.scripts.put(2, new Script("mark", new int[] {33, 43, 0, 2, 21}, new int[] {0, 5, 1, 10, 0},
                new String[5], 1, 0, 1, 0, null));
        // Pushes "Hello, ", then calls mark(42) until setting 10 is 1, then joins "world" and keeps
        // the result as hook text 1.
        Volume.scripts.put(1, new Script("main", new int[] {3, 1, 0, 8, 0, 40, 6, 3, 37, 48, 21},
                new int[] {0, 10, 1, 3, 42, 2, -6, 0, 2, 1, 0},
                new String[] {"Hello, ", null, null, null, null, null, null, "world", null, null, null}, 0, 0, 0, 0, null));
        // The loop tests setting 10 before each call, and mark sets it on the first call, so mark
        // runs once and setting 10 changes once.
        run(100, 1);
        assertEquals("Hello, world", Ops.hooks.getText(1, (byte) 0));
        assertEquals(42, Ops.hooks.getValue(5, (byte) 0));
        assertEquals(1, Settings.values[10]);
        assertEquals(List.of(10), Sound.changed);
        assertEquals(List.of(), Model.errors);
    }

    @Test
    void placeholderArgumentsTakeTheContextsValues() {
        // Keeps int locals 0 to 8 as hook values 0 to 8, and string locals 0 and 1 as texts 0 and 1.
        int[] opcodes = new int[23];
        int[] operands = new int[23];
        for (int i = 0; i < 11; ++i) {
            opcodes[2 * i] = i < 9 ? 33 : 35;
            opcodes[2 * i + 1] = i < 9 ? 43 : 48;
            operands[2 * i] = operands[2 * i + 1] = i < 9 ? i : i - 9;
        }
        opcodes[22] = 21;
        Volume.scripts.put(3, new Script("store", opcodes, operands, new String[23], 9, 2, 0, 0, null));
        ScriptContext context = new ScriptContext();
        // Each placeholder resolves to one context field: +1 to intArgA, +2 intArgB, +3
        // config.valueA, +4 intArgC, +5 config.valueB, +6 and +7 to -1, +8 intArgD, +9 intArgE.
        // event_opbase resolves to eventOpbase.
        context.args = new Object[] {3, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 2, Integer.MIN_VALUE + 3,
                Integer.MIN_VALUE + 4, Integer.MIN_VALUE + 5, Integer.MIN_VALUE + 6, Integer.MIN_VALUE + 7,
                Integer.MIN_VALUE + 8, Integer.MIN_VALUE + 9, "event_opbase", "plain"};
        // Context fields hold values times constants, so the plain values 11 to 17 are multiplied
        // in.
        context.intArgA = 11 * 793282393;
        context.intArgB = 12 * 516187191;
        context.intArgC = 13 * -1436538441;
        context.intArgD = 14 * -144466601;
        context.intArgE = 15 * -343564095;
        context.config = new Config();
        context.config.valueA = 16 * -1606913615;
        context.config.valueB = 17 * 316459657;
        context.eventOpbase = "Take";
        EntityDefinition.runScript(context, 100, -1003049523);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < 9; ++i) {
            values.add(Ops.hooks.getValue(i, (byte) 0));
        }
        assertEquals(List.of(11, 12, 16, 13, 17, -1, -1, 14, 15), values);
        assertEquals(List.of("Take", "plain"), List.of(Ops.hooks.getText(0, (byte) 0), Ops.hooks.getText(1, (byte) 0)));
    }

    @Test
    void aLocalScriptIsFoundThroughItsTarget() {
        ScriptTypes.local.add(77);
        // Key 9 maps to lookup (2, 1) and script id 77 is local, so the script is taken from
        // ScriptLoader under (77, 2, 1).
        Checker.lookups.put(9, new Lookup(2, 1));
        ScriptLoader.scripts.put(List.of(77, 2, 1), new Script("local", new int[] {33, 43, 21}, new int[] {0, 6, 0},
                new String[3], 1, 0, 0, 0, null));
        Target target = new Target(9);
        ScriptContext context = new ScriptContext();
        context.scriptId = 77 * -1587400721;
        // The target comes first; 5 becomes the script's int local 0, which it stores as hook
        // value 6.
        context.args = new Object[] {target, 5};
        EntityDefinition.runScript(context, 100, -1003049523);
        assertSame(target, Current.target);
        assertEquals(5, Ops.hooks.getValue(6, (byte) 0));
    }

    @Test
    void bitFieldsOfSettingsAreWrittenAndReadInPlace() {
        Bits.fields.put(3, new int[] {12, 4, 7});
        Settings.values[12] = 0xf00f;
        // Writes 9 into bits 4 to 7 of setting 12, then reads the field back into hook value 11.
        Volume.scripts.put(4, new Script("bits", new int[] {0, 27, 25, 43, 21}, new int[] {9, 3, 3, 11, 0},
                new String[5], 0, 0, 0, 0, null));
        run(100, 4);
        // 9 written into bits 4 to 7 of 0xf00f gives 0xf09f, and no other bit changes.
        assertEquals(0xf09f, Settings.values[12]);
        assertEquals(9, Ops.hooks.getValue(11, (byte) 0));
    }

    @Test
    void arraysKeepTheirSizeFillAndBounds() {
        // Array 0 of type 105 and size 3: [2] = 9, then [2] and [1] into hook values 7 and 8. Array 1
        // of another type and size 2: [0] into hook value 9.
        Volume.scripts.put(5, new Script("arrays", new int[] {0, 44, 0, 0, 46, 0, 45, 43, 0, 45, 43, 0, 44, 0, 45, 43, 21},
                new int[] {3, 105, 2, 9, 0, 2, 0, 7, 1, 0, 8, 2, 1 << 16, 0, 1, 9, 0}, new String[17], 0, 0, 0, 0, null));
        // Array 0, of type 105, starts filled with 0, so [1] reads 0; array 1 starts filled with
        // -1.
        run(100, 5);
        assertEquals(List.of(9, 0, -1), List.of(Ops.hooks.getValue(7, (byte) 0), Ops.hooks.getValue(8, (byte) 0),
                Ops.hooks.getValue(9, (byte) 0)));

        assertFails("push 5001, size array 2", 44, new int[] {0, 44, 21}, new int[] {5001, 2 << 16, 0});
        assertFails("push -1, size array 2", 44, new int[] {0, 44, 21}, new int[] {-1, 2 << 16, 0});
        // Array 0 still has size 3 from the run above, so index 3 is past its end.
        assertFails("read array 0 at its size", 45, new int[] {0, 45, 21}, new int[] {3, 0, 0});
        assertFails("write array 0 at -1", 46, new int[] {0, 0, 46, 21}, new int[] {-1, 1, 0, 0});
    }

    @Test
    void aSwitchJumpsOnAHitAndGoesOnAfterAMiss() {
        Map<Integer, CaseJump>[] tables = new Map[] {Map.of(4, new CaseJump(2))};
        // Hook value 10 = 2 when the pushed value is in the table, else 1.
        for (int value : new int[] {4, 5}) {
            // Value 4 hits and jumps to push 2. Value 5 misses, pushes 1 and jumps over push 2.
            Volume.scripts.put(6, new Script("switch", new int[] {0, 60, 0, 6, 0, 43, 21}, new int[] {value, 0, 1, 1, 2, 10, 0},
                    new String[7], 0, 0, 0, 0, tables));
            run(100, 6);
            assertEquals(value == 4 ? 2 : 1, Ops.hooks.getValue(10, (byte) 0));
        }
    }

    @Test
    void failuresAreLoggedWithTheScriptChainAndTheRunReturns() {
        // A jump of -1 loops on itself until the limit of 50 ops stops it.
        assertFails("spin", 6, new int[] {6}, new int[] {-1});
        assertFails("below 100, not handled", 99, new int[] {99}, new int[] {0});
        assertFails("from 100 up", 100, new int[] {100}, new int[] {0});
        assertFails("missing callee", 40, new int[] {40}, new int[] {404});

        Volume.scripts.put(8, new Script("inner", new int[] {99}, new int[] {0}, new String[1], 0, 0, 0, 0, null));
        Volume.scripts.put(7, new Script("outer", new int[] {40}, new int[] {8}, new String[1], 0, 0, 0, 0, null));
        run(100, 7);
        // The chain lists the failing script first, then its callers, then the opcode.
        assertEquals("inner outer 99", Model.errors.get(Model.errors.size() - 1));
    }

    private static void run(int maxOps, int scriptId) {
        ScriptContext context = new ScriptContext();
        context.args = new Object[] {scriptId};
        // The op limit bounds how many instructions the run executes before it logs a failure.
        EntityDefinition.runScript(context, maxOps, -1003049523);
    }

    // Runs a script with these instructions under an op limit of 50 and checks what it logged.
    private static void assertFails(String name, int lastOpcode, int[] opcodes, int[] operands) {
        Volume.scripts.put(9, new Script(name, opcodes, operands, new String[opcodes.length], 0, 0, 0, 0, null));
        run(50, 9);
        assertEquals(name + " " + lastOpcode, Model.errors.get(Model.errors.size() - 1));
    }
}
