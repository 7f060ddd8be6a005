/**
 * A switch case: the jump, relative to the next instruction, for a matching value.
 */
final class CaseJump {

    final int offset;

    CaseJump(int offset) {
        this.offset = offset;
    }
}
