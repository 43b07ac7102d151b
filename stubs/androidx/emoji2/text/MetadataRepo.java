package androidx.emoji2.text;

import metadata.EmojiMetadata;

/** Stand-in for the emoji engine's holder of the loaded emoji metadata. */
public class MetadataRepo {
    public EmojiMetadata metadataList;
}
