package app.util;

/**
 * Base of the string helper classes.
 */
public abstract class StringBase {
}
