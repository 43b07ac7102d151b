package androidx.emoji2.text;

/** Stand-in for the emoji engine's helper: it holds the metadata repo. */
public class CompatInternal {
    public MetadataRepo metadataRepo;
}
