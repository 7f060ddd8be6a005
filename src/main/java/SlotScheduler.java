/**
 * Turns an action code, with its click coordinates and a target index, into client state changes
 * and encoded outbound packets, and keeps two small schedulers for each instance. The static
 * dispatchPacket tests the action against each known code in turn. Where the action targets a tile
 * or an actor, it records the marker and destination, then builds a packet whose write order and
 * byte encodings fix its layout, and ends with shared cleanup of selection and focus state. The
 * slot methods share five parallel four-element arrays and rotationCursor: they take a free slot
 * round-robin or, when all four are busy, replace one chosen by expiry or priority according to a
 * looked-up mode. The queue and release methods share pendingList: they resolve an entry id
 * through CacheEntry.cache, falling back to archive 33, and never let an insert grow the list past
 * four nodes. The constructor allocates the arrays and the list that these methods index directly.
 */
public abstract class SlotScheduler extends Task {

    /**
     * Handles one action. The action argument selects the branch. index is written into most
     * packets and, for actor actions, picks the slot in client.players or client.npcs. clickX and
     * clickY are a local tile position for tile actions and a slot and widget id for widget
     * actions. destX and destY place the marker, and text2 reaches only Renderer.submit. The
     * branches are separate if statements rather than else-if, so every test runs, but action is
     * fixed after the first step, so at most one branch does work. Actions 25 and 38 return before
     * the shared cleanup at the end.
     */
    static final void dispatchPacket(int clickX, int clickY, int action, int index, String text1,
                                     String text2, int destX, int destY, int guard) {
        try {
            // guard values at or below -112386389 abort the dispatch
            int settingId;

            // Codes from 2000 upward fold onto the base range, so 2044 is handled exactly like 44
            // and 3003 exactly like 1003.
            if (action >= 2000) {
                if (guard <= -112386389) throw new IllegalStateException();
                action -= 2000;
            }


            // The player-action branches share one shape: nothing happens unless
            // client.players[index] is occupied; otherwise the marker and destination are recorded
            // and a packet carrying index and the held-key flag is sent.
            if (action == 44 && client.players[index] != null) {
                if (guard <= -112386389) throw new IllegalStateException();
                // markerX and markerY take the marker position from destX and destY, and
                // destinationX and destinationY take the clicked position from clickX and clickY.
                // Each is stored multiplied by the same constant used at every other write of that
                // field in this method, and markerTicks restarts at 0.
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                // The writes after create fix this packet's byte layout: a plain short index, then
                // a negated flag byte. Reordering them or swapping an encoding variant changes the
                // bytes sent.
                Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_44, client.connection.cipher, -2006552828);
                packet.buffer.writeShort(index, (byte) 0);
                // The flag byte is 1 while Flags.keysDown[82] is true and 0 otherwise; every actor
                // and tile action appends it, each packet type with its own encoding.
                packet.buffer.writeByteNeg(Flags.keysDown[82]?1:0, -1336494664);
                client.connection.send(packet, 668406480);
            }

            if (action == 46) {
                if (guard <= -112386389) return;
                if(null!=client.players[index]) {
                    client.markerX = destX *805065997;
                    client.markerY = destY *565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259*clickX;
                    client.destinationY = 114884183*clickY;
                    // PLAYER_ACTION_46 writes the index little-endian and the flag as a plain
                    // byte, unlike action 44, which writes a plain short and a negated byte.
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_46, client.connection.cipher, 880952572);
                    packet.buffer.writeShortLE(index, 1353127832);
                    packet.buffer.writeByte(Flags.keysDown[82]?1:0, 498832418);
                    client.connection.send(packet, 676343145);
                }
            }

            if (action == 45) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (client.players[index] != null) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    // Action 45 writes the flag before the index, so its byte order differs from
                    // 44 and 46 although the fields are the same.
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_45, client.connection.cipher, 1012030016);
                    packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) -95);
                    packet.buffer.writeShortLE(index, 606952115);
                    client.connection.send(packet, 1651480175);
                }
            }

            // Tile action 18 has no occupancy test; index is sent together with the tile's world
            // coordinates.
            if (18 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_18, client.connection.cipher, 2136253702);
                // Tile actions send world coordinates, which are the local click plus the base
                // derived from Offsets.baseY or Offsets.baseX. With a derived base of 3200 and
                // clickY 22, 3222 is written.
                packet.buffer.writeShortAdd(Offsets.baseY * -438288575 + clickY, (byte) -92);
                packet.buffer.writeShortLEAdd(index, (byte) 7);
                // The X coordinate follows the same rule as Y above, using Offsets.baseX, but is
                // written little-endian with the add encoding after the index, while Y leads the
                // packet.
                packet.buffer.writeShortLEAdd(clickX + -790717597 * Offsets.baseX, (byte) 55);
                packet.buffer.writeByte(Flags.keysDown[82]?1:0, -913099503);
                client.connection.send(packet, 1783896308);
            }

            // The widget actions 43, 34, 39, 40, 42, 31, 32, 36, 37, 35, 41 and 33 send clickY as
            // a full int and clickX as a short together with index. They set no marker, then hand
            // focus to the widget that Player.get returns for clickY.
            if (action == 43) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_43, client.connection.cipher, -1881337169);
                packet.buffer.writeShort(index, (byte) 0);
                packet.buffer.writeInt(clickY, (byte) 88);
                packet.buffer.writeShort(clickX, (byte) 0);
                client.connection.send(packet, 1772226193);
                // Zeroing focusDelay is what lets the cleanup at the end of this method repaint
                // Focus.pending within this same call: 0 times its constant is 0, which passes the
                // test there.
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 34);
                // focusSlot keeps the slot from clickX, multiplied by the same constant at every
                // focus update in this method.
                client.focusSlot = clickX * -617677419;
            }

            // NPC actions mirror the player actions but test client.npcs[index]. For action 11
            // that test is part of the if condition, so an empty slot skips the whole branch,
            // guard check included.
            if (11 == action && client.npcs[index] != null) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.NPC_ACTION_11, client.connection.cipher, -1880129367);
                packet.buffer.writeShortAdd(index, (byte) -89);
                packet.buffer.writeByte(Flags.keysDown[82]?1:0, -1539877617);
                client.connection.send(packet, 1526027482);
            }

            if (action == 49) {
                if (guard <= -112386389) return;
                if(null!=client.players[index]) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259*clickX;
                    client.destinationY = 114884183*clickY;
                    // Action 49 has the same fields as 46 and 48 but writes the flag with the
                    // subtract encoding; packets with the same fields can differ only in such
                    // encodings.
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_49, client.connection.cipher, -1295002629);
                    packet.buffer.writeShortLE(index, 1883594611);
                    packet.buffer.writeByteSub(Flags.keysDown[82] ? 1 : 0, (byte) 21);
                    client.connection.send(packet, 441929257);
                }
            }

            if (34 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_34, client.connection.cipher, 938936854);
                packet.buffer.writeShortLE(index, 262183185);
                packet.buffer.writeIntLE(clickY, 2115295559);
                packet.buffer.writeShortAdd(clickX, (byte) -107);
                client.connection.send(packet, 1042735480);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 109);
                client.focusSlot = clickX * -617677419;
            }

            // Action 16 sends the selection state that action 38 stores, the widget id and item id
            // in Coords and the slot in CacheEntry, along with the clicked tile and index, so its
            // values come from whatever selection was recorded last.
            if (action == 16) {
                if (guard <= -112386389) return;
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_16, client.connection.cipher, 1806642818);
                // In this method, reads of selectedWidgetId, selectedItemId and selectedSlot
                // always use -1645409107, -2062450631 and 1912123225 respectively, while action 38
                // writes them with different multipliers.
                packet.buffer.writeInt(Coords.selectedWidgetId * -1645409107, (byte) 45);
                packet.buffer.writeShortAdd(Coords.selectedItemId * -2062450631, (byte) -93);
                packet.buffer.writeByteAdd(Flags.keysDown[82] ? 1 : 0, (byte) 31);
                packet.buffer.writeShortLEAdd(CacheEntry.selectedSlot * 1912123225, (byte) -27);
                packet.buffer.writeShortAdd(index, (byte) -99);
                packet.buffer.writeShortAdd(-790717597*Offsets.baseX +clickX, (byte) -99);
                packet.buffer.writeShortLEAdd(clickY + -438288575*Offsets.baseY, (byte) -60);
                client.connection.send(packet, 2095042193);
            }

            if (39 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_39, client.connection.cipher, -1550575078);
                // Action 39 writes index first, then the widget id little-endian, then the slot
                // little-endian with add; its order differs from 43 although the fields match.
                packet.buffer.writeShortAdd(index, (byte) -19);
                packet.buffer.writeIntLE(clickY, 1322925452);
                packet.buffer.writeShortLEAdd(clickX, (byte) -43);
                client.connection.send(packet, 1911097489);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 108);
                client.focusSlot = -617677419 * clickX;
            }

            // Action 38 starts an item selection. It clears any earlier selection, records slot
            // clickX, widget clickY and item index, repaints the widget and builds a label from
            // ItemDefs.get(index).name between two colour tags. It returns directly, so the
            // cleanup at the end, which would zero selectionState again, does not run for it.
            if (38 == action) {
                if (guard <= -112386389) return;
                Selection.clear((byte) 21);
                Npc widget = Player.get(clickY, (byte) 93);
                // The end-of-method check tests selectionState times 1630772923 against 0. Both
                // this constant and that one are odd, so their product is odd and never 0, and the
                // next call that reaches the end clears the selection and repaints the selected
                // widget.
                client.selectionState = 1364784755;
                CacheEntry.selectedSlot = clickX * 1904650473;
                Coords.selectedWidgetId = -141281499 * clickY;
                Coords.selectedItemId = index * 60452361;
                Repaint.invalidate(widget, -480897326);
                // The closing tag uses 16777215, the same closing value used for spell names in
                // action 25.
                client.selectedItemName = Colors.tag(16748608, -792629541) + ItemDefs.get(index, -1892391202).name + Colors.tag(16777215, -792629541);
                if (client.selectedItemName == null) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    client.selectedItemName = Strings.none;
                }
                return;
            }

            if (action == 9) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (client.npcs[index] != null) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_9, client.connection.cipher, -582352541);
                    packet.buffer.writeByteNeg(Flags.keysDown[82] ? 1 : 0, -1336494664);
                    packet.buffer.writeShortLEAdd(index, (byte) -13);
                    client.connection.send(packet, 1794081497);
                }
            }

            if (action == 47) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (null != client.players[index]) {
                    client.markerX = destX *805065997;
                    client.markerY = destY*565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259*clickX;
                    client.destinationY = clickY*114884183;
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_47, client.connection.cipher, -52600662);
                    packet.buffer.writeShortAdd(index, (byte) -20);
                    packet.buffer.writeByteNeg(Flags.keysDown[82] ? 1 : 0, -1336494664);
                    client.connection.send(packet, 722567983);
                }
            }

            // Action 1002 moves the marker but leaves destinationX and destinationY untouched, and
            // sends only index, little-endian.
            if (action == 1002) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                Packet packet = PacketFactory.create(PacketType.ACTION_1002, client.connection.cipher, 516162955);
                packet.buffer.writeShortLE(index, 430117319);
                client.connection.send(packet, 1405392891);
            }

            // Action 4 computes the flag in a local so that the guard check can sit inside the
            // held-key branch; the value written is the same 1 or 0 as the inline form used
            // elsewhere.
            if (4 == action) {
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_4, client.connection.cipher, -1751576973);
                int heldFlag;
                if (Flags.keysDown[82]) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    heldFlag = 1;
                } else {
                    heldFlag = 0;
                }
                packet.buffer.writeByteAdd(heldFlag, (byte) -72);
                packet.buffer.writeShort(index, (byte) 0);
                // Here both coordinates are plain big-endian shorts, Y first: with a derived base
                // of 3200 on each axis and clicks (10, 22), the shorts written are 3222, then
                // 3210.
                packet.buffer.writeShort(Offsets.baseY * -438288575 + clickY, (byte) 0);
                packet.buffer.writeShort(Offsets.baseX*-790717597 +clickX, (byte) 0);
                client.connection.send(packet, 1131628577);
            }

            // Action 40 has no guard check: it follows the widget pattern with the widget id as a
            // little-endian int, the slot little-endian with add, and index little-endian.
            if (40 == action) {
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_40, client.connection.cipher, -1801193013);
                packet.buffer.writeIntLE(clickY, 782479105);
                packet.buffer.writeShortLEAdd(clickX, (byte) -74);
                packet.buffer.writeShortLE(index, 1544643930);
                client.connection.send(packet, 1597104542);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 43);
                client.focusSlot = clickX * -617677419;
            }

            // Action 8 is the NPC action that also carries the selected spell: the widget id from
            // Counters.spellWidgetId and the child from client.spellChildIndex. Every read of
            // these two in this method uses -365366303 and 196309625 respectively.
            if (8 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (null != client.npcs[index]) {
                    client.markerX = destX *805065997;
                    client.markerY = destY*565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259*clickX;
                    client.destinationY = clickY*114884183;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_8, client.connection.cipher, -876247189);
                    packet.buffer.writeShortAdd(index, (byte) -128);
                    packet.buffer.writeByteNeg(Flags.keysDown[82] ? 1 : 0, -1336494664);
                    packet.buffer.writeIntInverseMiddle(-365366303 * Counters.spellWidgetId, (byte) 116);
                    packet.buffer.writeShortLE(196309625 * client.spellChildIndex, 1471581238);
                    client.connection.send(packet, 2105071684);
                }
            }

            if (22 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_22, client.connection.cipher, 534675429);
                packet.buffer.writeByte(Flags.keysDown[82]?1:0, -996270550);
                packet.buffer.writeShortAdd(index, (byte) -4);
                // Tile Y here is little-endian and tile X big-endian, each base plus click as in
                // the other tile actions.
                packet.buffer.writeShortLE(clickY + -438288575 * Offsets.baseY, 137031244);
                packet.buffer.writeShort(clickX + -790717597 * Offsets.baseX, (byte) 0);
                client.connection.send(packet, 695540357);
            }

            if (10 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (null != client.npcs[index]) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_10, client.connection.cipher, -743395742);
                    packet.buffer.writeShortLE(index, 1211443289);
                    packet.buffer.writeByte(Flags.keysDown[82] ? 1 : 0, 388718221);
                    client.connection.send(packet, 1560974207);
                }
            }

            // Action 1001 is a tile action above 1000 that still updates the destination, unlike
            // 1002, 1003 and 1004.
            if (1001 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_1001, client.connection.cipher, -1269319014);
                packet.buffer.writeShort(index, (byte) 0);
                packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) -9);
                packet.buffer.writeShortLE(clickX + -790717597*Offsets.baseX, 1192041334);
                packet.buffer.writeShortAdd(clickY + -438288575*Offsets.baseY, (byte) -74);
                client.connection.send(packet, 1722448127);
            }

            // Action 19 has no guard check before the marker. It writes the flag last, after both
            // coordinates, computing it in a local as action 4 does.
            if (19 == action) {
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = -351665259 * clickX;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_19, client.connection.cipher, 491674001);
                packet.buffer.writeShortAdd(index, (byte) -53);
                packet.buffer.writeShortLE(Offsets.baseX*-790717597 +clickX, 1068232079);
                packet.buffer.writeShort(Offsets.baseY * -438288575 + clickY, (byte) 0);
                int heldFlag;
                if (Flags.keysDown[82]) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    heldFlag = 1;
                } else {
                    heldFlag = 0;
                }
                packet.buffer.writeByte(heldFlag, -743538030);
                client.connection.send(packet, 521136524);
            }

            if (action == 42) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_42, client.connection.cipher, 199670973);
                // Action 42 uses the middle-endian int form for the widget id and a little-endian
                // slot.
                packet.buffer.writeIntMiddle(clickY, 2021683906);
                packet.buffer.writeShortLE(clickX, 1631755730);
                packet.buffer.writeShort(index, (byte) 0);
                client.connection.send(packet, 1832405027);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 94);
                client.focusSlot = clickX * -617677419;
            }

            // Action 25 starts a selection on the widget child at (clickY, clickX). It clears the
            // old selection, calls SpellSelector.select with the child's target mask and scaled
            // itemId, sets selectionState to 0, and stores an action label and a name. When the
            // child lookup gives null, nothing changes. Like 38, it returns before the shared
            // cleanup.
            if (action == 25) {
                Npc widget = Location.getChild(clickY, clickX, -1975300504);
                if (widget != null) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    Selection.clear((byte) 32);
                    SpellSelector.select(clickY, clickX, Chat.targetMask(Targets.flagsOf(widget, 177117701), 2034023208), 1248629915 * widget.itemId, 162108213);
                    client.selectionState = 0;
                    client.selectedSpellAction = Menu.actionName(widget, 1141410033);
                    // A null action name is replaced by Strings.none, so later reads of
                    // selectedSpellAction see a non-null value.
                    if (null == client.selectedSpellAction) {
                        client.selectedSpellAction = Strings.none;
                    }

                    // A child with hasTitle uses its title as it is; otherwise its label is
                    // wrapped in a 65280 colour tag. Both forms end with the 16777215 tag.
                    if (widget.hasTitle) {
                        client.selectedSpellName = widget.title + Colors.tag(16777215, -792629541);
                    } else {
                        client.selectedSpellName = Colors.tag(65280, -792629541) + widget.label + Colors.tag(16777215, -792629541);
                    }
                }

                return;
            }

            if (action == 26) {
                // Action 26 only calls Windows.closeAll: it sends no packet and sets no marker.
                Windows.closeAll(1759495273);
            }

            // Action 15 sends the selected spell onto a player: spell widget int little-endian,
            // flag with subtract, child index little-endian, then index. The guard return comes
            // before the occupancy test.
            if (action == 15) {
                if (guard <= -112386389) return;
                if (null != client.players[index]) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_15, client.connection.cipher, -1091076054);
                    packet.buffer.writeIntLE(Counters.spellWidgetId * -365366303, 321923321);
                    packet.buffer.writeByteSub(Flags.keysDown[82]?1:0, (byte) -31);
                    packet.buffer.writeShortLE(196309625*client.spellChildIndex, 1344656770);
                    packet.buffer.writeShort(index, (byte) 0);
                    client.connection.send(packet, 412770637);
                }
            }

            // Action 31 combines a widget click with the stored selection: it sends the clicked
            // widget id and slot together with the selected widget, slot and item, then moves
            // focus like the other widget actions.
            if (31 == action) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_31, client.connection.cipher, 1451678019);
                packet.buffer.writeInt(clickY, (byte) 86);
                packet.buffer.writeIntLE(-1645409107*Coords.selectedWidgetId, 1738865199);
                packet.buffer.writeShortAdd(CacheEntry.selectedSlot * 1912123225, (byte) -30);
                packet.buffer.writeShortLEAdd(-2062450631*Coords.selectedItemId, (byte) -120);
                packet.buffer.writeShortLEAdd(clickX, (byte) -15);
                packet.buffer.writeShortAdd(index, (byte) -89);
                client.connection.send(packet, 847169624);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 61);
                client.focusSlot = clickX * -617677419;
            }

            // The labelled block lets two codes share one body: 57 falls straight through to the
            // lookup, and any other code except 1007 breaks out. The guard check sits only on the
            // path for codes other than 57.
            targetOption: {
                if (57 != action) {
                    if (guard <= -112386389) return;
                    if (1007 != action) {
                        break targetOption;
                    }
                }
                // Renderer.submit receives index, the widget id and slot, the child's scaled
                // itemId and text2; when Location.getChild gives null, nothing is submitted.
                Npc target = Location.getChild(clickY, clickX, -1975300504);
                if (null != target) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    Renderer.submit(index, clickY, clickX, 1248629915 * target.itemId, text2, -611112057);
                }
            }

            // Action 58 sends only when the child at (clickY, clickX) exists. The packet carries
            // the selected spell's child index, item id and widget id, plus the clicked widget id,
            // the slot and the child's itemId.
            if (action == 58) {
                if (guard <= -112386389) throw new IllegalStateException();
                Npc target = Location.getChild(clickY, clickX, -1975300504);
                if (null != target) {
                    Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_58, client.connection.cipher, -289099547);
                    packet.buffer.writeShortLEAdd(196309625 * client.spellChildIndex, (byte) -59);
                    packet.buffer.writeIntLE(clickY, 1712840019);
                    packet.buffer.writeShortLEAdd(535219347 * client.spellItemId, (byte) 4);
                    packet.buffer.writeShortAdd(clickX, (byte) -100);
                    packet.buffer.writeIntMiddle(-365366303 * Counters.spellWidgetId, 649652446);
                    packet.buffer.writeShortAdd(target.itemId * 1248629915, (byte) -34);
                    client.connection.send(packet, 1005701411);
                }
            }

            // Action 12 writes index as a plain short, then the flag with add.
            if (12 == action) {
                if (guard <= -112386389) return;
                if (null != client.npcs[index]) {
                    client.markerX = 805065997 * destX;
                    client.markerY = 565653307 * destY;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259 * clickX;
                    client.destinationY = 114884183 * clickY;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_12, client.connection.cipher, 1830020176);
                    packet.buffer.writeShort(index, (byte) 0);
                    packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) 47);
                    client.connection.send(packet, 1906485597);
                }
            }

            if (action == 13) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (client.npcs[index] != null) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_13, client.connection.cipher, -766549607);
                    packet.buffer.writeByte(Flags.keysDown[82]?1:0, -1380612063);
                    packet.buffer.writeShortLE(index, 2073425894);
                    client.connection.send(packet, 1991602161);
                }
            }

            // Action 1003 moves the marker only, then sends an id taken from the NPC's definition
            // rather than the index.
            if (action == 1003) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                Actor actor = client.npcs[index];
                if (null != actor) {
                    Model model = actor.definition;
                    // When the definition has variants, resolve picks the one to use; a null
                    // result sends nothing.
                    if (null != model.variants) {
                        model = model.resolve((byte) -113);
                    }
                    if (null != model) {
                        Packet packet = PacketFactory.create(PacketType.NPC_ACTION_1003, client.connection.cipher, -1431341750);
                        // The packet carries the scaled model.id, so two NPCs that resolve to the
                        // same definition send the same value.
                        packet.buffer.writeShortLE(model.id * -1937346627, 1833189761);
                        client.connection.send(packet, 2070610919);
                    }
                }
            }

            // Action 1 sends the stored selection with a tile: tile Y, slot, flag, selected widget
            // id in inverse middle-endian, tile X, index and item id, in that order.
            if (1 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_1, client.connection.cipher, -1546737728);
                packet.buffer.writeShortAdd(clickY + Offsets.baseY * -438288575, (byte) -103);
                packet.buffer.writeShortLEAdd(CacheEntry.selectedSlot * 1912123225, (byte) 31);
                packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) -51);
                packet.buffer.writeIntInverseMiddle(-1645409107*Coords.selectedWidgetId, (byte) 94);
                packet.buffer.writeShortAdd(clickX + Offsets.baseX * -790717597, (byte) -19);
                packet.buffer.writeShort(index, (byte) 0);
                packet.buffer.writeShortLEAdd(Coords.selectedItemId * -2062450631, (byte) 42);
                client.connection.send(packet, 1450745081);
            }

            // Action 28 sends a button click with the widget id. Then, if the widget's first
            // script row starts with 5, it flips the setting named by that row's second value: 0
            // becomes 1, 1 becomes 0, and any other value v becomes 1 - v, so 3 becomes -2.
            if (28 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.BUTTON_CLICK, client.connection.cipher, -1161938455);
                packet.buffer.writeIntMiddle(clickY, -929160026);
                client.connection.send(packet, 495450651);
                Npc widget = Player.get(clickY, (byte) 106);
                if (widget.scripts != null ) {
                    if (widget.scripts[0][0] == 5) {
                        settingId = widget.scripts[0][1];
                        Settings.values[settingId] = 1 - Settings.values[settingId];
                        // Sound.refresh is told which setting changed, after the new value is
                        // stored.
                        Sound.refresh(settingId, (byte) 9);
                    }
                }
            }

            // Action 32 sends the selected spell's widget id and child index together with the
            // clicked widget id, slot and index.
            if (action == 32) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_32, client.connection.cipher, 2050812433);
                packet.buffer.writeInt(Counters.spellWidgetId * -365366303, (byte) 21);
                packet.buffer.writeIntMiddle(clickY, 1295531488);
                packet.buffer.writeShort(clickX, (byte) 0);
                packet.buffer.writeShortLEAdd(index, (byte) -19);
                packet.buffer.writeShortLEAdd(client.spellChildIndex *196309625, (byte) 18);
                client.connection.send(packet, 1054469642);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 126);
                client.focusSlot = clickX * -617677419;
            }

            // Action 17 sends the selected spell fields first, then world Y and X little-endian,
            // the flag with add, and index.
            if (17 == action) {
                if (guard <= -112386389) return;
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_17, client.connection.cipher, -11703739);
                packet.buffer.writeInt(-365366303 * Counters.spellWidgetId, (byte) 85);
                packet.buffer.writeShort(196309625 * client.spellChildIndex, (byte) 0);
                packet.buffer.writeShortLE(-438288575*Offsets.baseY + clickY, 1039923861);
                packet.buffer.writeShortLE(clickX + Offsets.baseX * -790717597, 1451530555);
                packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) 109);
                packet.buffer.writeShortLEAdd(index, (byte) -20);
                client.connection.send(packet, 908265016);
            }

            // Action 14 combines a player target with the stored selection. The occupancy test is
            // part of the if condition, so an empty slot skips the guard check too.
            if (action == 14 && client.players[index] != null) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_14, client.connection.cipher, 92085001);
                packet.buffer.writeShortAdd(1912123225*CacheEntry.selectedSlot, (byte) -61);
                packet.buffer.writeByteSub(Flags.keysDown[82]?1:0, (byte) -111);
                packet.buffer.writeInt(Coords.selectedWidgetId * -1645409107, (byte) 122);
                packet.buffer.writeShort(index, (byte) 0);
                packet.buffer.writeShort(-2062450631 * Coords.selectedItemId, (byte) 0);
                client.connection.send(packet, 824899853);
            }

            if (36 == action) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_36, client.connection.cipher, 1721855462);
                packet.buffer.writeShortAdd(index, (byte) -55);
                packet.buffer.writeIntMiddle(clickY, -1019716137);
                packet.buffer.writeShortAdd(clickX, (byte) -55);
                client.connection.send(packet, 1968947128);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 106);
                client.focusSlot = -617677419 * clickX;
            }

            // Action 30 acts only while client.pausedWidget is null. It resumes the dialogue for
            // the widget and slot, then stores that child as pausedWidget and repaints it, so a
            // second action 30 does nothing until pausedWidget is cleared.
            if (action == 30) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (null == client.pausedWidget) {
                    Dialogue.resume(clickY, clickX, -2025682764);
                    client.pausedWidget = Location.getChild(clickY, clickX, -1975300504);
                    Repaint.invalidate(client.pausedWidget, -360960863);
                }
            }

            // Action 7 is the NPC form of the selection-on-target packet: selected item id, slot,
            // index, negated flag, then selected widget id in middle-endian.
            if (7 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (client.npcs[index] != null) {
                    client.markerX = destX *805065997;
                    client.markerY = 565653307*destY;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = 114884183*clickY;
                    Packet packet = PacketFactory.create(PacketType.NPC_ACTION_7, client.connection.cipher, -565244799);
                    packet.buffer.writeShortAdd(-2062450631* Coords.selectedItemId, (byte) -77);
                    packet.buffer.writeShort(CacheEntry.selectedSlot *1912123225, (byte) 0);
                    packet.buffer.writeShortAdd(index, (byte) -53);
                    packet.buffer.writeByteNeg(Flags.keysDown[82]?1:0, -1336494664);
                    packet.buffer.writeIntMiddle(Coords.selectedWidgetId * -1645409107, -504172992);
                    client.connection.send(packet, 1897247664);
                }
            }

            if (action == 50) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (null != client.players[index]) {
                    client.markerX = destX * 805065997;
                    client.markerY = destY * 565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = clickX * -351665259;
                    client.destinationY = clickY * 114884183;
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_50, client.connection.cipher, 1471136216);
                    packet.buffer.writeByteSub(Flags.keysDown[82]?1:0, (byte) 3);
                    packet.buffer.writeShortLEAdd(index, (byte) -77);
                    client.connection.send(packet, 1439290682);
                }
            }

            // Action 24 sends the button click unless the widget asks for confirmation. A positive
            // scaled confirmMode hands the decision to Checker.confirm, and only a true result
            // sends. With the scaled value at 0 or below, the click is sent at once.
            if (action == 24) {
                if (guard <= -112386389) throw new IllegalStateException();
                Npc widget = Player.get(clickY, (byte) 56);
                boolean allowed = true;
                if (widget.confirmMode * -581762425 > 0) {
                    allowed = Checker.confirm(widget, -1501258333);
                }
                if (allowed) {
                    Packet packet = PacketFactory.create(PacketType.BUTTON_CLICK, client.connection.cipher, -850695110);
                    packet.buffer.writeIntMiddle(clickY, 1682305396);
                    client.connection.send(packet, 1730483228);
                }
            }

            // Codes 1008 through 1012 go to Events.handler.onAction with clickX and clickY wrapped
            // in Point objects; every other code breaks out. As in targetOption, the first code
            // tested skips the guard check.
            mapOption: {
                if (1008 != action) {
                    if (guard <= -112386389) throw new IllegalStateException();
                    if (1009 != action && 1010 != action && action != 1011 && action != 1012) {
                        break mapOption;
                    }
                }
                Events.handler.onAction(action, index, new Point(clickX), new Point(clickY), (byte) 94);
            }

            if (action == 48) {
                if (guard <= -112386389) throw new IllegalStateException();
                if(null!=client.players[index]) {
                    client.markerX = destX *805065997;
                    client.markerY = destY*565653307;
                    client.markerColor = -1860170722;
                    client.markerTicks = 0;
                    client.destinationX = -351665259*clickX;
                    client.destinationY = 114884183*clickY;
                    Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_48, client.connection.cipher, -1655230540);
                    packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) 51);
                    packet.buffer.writeShortLE(index, 1101714864);
                    client.connection.send(packet, 410377039);
                }
            }

            if (action == 37) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_37, client.connection.cipher, 1561917805);
                packet.buffer.writeIntMiddle(clickY, 1816926323);
                packet.buffer.writeShort(clickX, (byte) 0);
                packet.buffer.writeShort(index, (byte) 0);
                client.connection.send(packet, 1794562490);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 67);
                client.focusSlot = -617677419 * clickX;
            }

            // Action 23 sends nothing. While client.sceneSelectionLocked is set, it cancels on
            // Audio.instance; otherwise it passes the scaled Volume.current, the click position
            // and true to select.
            if (23 == action) {
                if (guard <= -112386389) return;
                if (client.sceneSelectionLocked) {
                    Audio.instance.cancel();
                } else {
                    Audio.instance.select((-631434243) *Volume.current, clickX, clickY, true);
                }
            }

            // Action 2 sends the selected spell with a tile, like 17 but with its own field order
            // and encodings.
            if (2 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_2, client.connection.cipher, -934648394);
                packet.buffer.writeByte(Flags.keysDown[82]?1:0, 34138855);
                packet.buffer.writeShort(clickX + Offsets.baseX * -790717597, (byte) 0);
                packet.buffer.writeShortLE(index, 450221635);
                packet.buffer.writeIntLE(-365366303*Counters.spellWidgetId, -173099744);
                packet.buffer.writeShort(196309625 * client.spellChildIndex, (byte) 0);
                packet.buffer.writeShortLEAdd(clickY + Offsets.baseY* -438288575, (byte) 19);
                client.connection.send(packet, 1087731615);
            }

            // Action 6 has no guard check. It writes the flag first, then world Y and X
            // little-endian, then index.
            if (action == 6) {
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_6, client.connection.cipher, 1939178330);
                packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) 16);
                packet.buffer.writeShortLE(clickY + -438288575*Offsets.baseY, 1253691589);
                packet.buffer.writeShortLE(clickX + Offsets.baseX * -790717597, 1550022910);
                packet.buffer.writeShortLEAdd(index, (byte) -37);
                client.connection.send(packet, 1895062705);
            }

            if (5 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_5, client.connection.cipher, 1355939790);
                packet.buffer.writeShortAdd(clickX + -790717597*Offsets.baseX, (byte) -78);
                packet.buffer.writeShortLE(index, 2075282923);
                packet.buffer.writeShortAdd(clickY + -438288575*Offsets.baseY, (byte) -109);
                packet.buffer.writeByteAdd(Flags.keysDown[82]?1:0, (byte) 17);
                client.connection.send(packet, 1667899858);
            }

            // Action 1005 looks up the widget at clickY. If it exists and holds at least 100000 of
            // the item in slot clickX, the count and the ItemDefs name go into a local message of
            // type 27 instead of a packet, so 250000 is shown as "250000 x " followed by the name.
            // A smaller count, or a null widget, sends EXAMINE with index. Both paths then move
            // focus.
            if (1005 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                Npc widget = Player.get(clickY, (byte) 107);
                Packet packet;
                if (null != widget) {
                    // The threshold is inclusive: a count of exactly 100000 takes the message
                    // path, and 99999 sends the packet.
                    if (widget.itemCounts[clickX] >= 100000) {
                        Messages.add(27, "", widget.itemCounts[clickX] + " x " + ItemDefs.get(index, -1502918753).name, -355412315);
                    } else {
                        packet = PacketFactory.create(PacketType.EXAMINE, client.connection.cipher, 1690714338);
                        packet.buffer.writeShortLEAdd(index, (byte) -97);
                        client.connection.send(packet, 1923221985);
                    }
                } else {
                    packet = PacketFactory.create(PacketType.EXAMINE, client.connection.cipher, 1690714338);
                    packet.buffer.writeShortLEAdd(index, (byte) -97);
                    client.connection.send(packet, 1923221985);
                }

                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 118);
                client.focusSlot = -617677419 * clickX;
            }

            if (35 == action) {
                if (guard <= -112386389) throw new IllegalStateException();
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_35, client.connection.cipher, -724823642);
                // Action 35 writes the widget id in the inverse middle-endian form, with slot and
                // index both using add.
                packet.buffer.writeIntInverseMiddle(clickY, (byte) 98);
                packet.buffer.writeShortAdd(clickX, (byte) -122);
                packet.buffer.writeShortAdd(index, (byte) -102);
                client.connection.send(packet, 1012199657);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 114);
                client.focusSlot = clickX * -617677419;
            }

            if (41 == action) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION_41, client.connection.cipher, 1644957956);
                packet.buffer.writeIntInverseMiddle(clickY, (byte) 83);
                packet.buffer.writeShortLE(clickX, 1143655284);
                packet.buffer.writeShort(index, (byte) 0);
                client.connection.send(packet, 1151418422);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 116);
                client.focusSlot = -617677419 * clickX;
            }

            // Action 29 sets a setting instead of toggling it, unlike 28. After the click packet,
            // it writes the widget's first script result into the setting and calls Sound.refresh
            // only when the stored value changes, so repeating the action with the same result
            // triggers no refresh.
            if (action == 29) {
                if (guard <= -112386389) return;
                Packet packet = PacketFactory.create(PacketType.BUTTON_CLICK, client.connection.cipher, 882917824);
                packet.buffer.writeIntMiddle(clickY, 848072129);
                client.connection.send(packet, 706974953);
                Npc widget = Player.get(clickY, (byte) 40);
                if (null != widget.scripts) {
                    if (5 == widget.scripts[0][0]) {
                        settingId = widget.scripts[0][1];
                        if (Settings.values[settingId] != widget.scriptResults[0]) {
                            Settings.values[settingId] = widget.scriptResults[0];
                            Sound.refresh(settingId, (byte) 25);
                        }
                    }
                }
            }

            // Action 51 writes the negated flag before index; as with 44 and 14, an empty player
            // slot skips the guard check.
            if (51 == action && null != client.players[index]) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.PLAYER_ACTION_51, client.connection.cipher, 1230058625);
                packet.buffer.writeByteNeg(Flags.keysDown[82]?1:0, -1336494664);
                packet.buffer.writeShortAdd(index, (byte) -30);
                client.connection.send(packet, 682033730);
            }

            if (33 == action) {
                if (guard <= -112386389) return;
                Packet p = PacketFactory.create(PacketType.WIDGET_ACTION_33, client.connection.cipher, 742425979);
                p.buffer.writeShortLEAdd(index, (byte) -18);
                p.buffer.writeInt(clickY, (byte) 8);
                p.buffer.writeShort(clickX, (byte) 0);
                client.connection.send(p, 509610144);
                client.focusDelay = 0;
                Focus.pending = Player.get(clickY, (byte) 83);
                client.focusSlot = -617677419 * clickX;
            }

            if (action == 3) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet p = PacketFactory.create(PacketType.TILE_ACTION_3, client.connection.cipher, 867111006);
                // Action 3 writes world Y as a plain short and world X with add, with the flag and
                // index between them.
                p.buffer.writeShort(-438288575 * Offsets.baseY + clickY, (byte) 0);
                p.buffer.writeByteSub(Flags.keysDown[82] ? 1 : 0, (byte) -28);
                p.buffer.writeShortLE(index, 1236533982);
                p.buffer.writeShortAdd(-790717597*Offsets.baseX +clickX, (byte) -69);
                client.connection.send(p, 2001330046);
            }

            if (20 == action) {
                if (guard <= -112386389) return;
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_20, client.connection.cipher, -2067821015);
                packet.buffer.writeShortLEAdd(Offsets.baseY * -438288575 + clickY, (byte) 48);
                packet.buffer.writeByteSub(Flags.keysDown[82] ? 1 : 0, (byte) 50);
                packet.buffer.writeShortLEAdd(Offsets.baseX*-790717597 +clickX, (byte) 42);
                packet.buffer.writeShortLEAdd(index, (byte) 100);
                client.connection.send(packet, 586462901);
            }

            if (action == 21) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                client.destinationX = clickX * -351665259;
                client.destinationY = clickY * 114884183;
                Packet packet = PacketFactory.create(PacketType.TILE_ACTION_21, client.connection.cipher, -765228676);
                packet.buffer.writeShortLE(-438288575 * Offsets.baseY + clickY, 1539227767);
                packet.buffer.writeShortLEAdd(index, (byte) -31);
                packet.buffer.writeShort(-790717597 * Offsets.baseX + clickX, (byte) 0);
                packet.buffer.writeByteSub(Flags.keysDown[82] ? 1 : 0, (byte) -2);
                client.connection.send(packet, 1358839227);
            }

            // Action 1004 sends the same EXAMINE packet as the packet path of 1005, but it moves
            // the marker first and leaves focus untouched.
            if (action == 1004) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.markerX = destX * 805065997;
                client.markerY = destY * 565653307;
                client.markerColor = -1860170722;
                client.markerTicks = 0;
                Packet packet = PacketFactory.create(PacketType.EXAMINE, client.connection.cipher, 1619457818);
                packet.buffer.writeShortLEAdd(index, (byte) 62);
                client.connection.send(packet, 1030080008);
            }

            // Shared cleanup: a non-zero selectionState from an earlier call is cleared here, and
            // the widget stored in Coords.selectedWidgetId is repainted. Actions 25 and 38 return
            // before reaching this point.
            if (0 != client.selectionState * 1630772923) {
                if (guard <= -112386389) throw new IllegalStateException();
                client.selectionState = 0;
                Repaint.invalidate(Player.get(Coords.selectedWidgetId * -1645409107, (byte) 77), 373742128);
            }

            // While clearSelectionPending stays true, Selection.clear runs on every call that
            // reaches this point; this block does not reset the flag.
            if (client.clearSelectionPending) {
                if (guard <= -112386389) throw new IllegalStateException();
                Selection.clear((byte) 99);
            }

            // Focus.pending is repainted only when the scaled focusDelay is 0. The widget actions
            // above zero it, so their focus target is repainted before this call returns.
            if (null != Focus.pending) {
                if (guard <= -112386389) throw new IllegalStateException();
                if (0 == 1691923909 * client.focusDelay) {
                    Repaint.invalidate(Focus.pending, -384486650);
                }
            }

        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown as the result of ErrorWrapper.wrap, tagged
            // "bz.hb()".
            throw ErrorWrapper.wrap(e, "bz.hb()");
        }


    }

    int sizeLimit;
    int lastSlotUsed;
    int freeSlotCount;
    boolean enabled;
    int timeoutTicks;
    int cooldownTicks;
    int originX;
    int originY;
    int dirtyFlag;
    int refreshTicks;
    int retryCount;
    int pendingCount;
    int lastTickTime;
    int activeKey;
    String label;
    boolean loaded;
    boolean busy;
    int maxRetries;
    int frameCounter;
    int cycleCounter;
    /**
     * A ten-element array, allocated in the constructor together with cooldowns and slotFlags.
     */
    int[] slotStartTimes;
    /**
     * slotIds, slotPriority, slotExpiry, slotArg2 and slotArg3 are parallel arrays of four: index
     * i in each describes slot i, and each slot-insert method writes all five at one index.
     */
    int[] slotIds;
    int slotCount;
    /**
     * A slot is free when its expiry is at or below the caller's now value and busy when it is
     * above. No method here clears it, so a slot becomes free only as now advances.
     */
    int[] slotExpiry;
    int[] slotArg2;
    int[] slotArg3;
    /**
     * Holds the PendingNode entries managed by the queue and release methods, walked with first()
     * and next(). Those methods keep it at four nodes or fewer.
     */
    LinkedQueue pendingList;
    /**
     * The starting point of the round-robin search for a free slot. It stays within 0 to 3 because
     * it advances modulo 4, and it resets to 0 when every slot is free.
     */
    byte rotationCursor;
    boolean forced;
    int resetTimer;
    int waitTicks;
    int startX;
    int startY;
    int scheduledAt;
    int queuedCount;
    /**
     * Compared only in mode 1, where the slot with the lowest priority is the replacement
     * candidate.
     */
    int[] slotPriority;
    int spawnCounter;
    int pendingPriority;
    int[] cooldowns;
    int targetCount;
    int stepCount;
    int offsetX;
    int offsetY;
    int lastX;
    int lastY;
    int elapsedTicks;
    int durationTicks;
    int speedFactor;
    int flashTicks;
    int animationFrame;
    int totalCount;
    int maxSlots;
    int minSlots;
    int counter;
    int delayTicks;
    int usedCounter;
    int activeCount;
    int flagBits;
    byte[] slotFlags;
    int pauseFlag;
    public static final int STATE_READY = 1;
    int clearedCount;

    /**
     * Returns false in this class; the method is not final, so a subclass can supply its own
     * answer.
     */
    boolean isMembersOnly() {
        return false;
    }

    /**
     * Also false by default and open to overriding.
     */
    boolean isAutoRetry() {
        return false;
    }

    /**
     * A third overridable answer that is false here.
     */
    boolean isFlagged() {
        return false;
    }

    /**
     * Zeroes usedCounter and clearedCount, the same effect as reset, but a failure is reported
     * through ErrorWrapper as "bz.bb()".
     */
    final void clearCounters(int unused) {
        try {
            usedCounter = 0;
            clearedCount = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.bb()");
        }
    }

    /**
     * Zeroes the same two counters as clearCounters, without the exception wrapping.
     */
    final void reset() {
        usedCounter = 0;
        clearedCount = 0;
    }

    /**
     * Follows the same insert-or-refresh rules as queueSlotWithPriority, including the four-node
     * cap, but takes no guard argument.
     */
    final void queueSlotUnprioritized(int entryId, int baseA, int arg2, int baseB, int arg4, int arg5) {
        // Resolves the entry: a cache hit is used directly. On a miss, the file is read from
        // archive 33 and decoded, and the entry is cached even when no data came back, so it stays
        // undecoded and later lookups hit it.
        CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
        CacheEntry entry;
        if(null != cached) {
            entry = cached;
        } else {
            byte[] data = CacheEntry.archive.getFile(33, entryId, 2060061946);
            entry = new CacheEntry();
            if(null != data) {
                entry.decode(new ByteBuffer(data), 280763431);
            }

            CacheEntry.cache.put(entry, entryId);
        }

        // anchor ends as the last node, in list order, whose scaled order is at or below the new
        // entry's. evictee ends as the node whose scaled rank is highest and strictly above the
        // new entry's.
        PendingNode anchor = null;
        PendingNode evictee = null;
        int maxRank = entry.rank * 1890433231;
        int count = 0;

        for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
            ++count;
            // Matching compares scaled ids, not object identity.
            if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                node.update(baseA + baseB, arg4, arg5, arg2, (byte)109);
                return;
            }

            if(390656615 * node.entry.order <= 390656615 * entry.order) {
                anchor = node;
            }

            if(node.entry.rank * 1890433231 > maxRank) {
                evictee = node;
                maxRank = node.entry.rank * 1890433231;
            }
        }

        // Worked case: four nodes with scaled ranks 2, 5, 3, 1 and a new entry of rank 4 make the
        // rank-5 node the evictee, so the new node is linked and that node removed, leaving four.
        // A new rank of 6 finds no evictee and, with four nodes present, is dropped. With three
        // nodes, the new entry is always added.
        if(evictee != null || count < 4) {
            PendingNode created = new PendingNode(entry);
            if(null == anchor) {
                this.pendingList.add(created);
            } else {
                LinkedQueue.link(created, anchor);
            }

            created.update(baseB + baseA, arg4, arg5, arg2, (byte)97);
            // evictee is non-null here whenever count is 4 or more, because the outer test admits
            // that case only through evictee != null.
            if(count >= 4) {
                evictee.unlink();
            }

        }
    }

    /**
     * Runs the same find, update-or-insert routine as queueSlotUnprioritized on pendingList, entry
     * resolution included; only the byte values passed to update differ.
     */
    final void queueSlotDelayed(int entryId, int baseA, int arg2, int baseB, int arg4, int arg5) {
        CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
        CacheEntry entry;
        if(null != cached) {
            entry = cached;
        } else {
            byte[] data = CacheEntry.archive.getFile(33, entryId, 1880772616);
            entry = new CacheEntry();
            if(null != data) {
                entry.decode(new ByteBuffer(data), 280763431);
            }

            CacheEntry.cache.put(entry, entryId);
        }

        PendingNode anchor = null;
        PendingNode evictee = null;
        int maxRank = entry.rank * 1890433231;
        int count = 0;

        for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
            ++count;
            if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                node.update(baseA + baseB, arg4, arg5, arg2, (byte)71);
                return;
            }

            // Ties on order: with nodes of order 1, 3, 3, 5 and a new entry of order 3, anchor is
            // the second order-3 node, the last one at or below the new value.
            if(390656615 * node.entry.order <= 390656615 * entry.order) {
                anchor = node;
            }

            if(node.entry.rank * 1890433231 > maxRank) {
                evictee = node;
                maxRank = node.entry.rank * 1890433231;
            }
        }

        // When no node outranks the new entry and the list already holds four, the call changes
        // nothing, not even an update.
        if(evictee != null || count < 4) {
            PendingNode created = new PendingNode(entry);
            if(null == anchor) {
                this.pendingList.add(created);
            } else {
                LinkedQueue.link(created, anchor);
            }

            created.update(baseB + baseA, arg4, arg5, arg2, (byte)80);
            if(count >= 4) {
                evictee.unlink();
            }

        }
    }

    /**
     * Removes the first pending node holding this entry, if any. Matching is by id, as in the queue
     * methods, so a node still matches after the cache has dropped and rebuilt its entry.
     */
    final void releaseIfPresent(int entryId) {
        // Even a pure removal resolves the entry through the cache, so calling it for an id not
        // yet cached reads archive 33 and leaves that entry cached.
        CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
        CacheEntry entry;
        if(cached != null) {
            entry = cached;
        } else {
            byte[] data = CacheEntry.archive.getFile(33, entryId, 1986039124);
            entry = new CacheEntry();
            if(data != null) {
                entry.decode(new ByteBuffer(data), 280763431);
            }

            CacheEntry.cache.put(entry, entryId);
        }

        // Only the first matching node is removed; the queue methods return on a match rather than
        // adding a second node for the same id, so one removal is enough.
        for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
            if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                node.unlink();
                return;
            }
        }

    }

    /**
     * Performs the same removal as releaseIfPresent.
     */
    final void releaseLoadedSlot(int entryId) {
        // Resolution matches releaseIfPresent, including the archive read and the caching on a
        // miss.
        CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
        CacheEntry entry;
        if(null != cached) {
            entry = cached;
        } else {
            byte[] data = CacheEntry.archive.getFile(33, entryId, 1940664394);
            entry = new CacheEntry();
            if(data != null) {
                entry.decode(new ByteBuffer(data), 280763431);
            }

            CacheEntry.cache.put(entry, entryId);
        }

        // If no node matches, the list is left as it was.
        for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
            if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                node.unlink();
                return;
            }
        }

    }

    /**
     * Performs the same removal as releaseIfPresent. A guard of 128 or more returns without
     * caching when a file had to be read from the archive. Otherwise it throws as soon as the list
     * has a node, and the catch wraps that throw.
     */
    final void releaseSlot(int entryId, short guard) {
        try {
            CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
            CacheEntry entry;
            if(cached != null) {
                entry = cached;
            } else {
                byte[] data = CacheEntry.archive.getFile(33, entryId, 1909217986);
                entry = new CacheEntry();
                if(data != null) {
                    if(guard >= 128) {
                        return;
                    }

                    entry.decode(new ByteBuffer(data), 280763431);
                }

                // As in the other release methods, a miss caches the new entry unless the early
                // return above was taken.
                CacheEntry.cache.put(entry, entryId);
            }

            for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
                if(guard >= 128) {
                    throw new IllegalStateException();
                }

                if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                    node.unlink();
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.bn()");
        }

    }

    /**
     * Performs the same removal as releaseIfPresent, without the guard check.
     */
    final void unlinkSlot(int entryId) {
        CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
        CacheEntry entry;
        if(cached != null) {
            entry = cached;
        } else {
            byte[] data = CacheEntry.archive.getFile(33, entryId, 1738397925);
            entry = new CacheEntry();
            if(data != null) {
                entry.decode(new ByteBuffer(data), 280763431);
            }

            CacheEntry.cache.put(entry, entryId);
        }

        // The walk stops at the first match, or when next() gives null.
        for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
            if(node.entry.id * 1515955705 == entry.id * 1515955705) {
                node.unlink();
                return;
            }
        }

    }

    /**
     * Claims one of the four slots for slotId, storing priority, arg2 and arg3 with an expiry of
     * now plus the slot's scaled duration plus delay. A free slot is taken round-robin. When all
     * four are busy, the mode decides: -1 drops the request, 0 replaces the slot that expires
     * soonest, and 1 replaces the lowest-priority slot only if the new priority is higher.
     */
    final void queueSlotAt(int slotId, int priority, int arg2, int arg3, int now, int delay, int guard) {
        try {
            // allReady stays 1 only if every slot has expired, and allBusy stays 1 only if none
            // has; each slot clears exactly one of them, so both cannot be 1 together.
            int allReady = 1;
            int allBusy = 1;
            int chosen;
            for(chosen = 0; chosen < 4; ++chosen) {
                if (guard == -711405782) throw new IllegalStateException();
                if(this.slotExpiry[chosen] > now) {
                    allReady = 0;
                } else {
                    allBusy = 0;
                }
            }

            chosen = -1;
            int mode = -1;
            int extraDelay = 0;

            // A negative slotId skips the table lookup, leaving mode at -1 and no extra delay, so
            // such a request can only take a free slot.
            if(slotId >= 0) {
                if (guard == -711405782) throw new IllegalStateException();
                SlotInfo info = SlotTable.get(slotId, -499011631);
                mode = 1003116765 * info.mode;
                extraDelay = -102270561 * info.duration;
            }

            int k;
            int slot;
            int j;
            if(allBusy == 0) {
                // When all four slots are free, the cursor restarts at 0, so a fresh run of
                // requests fills slots 0, 1, 2, 3 in order.
                if(allReady != 0) {
                    this.rotationCursor = 0;
                }
                // Worked case: cursor 2, slot 2 busy, slot 3 free. The first pass checks slot 2
                // and moves the cursor to 3; the second checks slot 3, picks it, and leaves the
                // cursor at 0 for the next call.
                for(k = 0; k < 4; ++k) {
                    if (guard == -711405782) throw new IllegalStateException();
                    slot = this.rotationCursor;
                    this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                    if(this.slotExpiry[slot] <= now) {
                        if (guard == -711405782) throw new IllegalStateException();
                        chosen = slot;
                        break;
                    }
                }
            } else {
                if (guard == -711405782) throw new IllegalStateException();
                if(mode == -1) {
                    if (guard == -711405782) throw new IllegalStateException();
                    return;
                }

                // For a mode other than -1, 0 or 1, no comparison below runs, and slot 0 is
                // overwritten.
                chosen = 0;
                k = 0;

                // In mode 0, the slot that expires first is replaced, and ties keep the lowest
                // index because the comparison is strict: expiries 50, 40, 40, 60 pick slot 1.
                if(mode == 0) {
                    if (guard == -711405782) throw new IllegalStateException();
                    k = this.slotExpiry[0];
                } else if(mode == 1) {
                    if (guard == -711405782) throw new IllegalStateException();
                    k = this.slotPriority[0];
                }

                for(j = 1; j < 4; ++j) {
                    if (guard == -711405782) throw new IllegalStateException();
                    if(mode == 0) {
                        if (guard == -711405782) throw new IllegalStateException();
                        if(this.slotExpiry[j] < k) {
                            if (guard == -711405782) throw new IllegalStateException();
                            chosen = j;
                            k = this.slotExpiry[j];
                        }
                    } else if(1 == mode && this.slotPriority[j] < k) {
                        if (guard == -711405782) throw new IllegalStateException();
                        chosen = j;
                        k = this.slotPriority[j];
                    }
                }

                // Mode 1 replaces a slot only for a strictly higher priority: if the lowest held
                // is 7, a new 7 returns unchanged, while a new 8 overwrites that slot.
                if(1 == mode) {
                    if (guard == -711405782) throw new IllegalStateException();
                    if(k >= priority) {
                        if (guard == -711405782) throw new IllegalStateException();
                        return;
                    }
                }
            }

            if(chosen < 0) {
                return;
            }
            this.slotIds[chosen] = slotId;
            this.slotPriority[chosen] = priority;
            this.slotArg2[chosen] = arg2;
            this.slotArg3[chosen] = arg3;
            // Expiry example: now 100, scaled duration 30 and delay 5 give 135; the slot stays
            // busy until a call passes a now of 135 or more.
            this.slotExpiry[chosen] = now + extraDelay + delay;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.bs()");
        }

    }

    /**
     * Inserts or refreshes the pending-list node for one cached entry. If a node with the same id
     * is found, it is updated in place instead of a second node being added. A new node is linked
     * relative to the last node whose order value is at or below its own, or put at the front with
     * add when there is no such node. A guard of 4 throws or returns at each checkpoint.
     */
    final void queueSlotWithPriority(int entryId, int baseA, int arg2, int baseB, int arg4, int arg5, byte guard) {
        try {
            // Entry resolution and caching work as in the unguarded queue methods.
            CacheEntry cached = (CacheEntry)CacheEntry.cache.get(entryId);
            CacheEntry entry;
            if(null != cached) {
                if (guard == 4) throw new IllegalStateException();
                entry = cached;
            } else {
                byte[] data = CacheEntry.archive.getFile(33, entryId, 1913346643);
                entry = new CacheEntry();
                if(null != data) {
                    if (guard == 4) throw new IllegalStateException();
                    entry.decode(new ByteBuffer(data), 280763431);
                }

                CacheEntry.cache.put(entry, entryId);
            }

            PendingNode anchor = null;
            PendingNode evictee = null;
            // maxRank starts at the new entry's scaled rank, so only nodes ranked strictly higher
            // can become evictee, and equal ranks never displace each other.
            int maxRank = entry.rank * 1890433231;
            int count = 0;

            for(PendingNode node = this.pendingList.first(); null != node; node = this.pendingList.next()) {
                if (guard == 4) throw new IllegalStateException();
                ++count;
                if(1515955705 * node.entry.id == entry.id * 1515955705) {
                    if (guard == 4) throw new IllegalStateException();
                    node.update(baseA + baseB, arg4, arg5, arg2, (byte)56);
                    return;
                }

                if(390656615 * node.entry.order <= 390656615 * entry.order) {
                    if (guard == 4) throw new IllegalStateException();
                    anchor = node;
                }

                if(1890433231 * node.entry.rank > maxRank) {
                    evictee = node;
                    maxRank = node.entry.rank * 1890433231;
                }
            }

            // With no evictee, a list of four or more leaves the request unqueued; a shorter list
            // falls through to the insert.
            if(evictee == null) {
                if (guard == 4) return;
                if(count >= 4) {
                    if (guard == 4) return;
                    return;
                }
            }

            PendingNode created = new PendingNode(entry);
            if(null == anchor) {
                if (guard == 4) throw new IllegalStateException();
                this.pendingList.add(created);
            } else {
                LinkedQueue.link(created, anchor);
            }

            created.update(baseB + baseA, arg4, arg5, arg2, (byte)97);
            // A full list swaps: the new node is linked before evictee is unlinked, so the count
            // returns to four.
            if(count >= 4) {
                if (guard == 4) throw new IllegalStateException();
                evictee.unlink();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.bq()");
        }
    }

    /**
     * Applies the same slot selection and write as queueSlotAt, without the guard or the exception
     * wrapping, so a RuntimeException from SlotTable.get or the arrays reaches the caller
     * unwrapped.
     */
    final void insertSlotFirst(int slotId, int priority, int arg2, int arg3, int now, int delay) {
        int allReady = 1;
        int allBusy = 1;

        // Worked case: expiries 10, 20, 30, 40 with now 25 leave both allReady and allBusy at 0,
        // so the round-robin search runs and lands on slot 0 or 1 depending on the cursor.
        for(int i = 0; i < 4; ++i) {
            if(this.slotExpiry[i] > now) {
                allReady = 0;
            } else {
                allBusy = 0;
            }
        }

        int chosen = -1;
        int mode = -1;
        int extraDelay = 0;

        if(slotId >= 0) {
            SlotInfo info = SlotTable.get(slotId, 1654879959);
            mode = 1003116765 * info.mode;
            extraDelay = -102270561 * info.duration;
        }

        int k;
        int j;
        if(allBusy == 0) {
            if(allReady != 0) {
                this.rotationCursor = 0;
            }

            for(k = 0; k < 4; ++k) {
                j = this.rotationCursor;
                this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                if(this.slotExpiry[j] <= now) {
                    chosen = j;
                    break;
                }
            }
        } else {
            // With every slot busy, a request that has no mode, which includes any negative
            // slotId, is discarded.
            if(mode == -1) {
                return;
            }

            chosen = 0;
            k = 0;

            if(mode == 0) {
                k = this.slotExpiry[0];
            } else if(mode == 1) {
                k = this.slotPriority[0];
            }

            // Mode 1 example: priorities 4, 2, 9, 2 pick slot 1, the first of the two lowest.
            for(j = 1; j < 4; ++j) {
                if(mode == 0) {
                    if(this.slotExpiry[j] < k) {
                        chosen = j;
                        k = this.slotExpiry[j];
                    }
                } else if(1 == mode && this.slotPriority[j] < k) {
                    chosen = j;
                    k = this.slotPriority[j];
                }
            }

            if(1 == mode) {
                if(k >= priority) {
                    return;
                }
            }
        }

        if(chosen < 0) {
            return;
        }
        this.slotIds[chosen] = slotId;
        this.slotPriority[chosen] = priority;
        this.slotArg2[chosen] = arg2;
        this.slotArg3[chosen] = arg3;
        // The scaled duration from SlotTable is added on top of the caller's delay, so both
        // lengthen the time the slot stays busy.
        this.slotExpiry[chosen] = now + extraDelay + delay;

    }

    /**
     * Follows the same selection rules as insertSlotFirst; only the int passed to SlotTable.get
     * differs.
     */
    final void insertSlotSecond(int slotId, int priority, int arg2, int arg3, int now, int delay) {
        int allReady = 1;
        int allBusy = 1;

        // A slot whose expiry equals now counts as free: expiry 25 with now 25 clears allBusy.
        for(int i = 0; i < 4; ++i) {
            if(this.slotExpiry[i] > now) {
                allReady = 0;
            } else {
                allBusy = 0;
            }
        }

        int chosen = -1;
        int mode = -1;
        int extraDelay = 0;

        if(slotId >= 0) {
            SlotInfo info = SlotTable.get(slotId, -453154258);
            mode = 1003116765 * info.mode;
            extraDelay = -102270561 * info.duration;
        }

        int k;
        int j;
        if(allBusy == 0) {
            // Resetting the cursor only when all slots are free keeps the rotation going across
            // calls while some are busy: with the cursor at 3 and slots 1 and 3 free, slot 3 is
            // picked and the cursor wraps to 0.
            if(allReady != 0) {
                this.rotationCursor = 0;
            }

            for(k = 0; k < 4; ++k) {
                j = this.rotationCursor;
                this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                if(this.slotExpiry[j] <= now) {
                    chosen = j;
                    break;
                }
            }
        } else {
            if(mode == -1) {
                return;
            }

            chosen = 0;
            k = 0;

            if(mode == 0) {
                k = this.slotExpiry[0];
            } else if(mode == 1) {
                k = this.slotPriority[0];
            }

            for(j = 1; j < 4; ++j) {
                if(mode == 0) {
                    if(this.slotExpiry[j] < k) {
                        chosen = j;
                        k = this.slotExpiry[j];
                    }
                } else if(1 == mode && this.slotPriority[j] < k) {
                    chosen = j;
                    k = this.slotPriority[j];
                }
            }

            // A request that loses the mode-1 comparison changes nothing, not even rotationCursor,
            // which this branch never moves.
            if(1 == mode) {
                if(k >= priority) {
                    return;
                }
            }
        }

        if(chosen < 0) {
            return;
        }
        this.slotIds[chosen] = slotId;
        this.slotPriority[chosen] = priority;
        this.slotArg2[chosen] = arg2;
        this.slotArg3[chosen] = arg3;
        this.slotExpiry[chosen] = now + extraDelay + delay;

    }

    /**
     * Repeats the four-slot chooser; a change to the selection rules has to be made in queueSlotAt
     * and in all five insert methods alike to keep their behaviour in step.
     */
    final void insertSlotThird(int slotId, int priority, int arg2, int arg3, int now, int delay) {
        int allReady = 1;
        int allBusy = 1;

        for(int i = 0; i < 4; ++i) {
            if(this.slotExpiry[i] > now) {
                allReady = 0;
            } else {
                allBusy = 0;
            }
        }

        int chosen = -1;
        int mode = -1;
        int extraDelay = 0;

        // With slotId 12, SlotTable.get(12) supplies the mode and duration; with slotId -1,
        // neither is read.
        if(slotId >= 0) {
            SlotInfo info = SlotTable.get(slotId, -1881653493);
            mode = 1003116765 * info.mode;
            extraDelay = -102270561 * info.duration;
        }

        int k;
        int j;
        if(allBusy == 0) {
            if(allReady != 0) {
                this.rotationCursor = 0;
            }

            // The loop runs at most four times and always finds a slot, because this branch is
            // entered only when at least one expiry is at or below now.
            for(k = 0; k < 4; ++k) {
                j = this.rotationCursor;
                this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                if(this.slotExpiry[j] <= now) {
                    chosen = j;
                    break;
                }
            }
        } else {
            if(mode == -1) {
                return;
            }

            chosen = 0;
            k = 0;

            if(mode == 0) {
                k = this.slotExpiry[0];
            } else if(mode == 1) {
                k = this.slotPriority[0];
            }

            for(j = 1; j < 4; ++j) {
                if(mode == 0) {
                    if(this.slotExpiry[j] < k) {
                        chosen = j;
                        k = this.slotExpiry[j];
                    }
                } else if(1 == mode && this.slotPriority[j] < k) {
                    chosen = j;
                    k = this.slotPriority[j];
                }
            }

            if(1 == mode) {
                if(k >= priority) {
                    return;
                }
            }
        }

        if(chosen < 0) {
            return;
        }
        this.slotIds[chosen] = slotId;
        this.slotPriority[chosen] = priority;
        this.slotArg2[chosen] = arg2;
        this.slotArg3[chosen] = arg3;
        // The sum is plain int arithmetic, so a very large now or delay wraps around like any
        // other int sum.
        this.slotExpiry[chosen] = now + extraDelay + delay;
    }

    /**
     * Same contract as insertSlotFirst: at most one slot changes per call, and none when the
     * request is dropped.
     */
    final void insertSlotFourth(int slotId, int priority, int arg2, int arg3, int now, int delay) {
        int allReady = 1;
        int allBusy = 1;

        for(int i = 0; i < 4; ++i) {
            if(this.slotExpiry[i] > now) {
                allReady = 0;
            } else {
                allBusy = 0;
            }
        }

        int chosen = -1;
        int mode = -1;
        int extraDelay = 0;

        if(slotId >= 0) {
            SlotInfo info = SlotTable.get(slotId, -229171920);
            mode = 1003116765 * info.mode;
            extraDelay = -102270561 * info.duration;
        }

        int k;
        int j;
        // Whether every slot is busy decides between eviction and plain round-robin; one expired
        // slot is enough for round-robin, whatever the mode.
        if(allBusy == 0) {
            if(allReady != 0) {
                this.rotationCursor = 0;
            }

            for(k = 0; k < 4; ++k) {
                j = this.rotationCursor;
                this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                if(this.slotExpiry[j] <= now) {
                    chosen = j;
                    break;
                }
            }
        } else {
            if(mode == -1) {
                return;
            }

            chosen = 0;
            k = 0;

            // Mode 0 example: expiries 90, 70, 80, 70 with now 60 are all busy and replace slot 1.
            if(mode == 0) {
                k = this.slotExpiry[0];
            } else if(mode == 1) {
                k = this.slotPriority[0];
            }

            for(j = 1; j < 4; ++j) {
                if(mode == 0) {
                    if(this.slotExpiry[j] < k) {
                        chosen = j;
                        k = this.slotExpiry[j];
                    }
                } else if(1 == mode && this.slotPriority[j] < k) {
                    chosen = j;
                    k = this.slotPriority[j];
                }
            }

            if(1 == mode) {
                if(k >= priority) {
                    return;
                }
            }
        }

        if(chosen < 0) {
            return;
        }
        this.slotIds[chosen] = slotId;
        this.slotPriority[chosen] = priority;
        this.slotArg2[chosen] = arg2;
        this.slotArg3[chosen] = arg3;
        this.slotExpiry[chosen] = now + extraDelay + delay;

    }

    /**
     * Another instance of the slot chooser, again with no guard argument and no wrapping.
     */
    final void insertSlotFifth(int slotId, int priority, int arg2, int arg3, int now, int delay) {
        int allReady = 1;
        int allBusy = 1;

        for(int i = 0; i < 4; ++i) {
            if(this.slotExpiry[i] > now) {
                allReady = 0;
            } else {
                allBusy = 0;
            }
        }

        int chosen = -1;
        int mode = -1;
        int extraDelay = 0;

        if(slotId >= 0) {
            SlotInfo info = SlotTable.get(slotId, -417884754);
            mode = 1003116765 * info.mode;
            extraDelay = -102270561 * info.duration;
        }

        int k;
        int j;
        if(allBusy == 0) {
            if(allReady != 0) {
                this.rotationCursor = 0;
            }

            for(k = 0; k < 4; ++k) {
                j = this.rotationCursor;
                this.rotationCursor = (byte)((this.rotationCursor + 1) % 4);
                if(this.slotExpiry[j] <= now) {
                    chosen = j;
                    break;
                }
            }
        } else {
            if(mode == -1) {
                return;
            }

            chosen = 0;
            k = 0;

            // k starts from slot 0's value, so slot 0 wins unless a later slot is strictly
            // smaller.
            if(mode == 0) {
                k = this.slotExpiry[0];
            } else if(mode == 1) {
                k = this.slotPriority[0];
            }

            for(j = 1; j < 4; ++j) {
                if(mode == 0) {
                    if(this.slotExpiry[j] < k) {
                        chosen = j;
                        k = this.slotExpiry[j];
                    }
                } else if(1 == mode && this.slotPriority[j] < k) {
                    chosen = j;
                    k = this.slotPriority[j];
                }
            }

            if(1 == mode) {
                if(k >= priority) {
                    return;
                }
            }
        }

        if(chosen < 0) {
            return;
        }
        this.slotIds[chosen] = slotId;
        this.slotPriority[chosen] = priority;
        this.slotArg2[chosen] = arg2;
        this.slotArg3[chosen] = arg3;
        this.slotExpiry[chosen] = now + extraDelay + delay;

    }

    /**
     * Allocates the four-element slot arrays, the ten-element cooldowns, slotStartTimes and
     * slotFlags, and an empty pendingList, and seeds many int fields with fixed constants. Fields
     * it does not assign, such as slotCount and offsetY, keep Java defaults.
     */
    SlotScheduler() {
        try {
            this.enabled = false;
            this.timeoutTicks = -1088565851;
            this.speedFactor = 1518725875;
            this.originY = -1307251379;
            this.dirtyFlag = 1333074911;
            this.refreshTicks = -1543396181;
            this.retryCount = -2021264521;
            this.sizeLimit = 507716617;
            this.lastTickTime = -240794083;
            this.cooldownTicks = -266386093;
            this.label = null;
            this.busy = false;
            this.maxRetries = 1538747996;
            this.pauseFlag = 0;
            this.counter = 0;
            this.rotationCursor = 0;
            // The slot arrays must have length 4, because every slot method indexes them directly
            // with 0 to 3.
            this.slotIds = new int[4];
            this.slotPriority = new int[4];
            this.slotExpiry = new int[4];
            this.slotArg2 = new int[4];
            this.slotArg3 = new int[4];
            // pendingList starts empty, so the first queue call always inserts, since count 0 is
            // below 4.
            this.pendingList = new LinkedQueue();
            this.frameCounter = -680784325;
            this.forced = false;
            this.resetTimer = -1899177603;
            this.waitTicks = -272585835;
            this.startX = 0;
            this.offsetX = 0;
            this.scheduledAt = -448068719;
            this.pendingCount = 0;
            this.activeCount = 0;
            this.startY = 0;
            this.pendingPriority = 0;
            this.cycleCounter = 1704815623;
            this.originX = 0;
            this.activeKey = 0;
            this.totalCount = 0;
            this.maxSlots = -717162584;
            this.stepCount = 0;
            this.delayTicks = 500072544;
            this.usedCounter = 0;
            this.cooldowns = new int[10];
            this.slotStartTimes = new int[10];
            this.slotFlags = new byte[10];
            this.spawnCounter = 0;
            this.clearedCount = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.<init>()");
        }
    }

    /**
     * Returns false in this class; a subclass can override it, since the method is not final.
     */
    boolean isFinished(byte unused) {
        try {
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bz.z()");
        }
    }

}
