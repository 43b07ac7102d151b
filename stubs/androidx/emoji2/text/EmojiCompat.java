package androidx.emoji2.text;

/**
 * Plain stand-in for the emoji engine, which is not rebuilt: a caller configures one with reset,
 * and it counts as loaded once its helper holds emoji metadata.
 */
public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    /** The configured engine, null when none. */
    private static EmojiCompat instance;
    public CompatInternal helper;

    public static boolean isConfigured() {
        return instance != null;
    }

    /**
     * Gives null when nothing is configured, unlike EmojiCompat, which throws
     * IllegalStateException.
     */
    public static EmojiCompat get() {
        return instance;
    }

    /** Configures the given engine, or none for null. */
    public static EmojiCompat reset(EmojiCompat emojiCompat) {
        instance = emojiCompat;
        return instance;
    }

    public int getLoadState() {
        return helper != null && helper.metadataRepo != null
                && helper.metadataRepo.metadataList != null ? LOAD_STATE_SUCCEEDED : LOAD_STATE_LOADING;
    }
}
