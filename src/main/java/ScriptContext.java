/**
 * What a script run starts from: args[0] is the script id (or the Target of a local script) and
 * the rest its arguments. The int fields hold their values times the inverses of the constants
 * that EntityDefinition.runScript reads them with (ScriptContext.intArgA: 793282393, and so on).
 */
final class ScriptContext {

    Object[] args;
    int scriptId;
    int intArgA;
    int intArgB;
    int intArgC;
    int intArgD;
    int intArgE;
    Config config;
    Config secondaryConfig;
    String eventOpbase;
    int stackDepth;
}
