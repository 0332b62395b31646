/*
 * Three modes, DEFAULT, SIGNED and FIXED, with ordinals 0, 1 and 2.
 */
package app.util;

public enum SignMode {
    DEFAULT,
    SIGNED,
    FIXED;

}
