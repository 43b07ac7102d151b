package androidx.fragment.app;

/** Stand-in for a support library's fragment host that CallbackHolder accepts; a bare type. */
public class G_2 {
}
