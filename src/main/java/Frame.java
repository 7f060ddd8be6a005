/**
 * A caller's place, kept while the script it called runs. pc is stored encoded by the interpreter.
 */
final class Frame {

    Script script;
    int pc;
    int[] intLocals;
    String[] stringLocals;
}
