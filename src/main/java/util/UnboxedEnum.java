/*
 * Undoes the +1 shift: stored 3 gives ordinal 2, unset 0 gives -1.
 */
package util;

/**
 * Enum values stored as plain ints, ordinal + 1, so that 0 stays free for "unset".
 */
public final class UnboxedEnum {
    public static int ordinal(int value) {
        return value - 1;
    }
}
