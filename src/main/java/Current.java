/**
 * The target of the local script that runs now.
 */
final class Current {

    static Target target;
}
