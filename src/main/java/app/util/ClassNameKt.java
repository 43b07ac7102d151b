package app.util;

public abstract class ClassNameKt extends StringBase {
    public static String simpleName(String str) {
        // "a.b.C" gives "C"; a name without a dot is returned as is.
        int lastIndexOf = str.lastIndexOf('.', str.length() - 1);
        if (lastIndexOf != -1) {
            str = str.substring(lastIndexOf + 1, str.length());
        }
        return str;
    }
}
