/**
 * How a slot entry behaves when all four slots run: mode 0 displaces the soonest expiry, 1 a lower
 * priority, -1 nothing. duration is added to its expiry. Stored times -984400011 and 60121695.
 */
final class SlotInfo {

    final int mode;
    final int duration;

    SlotInfo(int mode, int duration) {
        this.mode = mode * -984400011;
        this.duration = duration * 60121695;
    }
}
