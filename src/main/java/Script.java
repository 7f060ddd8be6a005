import java.util.Map;

/**
 * A client script: an opcode and an operand per instruction, the string operands of opcode 3, and
 * the switch tables of opcode 60. The counts are stored times the inverses of the constants that
 * EntityDefinition.runScript reads them with.
 */
final class Script {

    final String name;
    final int[] opcodes;
    final int[] operands;
    final String[] stringOperands;
    final int intLocalCount;
    final int stringLocalCount;
    final int intArgCount;
    final int stringArgCount;
    final Map<Integer, CaseJump>[] switchTables;

    Script(String name, int[] opcodes, int[] operands, String[] stringOperands, int intLocalCount,
           int stringLocalCount, int intArgCount, int stringArgCount, Map<Integer, CaseJump>[] switchTables) {
        this.name = name;
        this.opcodes = opcodes;
        this.operands = operands;
        this.stringOperands = stringOperands;
        this.intLocalCount = intLocalCount * -70548433;
        this.stringLocalCount = stringLocalCount * 1578269167;
        this.intArgCount = intArgCount * -283713605;
        this.stringArgCount = stringArgCount * 461122477;
        this.switchTables = switchTables;
    }
}
