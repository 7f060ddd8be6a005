/**
 * The script interpreter's int stack. position is stored encoded by the interpreter.
 */
final class IntStackPos {

    static int[] intStack = new int[1000];
    static int position;
}
