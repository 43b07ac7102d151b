package androidx.emoji2.text;

/** Stand-in for the emoji engine's helper: it holds the metadata holder c. */
public class f {
    public MetadataHolder c;
}
