package androidx.emoji2.text;

/**
 * Plain stand-in for the emoji engine, which is not rebuilt: a caller configures one by setting k,
 * and it counts as loaded once its helper holds emoji metadata.
 */
public class i_2 {
    /** The configured engine, null when none. */
    public static i_2 k;
    public f e;

    public static i_2 a() {
        return k;
    }

    /** The load state: 1 when loaded, 0 while not. */
    public int b() {
        return e != null && e.c != null && e.c.a != null ? 1 : 0;
    }
}
