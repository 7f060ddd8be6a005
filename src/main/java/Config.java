/**
 * The settings block of a definition record, and the pair of values that a script run takes from
 * its context (valueA and valueB, stored times -1606913615 and 316459657).
 */
final class Config {

    int mode;
    byte flag;
    int primary;
    int secondary;
    int offsetA;
    int offsetB;
    int group;
    int valueA;
    int valueB;

    void setMode(int mode, int unused) {
        this.mode = mode;
    }

    void setFlag(byte flag, int unused) {
        this.flag = flag;
    }
}
