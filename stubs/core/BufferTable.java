/*
 * init also keeps position and buffer in public fields.
 */
package core;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** Stand-in for the emoji engine's flatbuffer table, handing on to flatbuffers-java's Table. */
public class BufferTable extends Table {
    public ByteBuffer buffer;
    public int position;

    protected void init(int position, ByteBuffer buffer) {
        __reset(position, buffer);
        this.position = position;
        this.buffer = buffer;
    }

    /** The offset of the field at this vtable offset, or 0 when the field is absent. */
    public int fieldOffset(int vtableOffset) {
        return __offset(vtableOffset);
    }
}
