/*
 * Checks EntityDefinition's record parsing and error wrapping, its coin formatting and two bit
 * helpers. Records are written with DataOutputStream and read back through ByteBuffer, and scaled
 * fields are multiplied back before they are compared.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

class EntityDefinitionTest {

    @Test
    void aRecordReadsBackWhatWasWritten() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        // Name and title end in NUL; 200 and 65000 read back unchanged, so that byte and both
        // shorts are read as unsigned.
        output.writeBytes("Guard\0Captain\0");
        output.writeByte(200);
        output.writeLong(-5L);
        output.writeShort(65000);
        output.writeShort(12);
        EntityDefinition definition = new EntityDefinition(new ByteBuffer(bytes.toByteArray()), (byte) 3, 7);
        assertEquals(List.of("Guard", "Captain"), List.of(definition.getName(), definition.getTitle(0)));
        assertEquals(200, definition.level * -633089807);
        assertEquals(-5L, definition.key * -6503890758391257651L);
        Config config = definition.config;
        // Flag 3 and group 7 come from the constructor's last two arguments.
        assertEquals(List.of(2, 3, 65000, 12, 7), List.of(config.mode, (int) config.flag, config.primary * -1627453165,
                config.secondary * 562564821, config.group * 1136727241));
    }

    @Test
    void aShortRecordLeavesThroughErrorWrapper() {
        // Six bytes hold only the name, so reading on runs off the end of the array.
        ErrorWrapper e = assertThrows(ErrorWrapper.class, () -> new EntityDefinition(new ByteBuffer("Guard\0".getBytes()), (byte) 0, 0));
        assertEquals("l.<init>()", e.getMessage());
        assertInstanceOf(ArrayIndexOutOfBoundsException.class, e.getCause());
    }

    @Test
    void coinsShowInFullUpToSixCharactersThenInShortForm() {
        assertEquals(" <col=ffff00>999</col>", EntityDefinition.formatCoins(999, 0));
        // Seven digits: 1234567 / 1000 = 1234, shown with K and followed by the full figure in
        // commas.
        assertEquals(" <col=ffffff>1,234K (1,234,567)</col>", EntityDefinition.formatCoins(1234567, 1125391645));
        assertEquals(" <col=ff80>25M (25,000,000)</col>", EntityDefinition.formatCoins(25000000, 1125391645));
    }

    @Test
    void reverseBitsTakesTheLowBitsBackwards() {
        // 6 is 110 in binary; its low three bits read backwards give 011, which is 3.
        assertEquals(3, EntityDefinition.reverseBits(6, 3, Integer.MIN_VALUE));
        assertEquals(0, EntityDefinition.reverseBits(6, 0, 0));
    }

    @Test
    void flagBitsAreBits14And15OfTheEntry() {
        // Bits 14 and 15 hold 2; the set bits at 13, 16 and 63 must not leak into the result.
        Checker.flags[4] = Long.MIN_VALUE | 2L << 14 | 1L << 16 | 1L << 13;
        assertEquals(2, EntityDefinition.getFlagBits(4, (short) 0));
    }
}
