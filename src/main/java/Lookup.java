/**
 * Where a target's local scripts stand: index and count, stored times -96171429 and 4010327.
 */
final class Lookup {

    final int index;
    final int count;

    Lookup(int index, int count) {
        this.index = index * -96171429;
        this.count = count * 4010327;
    }
}
