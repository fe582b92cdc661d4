/*
 * Writes ints and shorts as big-endian bytes, staging each value in one reusable 4-byte buffer.
 */
package app.brilator;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BinaryWriter extends FilterOutputStream {
    public final ByteBuffer buffer;
    
    public BinaryWriter(OutputStream stream){
        super(stream);
        this.buffer = ByteBuffer.allocate(4);
    }

    public final void writeInt(int i) throws IOException {
        ByteBuffer b=buffer;
        ((Buffer) b).rewind();
        b.putInt(i);
        out.write(b.array());
    }

    public final void writeShort(short s) throws IOException {
        ByteBuffer b=buffer;
        ((Buffer) b).rewind();
        b.putShort(s);
        // Only the first two bytes hold the short, because after the rewind putShort fills indices
        // 0 and 1, and the rest keep older data.
        out.write(b.array(), 0, 2);
    }
}
