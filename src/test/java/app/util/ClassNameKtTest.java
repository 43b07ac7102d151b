/*
 * Checks that simpleName keeps the text after the last dot, or the whole name when there is no
 * dot.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassNameKtTest {
    @Test
    public void simpleNameIsThePartAfterTheLastDot() {
        assertEquals("C", ClassNameKt.simpleName("a.b.C"));
        assertEquals("Plain", ClassNameKt.simpleName("Plain"));
    }
}
