/**
 * The packets that menu actions send: each type's opcode and the size of the payload after it.
 * Public, so that the server stand-in in stubs/ can read them.
 */
public enum PacketType {
    /**
     * Each constant pairs the opcode byte, which PacketFactory.create passes through the cipher,
     * with the payload size; the buffer it allocates is 1 + size bytes, so PLAYER_ACTION_14 gets
     * 12.
     */
    PLAYER_ACTION_14(1, 11),
    PLAYER_ACTION_15(2, 9),
    PLAYER_ACTION_44(3, 3),
    PLAYER_ACTION_45(4, 3),
    PLAYER_ACTION_46(5, 3),
    PLAYER_ACTION_47(6, 3),
    PLAYER_ACTION_48(7, 3),
    PLAYER_ACTION_49(8, 3),
    PLAYER_ACTION_50(9, 3),
    PLAYER_ACTION_51(10, 3),
    NPC_ACTION_7(11, 11),
    NPC_ACTION_8(12, 9),
    NPC_ACTION_9(13, 3),
    NPC_ACTION_10(14, 3),
    NPC_ACTION_11(15, 3),
    NPC_ACTION_12(16, 3),
    NPC_ACTION_13(17, 3),
    NPC_ACTION_1003(18, 2),
    TILE_ACTION_1(19, 15),
    TILE_ACTION_2(20, 13),
    TILE_ACTION_3(21, 7),
    TILE_ACTION_4(22, 7),
    TILE_ACTION_5(23, 7),
    TILE_ACTION_6(24, 7),
    TILE_ACTION_16(25, 15),
    TILE_ACTION_17(26, 13),
    TILE_ACTION_18(27, 7),
    TILE_ACTION_19(28, 7),
    TILE_ACTION_20(29, 7),
    TILE_ACTION_21(30, 7),
    TILE_ACTION_22(31, 7),
    TILE_ACTION_1001(32, 7),
    WIDGET_ACTION_31(33, 16),
    WIDGET_ACTION_32(34, 14),
    WIDGET_ACTION_33(35, 8),
    WIDGET_ACTION_34(36, 8),
    WIDGET_ACTION_35(37, 8),
    WIDGET_ACTION_36(38, 8),
    WIDGET_ACTION_37(39, 8),
    WIDGET_ACTION_39(40, 8),
    WIDGET_ACTION_40(41, 8),
    WIDGET_ACTION_41(42, 8),
    WIDGET_ACTION_42(43, 8),
    WIDGET_ACTION_43(44, 8),
    WIDGET_ACTION_58(45, 16),
    ACTION_1002(46, 2),
    EXAMINE(47, 2),
    BUTTON_CLICK(48, 4),
    /**
     * Dialogue.resume writes an int widget id and a short child, 4 + 2 = 6 bytes, which fill this
     * payload exactly; a longer write would run past the array.
     */
    RESUME_DIALOGUE(49, 6);

    /**
     * Opcodes run from 1 to 49 in declaration order, one per constant, so no two types share one.
     */
    public final int opcode;
    public final int size;

    PacketType(int opcode, int size) {
        this.opcode = opcode;
        this.size = size;
    }
}
