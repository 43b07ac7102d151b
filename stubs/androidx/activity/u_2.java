package androidx.activity;

/** Stand-in for a support library's back-press type that CallbackHolder declares; a bare type. */
public class u_2 {
}
