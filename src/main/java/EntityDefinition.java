/**
 * Holds a record read from a ByteBuffer (a name, a title, a level, a key and a Config built from
 * two shorts plus the constructor's arguments), with several getters that each return either the
 * name or the title. It also has static helpers: a two-bit read from Checker.flags, a bit
 * reversal, a coin formatter that adds digit separators and color markup, and runScript, a
 * bytecode interpreter. runScript keeps its int stack, string stack, locals and call frames in
 * static fields of IntStackPos, Locals and PacketFactory, resets them at the start of each run,
 * and hands opcodes of 100 and above to Ops.dispatch. Every method except the plain getters
 * rethrows RuntimeExceptions through ErrorWrapper.wrap with a tag string, and several take an
 * extra int that is either ignored or compared with a constant, throwing or returning when it
 * differs.
 */
public class EntityDefinition {

    /**
     * Set only in the constructor: the long read from the buffer times a fixed multiplier, with
     * wrap-around on overflow.
     */
    public final long key;
    /**
     * The unsigned byte read from the buffer times a fixed multiplier; the int product wraps, so
     * the stored value need not lie in 0 to 255.
     */
    public final int level;
    /**
     * Built fresh by the constructor from the two shorts read from the buffer and the flag and
     * group arguments.
     */
    public final Config config;

    /**
     * Package-private and assigned by the constructor from the first string read; getName,
     * getAltName and getDisplayName return it.
     */
    String name;
    /**
     * Assigned from the second string read; getSubtitle, getLabel, getDescription, getTitleValue
     * and getTitle return it.
     */
    String title;

    public static final int TYPE_NONE = 1;

    public static final int MAX_SIZE = 96;

    public static final int MAX_ID = 1012;

    /**
     * Reads two strings, an unsigned byte, a long and two unsigned shorts from buffer in this
     * fixed order, so the order must match the layout of the data; the int passed to each read
     * call is forwarded unchanged.
     */
    EntityDefinition(ByteBuffer buffer, byte flag, int group) {
        try {
            this.name = buffer.readString(-1414054729);
            this.title = buffer.readString(-1436395264);
            this.level = buffer.readUnsignedByte((byte) -47) * -1653530607;
            this.key = buffer.readLong(955900363) * -2052411762118439163L;
            // Both shorts are read before the Config exists because they are only stored into it
            // after it has been created and given its mode and flag.
            int primary = buffer.readUnsignedShort(-1338012999);
            int secondary = buffer.readUnsignedShort(-1338012999);
            // Config gets mode 2, the caller's flag, scaled primary, secondary and group values,
            // and both offsets set to zero.
            this.config = new Config();
            this.config.setMode(2, 1339285061);
            this.config.setFlag(flag, 743094900);
            this.config.primary = primary * -41801445;
            this.config.secondary = secondary * 1470282365;
            this.config.offsetA = 0;
            this.config.offsetB = 0;
            this.config.group = group * 1988838777;
        } catch (RuntimeException e) {
            // The wrapped result is thrown, so ErrorWrapper.wrap has to return a throwable; the
            // tag string goes with it.
            throw ErrorWrapper.wrap(e, "l.<init>()");
        }
    }

    /**
     * getSubtitle, getLabel, getDescription and getTitleValue all return title, while getAltName
     * and getName return name; none of them copies the string or checks it for null.
     */
    public String getSubtitle() {
        return this.title;
    }

    public String getLabel() {
        return this.title;
    }

    public String getDescription() {
        return this.title;
    }

    public String getAltName() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }

    public String getTitleValue() {
        return this.title;
    }

    /**
     * Returns name; the int argument is never read.
     */
    public String getDisplayName(int unused) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "l.m()");
        }
    }

    /**
     * Returns title; the int argument is never read.
     */
    public String getTitle(int unused) {
        try {
            return this.title;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "l.f()");
        }
    }

    // Two-bit field stored at bits 14-15 of the packed entry.
    public static int getFlagBits(int index, short unused) {
        // The entry is shifted right without sign extension and masked with 3, so the result is
        // always 0 to 3; for example an entry of 0xC000 gives 3 and 0x4000 gives 1. An index
        // outside Checker.flags throws ArrayIndexOutOfBoundsException, which is then wrapped.
        try {
            return (int) (Checker.flags[index] >>> 14 & 3L);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "l.q()");
        }
    }

    // Interprets the script until it returns; running more than maxOps instructions aborts it.
    static void runScript(ScriptContext context, int maxOps, int guard) {
        try {
            // args[0] picks the script: a Target when ScriptTypes.isLocal accepts the context's
            // script id, otherwise an Integer script id. Elements from index 1 on become the
            // script's arguments.
            Object[] args = context.args;
            Script script;
            if (ScriptTypes.isLocal(context.scriptId * -161292529, 1759858381)) {
                // Current.target is shared static state and is set before the lookup; its key,
                // scaled, selects the Lookup whose index and count are passed to
                // ScriptLoader.load.
                Current.target = (Target)args[0];
                Lookup lookup = Checker.lookup(264384233 * Current.target.key, (byte) 97);
                script = ScriptLoader.load(-161292529 * context.scriptId, -1579051565 * lookup.index, lookup.count * -653112729, -1788849120);
            } else {
                // If args[0] is not an Integer here, the cast throws ClassCastException, which the
                // outer handler wraps.
                script = Volume.getScript((Integer)args[0], 1479630296);
            }

            // A missing script ends the call on both guard branches, before any interpreter state
            // is reset and without the pendingReset flush.
            if (script == null) {
                if (guard != -1003049523) {
                    return;
                }
                return;
            }

            // The stack pointers, call depth and pendingReset are statics shared by every run, so
            // each run starts by clearing them and leaves them behind when it ends.
            IntStackPos.position = 0;
            PacketFactory.stringSp = 0;
            // pc starts at -1 because the loop increments before fetching, so the first
            // instruction run is opcodes[0].
            int pc = -1;
            int[] opcodes = script.opcodes;
            int[] operands = script.operands;
            // opcode is declared outside the loop so that the error report can name the opcode
            // that was running when an exception occurred.
            int opcode = -1;
            PacketFactory.callSp = 0;
            PacketFactory.pendingReset = false;

            // scriptFinished is left when Ops.dispatch returns 0, scriptReturned when the
            // outermost script returns, and scriptFailed after an exception has been logged. Each
            // of these exits, and a rethrown throwable, runs the same pendingReset flush.
            scriptFailed: {
                scriptReturned: {
                    scriptFinished: {
                        try {
                            try {
                                // Fresh locals are sized from the script's counts. Int and string
                                // arguments fill them from index 0 with separate counters; for
                                // example args {id, 5, "a", 7} give intLocals 5, 7 and
                                // stringLocals "a".
                                Locals.intLocals = new int[script.intLocalCount * 1952727759];
                                int intIndex = 0;
                                PacketFactory.stringLocals = new String[-1124477681 * script.stringLocalCount];
                                int stringIndex = 0;

                                // Starts at 1 because args[0] selects the script. Arguments that
                                // are neither Integer nor String take no slot.
                                for(int argIndex = 1; argIndex < args.length; ++argIndex) {
                                    if (guard != -1003049523) {
                                        throw new IllegalStateException();
                                    }

                                    if (args[argIndex] instanceof Integer) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        // Placeholder arguments are replaced with values from the context.
                                        int value = (Integer)args[argIndex];
                                        // The sentinel checks run one after another on the same
                                        // variable, so a substituted value that equals a later
                                        // sentinel is replaced again; for example, if the scaled
                                        // intArgA equals -2147483646, it is then replaced by the
                                        // intArgB value.
                                        if (-2147483647 == value) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            value = 488198377 * context.intArgA;
                                        }

                                        if (value == -2147483646) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            value = 95719815 * context.intArgB;
                                        }

                                        if (-2147483645 == value) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // The sentinels that read config or secondaryConfig
                                            // give -1 when that object is null rather than
                                            // throwing.
                                            if (context.config != null) {
                                                if (guard != -1003049523) {
                                                    throw new IllegalStateException();
                                                }

                                                value = context.config.valueA * -941148335;
                                            } else {
                                                value = -1;
                                            }
                                        }

                                        if (-2147483644 == value) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            value = -1089993721 * context.intArgC;
                                        }

                                        if (value == -2147483643) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            if (context.config != null) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                value = context.config.valueB * -648033351;
                                            } else {
                                                value = -1;
                                            }
                                        }

                                        if (value == -2147483642) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            if (context.secondaryConfig != null) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                value = context.secondaryConfig.valueA * -941148335;
                                            } else {
                                                value = -1;
                                            }
                                        }

                                        if (value == -2147483641) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            if (null != context.secondaryConfig) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                value = -648033351 * context.secondaryConfig.valueB;
                                            } else {
                                                value = -1;
                                            }
                                        }

                                        if (value == -2147483640) {
                                            value = -1330602393 * context.intArgD;
                                        }

                                        if (-2147483639 == value) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            value = context.intArgE * 327085889;
                                        }

                                        // More int arguments than intLocalCount throw
                                        // ArrayIndexOutOfBoundsException, which the Exception
                                        // handler logs instead of propagating.
                                        Locals.intLocals[intIndex++] = value;
                                    } else if (args[argIndex] instanceof String) {
                                        if (guard != -1003049523) {
                                            return;
                                        }

                                        String text = (String)args[argIndex];
                                        // Only the exact, case-sensitive text "event_opbase" is
                                        // replaced, and it becomes whatever context.eventOpbase
                                        // holds, which may be null.
                                        if (text.equals("event_opbase")) {
                                            text = context.eventOpbase;
                                        }

                                        PacketFactory.stringLocals[stringIndex++] = text;
                                    }
                                }

                                // opCount is never reset on a call, so maxOps limits all
                                // instructions, including those run in called scripts.
                                int opCount = 0;
                                PacketFactory.currentFrame = -504292245 * context.stackDepth;

                                while (true) {
                                    ++opCount;
                                    // The RuntimeException is caught by the Exception handler
                                    // below, so going past the limit is logged with the script
                                    // names and the opcode, not thrown to the caller; a maxOps of
                                    // 0 fails on the first instruction.
                                    if (opCount > maxOps) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        throw new RuntimeException();
                                    }

                                    // Jumps add the operand to pc, and this increment then moves
                                    // one further, so offsets are relative to the next
                                    // instruction: at pc 4 with an operand of 3, pc becomes 7 and
                                    // opcodes[8] runs next.
                                    ++pc;
                                    opcode = opcodes[pc];
                                    // Opcodes of 100 or more go to Ops.dispatch, with the flag
                                    // true only when the operand is exactly 1. A result of 0 ends
                                    // the script like a return, 2 throws, and any other value
                                    // continues.
                                    if (opcode >= 100) {
                                        boolean operandFlag;
                                        if (1 == script.operands[pc]) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            operandFlag = true;
                                        } else {
                                            operandFlag = false;
                                        }

                                        switch(Ops.dispatch(opcode, script, operandFlag, (byte) 125)) {
                                        case 0:
                                            break scriptFinished;
                                        case 1:
                                        default:
                                            break;
                                        case 2:
                                            throw new IllegalStateException();
                                        }
                                    } else if (guard != -1003049523) {
                                        throw new IllegalStateException();
                                    } else if (opcode == 0) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        // Opcode 0 pushes the literal operand onto the int stack.
                                        IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = operands[pc];
                                    } else if (1 == opcode) {
                                        // Opcode 1 pushes Settings.values at the operand's index;
                                        // an index outside the array throws and is logged.
                                        int settingId = operands[pc];
                                        IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = Settings.values[settingId];
                                    } else if (2 == opcode) {
                                        if (guard != -1003049523) {
                                            return;
                                        }

                                        int settingId = operands[pc];
                                        // Pops the top int into the setting, then calls
                                        // Sound.refresh for the same id.
                                        Settings.values[settingId] = IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843];
                                        Sound.refresh(settingId, (byte) 34);
                                    } else if (3 == opcode) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        // Opcode 3 puts this instruction's entry from
                                        // script.stringOperands on the string stack.
                                        PacketFactory.stringStack[(PacketFactory.stringSp -= 1975780739) * -114766123 - 1] = script.stringOperands[pc];
                                    } else if (opcode == 6) {
                                        // Opcode 6 is an unconditional relative jump.
                                        pc += operands[pc];
                                    } else if (opcode == 7) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        // Opcodes 7 to 10, 31 and 32 drop two ints and compare the
                                        // one pushed first with the one pushed second, jumping on
                                        // !=, ==, <, >, <= and >= in that order; for example,
                                        // pushing 2 and then 5 before opcode 9 tests 2 < 5 and
                                        // jumps.
                                        IntStackPos.position -= 359123386;
                                        if (IntStackPos.intStack[-1237576843 * IntStackPos.position] != IntStackPos.intStack[1 + -1237576843 * IntStackPos.position]) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            pc += operands[pc];
                                        }
                                    } else if (opcode == 8) {
                                        IntStackPos.position -= 359123386;
                                        if (IntStackPos.intStack[1 + IntStackPos.position * -1237576843] == IntStackPos.intStack[IntStackPos.position * -1237576843]) {
                                            pc += operands[pc];
                                        }
                                    } else if (9 == opcode) {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        IntStackPos.position -= 359123386;
                                        if (IntStackPos.intStack[-1237576843 * IntStackPos.position] < IntStackPos.intStack[-1237576843 * IntStackPos.position + 1]) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            pc += operands[pc];
                                        }
                                    } else if (opcode == 10) {
                                        IntStackPos.position -= 359123386;
                                        if (IntStackPos.intStack[IntStackPos.position * -1237576843] > IntStackPos.intStack[1 + IntStackPos.position * -1237576843]) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            pc += operands[pc];
                                        }
                                    } else if (opcode != 21) {
                                        if (opcode == 25) {
                                            int functionId = operands[pc];
                                            // Opcode 25 pushes the result of Functions.call for
                                            // the function id in the operand.
                                            IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = Functions.call(functionId, 409746497);
                                        } else if (27 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcode 27 pops one int and passes it, with the
                                            // operand, to Bits.apply.
                                            Bits.apply(operands[pc], IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843], 1641191614);
                                        } else if (opcode == 31) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            IntStackPos.position -= 359123386;
                                            if (IntStackPos.intStack[-1237576843 * IntStackPos.position] <= IntStackPos.intStack[1 + -1237576843 * IntStackPos.position]) {
                                                if (guard != -1003049523) {
                                                    throw new IllegalStateException();
                                                }

                                                pc += operands[pc];
                                            }
                                        } else if (32 == opcode) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            IntStackPos.position -= 359123386;
                                            if (IntStackPos.intStack[-1237576843 * IntStackPos.position] >= IntStackPos.intStack[1 + IntStackPos.position * -1237576843]) {
                                                pc += operands[pc];
                                            }
                                        } else if (33 == opcode) {
                                            // Opcodes 33 and 34 move ints between the stack and
                                            // the current locals at the operand's index.
                                            IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = Locals.intLocals[operands[pc]];
                                        } else if (opcode == 34) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            Locals.intLocals[operands[pc]] = IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843];
                                        } else if (opcode == 35) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcodes 35 and 36 move strings between the string
                                            // stack and the current string locals at the operand's
                                            // index.
                                            PacketFactory.stringStack[(PacketFactory.stringSp -= 1975780739) * -114766123 - 1] = PacketFactory.stringLocals[operands[pc]];
                                        } else if (36 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            PacketFactory.stringLocals[operands[pc]] = PacketFactory.stringStack[(PacketFactory.stringSp -= -1975780739) * -114766123];
                                        } else if (37 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcode 37 drops count strings and passes the index
                                            // of the lowest of them to Joiner.join, then stores
                                            // the single result in their place; for example, "a",
                                            // "b", "c" on top with a count of 3 are replaced by
                                            // one string.
                                            int count = operands[pc];
                                            PacketFactory.stringSp -= count * -1975780739;
                                            String joined = Joiner.join(PacketFactory.stringStack, PacketFactory.stringSp * -114766123, count, 1648987580);
                                            PacketFactory.stringStack[(PacketFactory.stringSp -= 1975780739) * -114766123 - 1] = joined;
                                        } else if (38 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcodes 38 and 39 drop the top int or the top string
                                            // without reading it.
                                            IntStackPos.position -= 179561693;
                                        } else if (39 == opcode) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            PacketFactory.stringSp -= -1975780739;
                                        } else if (opcode == 40) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            // Opcode 40 calls another script. A null from
                                            // Volume.getScript leads to a NullPointerException,
                                            // which is logged as a failure.
                                            Script callee = Volume.getScript(operands[pc], 632357597);
                                            int[] calleeInts = new int[1952727759 * callee.intLocalCount];
                                            String[] calleeStrings = new String[callee.stringLocalCount * -1124477681];

                                            for(int i = 0; i < -1077473933 * callee.intArgCount; ++i) {
                                                // Arguments are copied from the top of the stacks in
                                                // push order; for a callee with two int arguments
                                                // and x then y on top, calleeInts[0] is x and
                                                // calleeInts[1] is y.
                                                calleeInts[i] = IntStackPos.intStack[IntStackPos.position * -1237576843 - callee.intArgCount * -1077473933 + i];
                                            }

                                            for(int i = 0; i < -503680987 * callee.stringArgCount; ++i) {
                                                calleeStrings[i] = PacketFactory.stringStack[i + (PacketFactory.stringSp * -114766123 - callee.stringArgCount * -503680987)];
                                            }

                                            // The arguments are removed from the caller's stacks
                                            // only after being copied, so the callee starts with
                                            // them only in its locals.
                                            IntStackPos.position -= callee.intArgCount * -1137047481;
                                            PacketFactory.stringSp -= callee.stringArgCount * -1286347759;
                                            // The frame saves the caller's script, its pc at the
                                            // call instruction and its locals arrays; on return
                                            // the loop's increment moves past the call.
                                            Frame frame = new Frame();
                                            frame.script = script;
                                            frame.pc = pc * -1779045897;
                                            frame.intLocals = Locals.intLocals;
                                            frame.stringLocals = PacketFactory.stringLocals;
                                            PacketFactory.callStack[(PacketFactory.callSp -= 190621027) * 545127349 - 1] = frame;
                                            script = callee;
                                            opcodes = callee.opcodes;
                                            operands = callee.operands;
                                            // pc -1 makes the callee start at its first
                                            // instruction on the next iteration.
                                            pc = -1;
                                            Locals.intLocals = calleeInts;
                                            PacketFactory.stringLocals = calleeStrings;
                                        } else if (opcode == 42) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcodes 42 and 43 read and write Ops.hooks values by
                                            // the operand's id, pushing or popping one int.
                                            IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = Ops.hooks.getValue(operands[pc], (byte) 6);
                                        } else if (43 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            Ops.hooks.setValue(operands[pc], IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843], 920518911);
                                        } else if (44 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // The operand packs the array id in its high 16 bits
                                            // and the type in its low 16 bits; for example 0x20069
                                            // means array 2, type 105. The size is popped and must
                                            // be 0 to 5000, or a RuntimeException is thrown and
                                            // logged.
                                            int arrayId = operands[pc] >> 16;
                                            int arrayType = operands[pc] & 65535;
                                            int size = IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843];
                                            if (size < 0) {
                                                throw new RuntimeException();
                                            }

                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            if (size > 5000) {
                                                throw new RuntimeException();
                                            }

                                            // arraySizes is updated before the fill, so
                                            // arrays[arrayId] must already hold at least size
                                            // elements or the fill throws after the size has been
                                            // changed.
                                            PacketFactory.arraySizes[arrayId] = size;
                                            int fill = -1;
                                            // Type 105 fills the array with 0; every other type
                                            // fills it with -1.
                                            if (105 == arrayType) {
                                                if (guard != -1003049523) {
                                                    throw new IllegalStateException();
                                                }

                                                fill = 0;
                                            }

                                            for(int i = 0; i < size; ++i) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                PacketFactory.arrays[arrayId][i] = fill;
                                            }
                                        } else if (45 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcode 45 pops an index and pushes that element. The
                                            // bound is the size recorded by opcode 44, not the
                                            // backing array's length, and an index outside 0 to
                                            // size-1 throws and is logged.
                                            int arrayId = operands[pc];
                                            int index = IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843];
                                            if (index < 0) {
                                                throw new RuntimeException();
                                            }

                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            if (index < PacketFactory.arraySizes[arrayId]) {
                                                IntStackPos.intStack[(IntStackPos.position += 179561693) * -1237576843 - 1] = PacketFactory.arrays[arrayId][index];
                                            } else {
                                                if (guard != -1003049523) {
                                                    throw new IllegalStateException();
                                                }

                                                throw new RuntimeException();
                                            }
                                        } else if (46 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcode 46 drops two ints: the one pushed first is
                                            // the index and the one pushed second is the value to
                                            // store, with the same bounds rule as opcode 45.
                                            int arrayId = operands[pc];
                                            IntStackPos.position -= 359123386;
                                            int index = IntStackPos.intStack[-1237576843 * IntStackPos.position];
                                            if (index < 0) {
                                                throw new RuntimeException();
                                            }

                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            if (index < PacketFactory.arraySizes[arrayId]) {
                                                PacketFactory.arrays[arrayId][index] = IntStackPos.intStack[1 + IntStackPos.position * -1237576843];
                                            } else {
                                                if (guard != -1003049523) {
                                                    throw new IllegalStateException();
                                                }

                                                throw new RuntimeException();
                                            }
                                        } else if (47 == opcode) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            // Opcode 47 pushes the hook text for the operand's id,
                                            // using Strings.defaultText when the hook returns
                                            // null.
                                            String text = Ops.hooks.getText(operands[pc], (byte) 0);
                                            if (text == null) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                text = Strings.defaultText;
                                            }

                                            PacketFactory.stringStack[(PacketFactory.stringSp -= 1975780739) * -114766123 - 1] = text;
                                        } else if (48 == opcode) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            // Opcodes 48 and 50 pop a string into the hook's text
                                            // or name, and opcode 49 pushes the name without any
                                            // null replacement.
                                            Ops.hooks.setText(operands[pc], PacketFactory.stringStack[(PacketFactory.stringSp -= -1975780739) * -114766123], (byte) 15);
                                        } else if (opcode == 49) {
                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            String name = Ops.hooks.getName(operands[pc], 897961099);
                                            PacketFactory.stringStack[(PacketFactory.stringSp -= 1975780739) * -114766123 - 1] = name;
                                        } else if (opcode == 50) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            Ops.hooks.setName(operands[pc], PacketFactory.stringStack[(PacketFactory.stringSp -= -1975780739) * -114766123], 12847051);
                                        } else {
                                            // Any other opcode below 100 throws
                                            // IllegalStateException, which the Exception handler
                                            // logs as a script failure.
                                            if (opcode != 60) {
                                                throw new IllegalStateException();
                                            }

                                            if (guard != -1003049523) {
                                                return;
                                            }

                                            // Opcode 60 pops a value and looks it up in the switch
                                            // table the operand selects; a missing case falls
                                            // through to the next instruction and a found one adds
                                            // its offset to pc.
                                            CaseJump caseJump = script.switchTables[operands[pc]].get(IntStackPos.intStack[(IntStackPos.position -= 179561693) * -1237576843]);
                                            if (caseJump != null) {
                                                if (guard != -1003049523) {
                                                    return;
                                                }

                                                pc += caseJump.offset;
                                            }
                                        }
                                    } else {
                                        if (guard != -1003049523) {
                                            throw new IllegalStateException();
                                        }

                                        // Returning at call depth zero ends the whole run.
                                        // Otherwise the newest frame is popped and its script,
                                        // arrays, pc and locals are restored.
                                        if (PacketFactory.callSp * 545127349 == 0) {
                                            if (guard != -1003049523) {
                                                throw new IllegalStateException();
                                            }

                                            break scriptReturned;
                                        }

                                        // The stacks are not cleared on return, so values the
                                        // callee left on them stay there for the caller.
                                        Frame frame = PacketFactory.callStack[(PacketFactory.callSp -= -190621027) * 545127349];
                                        script = frame.script;
                                        opcodes = script.opcodes;
                                        operands = script.operands;
                                        pc = frame.pc * -1715361849;
                                        Locals.intLocals = frame.intLocals;
                                        PacketFactory.stringLocals = frame.stringLocals;
                                    }
                                }
                            } catch (Exception e) {
                                // The report lists the current script's name, then the names of
                                // the saved frames' scripts from the newest down to the oldest,
                                // then the last opcode fetched.
                                StringBuilder message = new StringBuilder(30);
                                message.append(script.name).append(" ");

                                for(int i = 545127349 * PacketFactory.callSp - 1; i >= 0; --i) {
                                    if (guard != -1003049523) {
                                        throw new IllegalStateException();
                                    }

                                    message.append(PacketFactory.callStack[i].script.name).append(" ");
                                }

                                message.append(opcode);
                                Model.logError(message.toString(), e, -2092152085);
                                // The exception is logged, not rethrown, so script errors do not
                                // reach the caller of runScript.
                                break scriptFailed;
                            }
                        } catch (Throwable e) {
                            // Reached by Errors and by anything thrown while the Exception handler
                            // builds or logs its report; pending events are flushed before the
                            // throwable is rethrown.
                            if (PacketFactory.pendingReset) {
                                PacketFactory.resetting = true;
                                Events.flushEvents(-187598326);
                                PacketFactory.resetting = false;
                                PacketFactory.pendingReset = false;
                            }

                            throw e;
                        }
                    }

                    // resetting stays true only while Events.flushEvents runs, and both flags are
                    // cleared afterwards so a later run starts without a pending flush.
                    if (PacketFactory.pendingReset) {
                        PacketFactory.resetting = true;
                        Events.flushEvents(1869543290);
                        PacketFactory.resetting = false;
                        PacketFactory.pendingReset = false;
                    }

                    return;
                }

                // The outermost return runs the same flush, with a guard check first.
                if (PacketFactory.pendingReset) {
                    if (guard != -1003049523) {
                        throw new IllegalStateException();
                    }

                    PacketFactory.resetting = true;
                    Events.flushEvents(1230134242);
                    PacketFactory.resetting = false;
                    PacketFactory.pendingReset = false;
                }

                return;
            }

            // The failure path, reached after logging, also flushes pending events before the
            // method ends normally.
            if (PacketFactory.pendingReset) {
                PacketFactory.resetting = true;
                Events.flushEvents(-445009100);
                PacketFactory.resetting = false;
                PacketFactory.pendingReset = false;
            }

        } catch (RuntimeException e) {
            // This also wraps RuntimeExceptions rethrown by the Throwable handler, after their
            // flush.
            throw ErrorWrapper.wrap(e, "l.f()");
        }
    }

    /**
     * Returns the low count bits of value in reverse order; for example value 6 (binary 110) with
     * count 3 gives 3 (011), and value 1 with count 4 gives 8. Higher bits are ignored, and a
     * count of zero or less returns 0 without checking the guard.
     */
    public static int reverseBits(int value, int count, int guard) {
        try {
            int result = 0;

            for(; count > 0; --count) {
                // The guard must be below -1190912875 whenever count is positive, or this throws.
                if (guard >= -1190912875) {
                    throw new IllegalStateException();
                }
                // Each step moves the lowest remaining bit of value into the bottom of result;
                // after 32 steps value is zero, so a larger count only shifts zeros in and pushes
                // earlier bits out.
                result = result << 1 | value & 1;
                value >>>= 1;
            }

            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "l.w()");
        }
    }

    static final String formatCoins(int amount, int guard) {
        try {
            String text = Integer.toString(amount);
            // Separators are inserted from the right so that the smaller indices still to be used
            // stay valid; for example 1234567 becomes "1", separator, "234", separator, "567".
            for(int i = text.length() - 3; i > 0; i -= 3) {
                text = text.substring(0, i) + Markup.separator + text.substring(i);
            }

            // The length checks count the separators too. With a one-character separator, 10000000
            // gives a length of 10 and takes this branch, keeping its first two characters "10"
            // before Strings.millionSuffix.
            if (text.length() > 9) {
                if (guard <= 1125391644) {
                    throw new IllegalStateException();
                } else {
                    // The short form is followed by the full separated number between
                    // Markup.openTag and Markup.closeTag; each of the three branches passes a
                    // different value to Colors.tag.
                    return " " + Colors.tag(65408, -792629541) + text.substring(0, text.length() - 8) + Strings.millionSuffix + " " + Markup.openTag + text + Markup.closeTag + Markup.resetTag;
                }
            } else if (text.length() > 6) {
                if (guard <= 1125391644) {
                    throw new IllegalStateException();
                } else {
                    return " " + Colors.tag(16777215, -792629541) + text.substring(0, text.length() - 4) + Strings.thousandSuffix + " " + Markup.openTag + text + Markup.closeTag + Markup.resetTag;
                }
            } else {
                // Smaller amounts get no suffix, no second copy and no guard check.
                return " " + Colors.tag(16776960, -792629541) + text + Markup.resetTag;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "l.iq()");
        }
    }
}
