/*
 * Reads the root offset little-endian from the buffer's position.
 */
package metadata;

import core.BufferTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Stand-in for the emoji engine's metadata: the root table of a metadata flatbuffer. */
public class EmojiMetadata extends BufferTable {
    public EmojiMetadata(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }
}
