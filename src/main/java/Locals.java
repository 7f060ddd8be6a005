/**
 * The int locals of the script that runs now.
 */
final class Locals {

    static int[] intLocals;
}
