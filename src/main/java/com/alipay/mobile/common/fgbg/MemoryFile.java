package com.alipay.mobile.common.fgbg;

import android.os.SharedMemory;
import android.system.ErrnoException;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Wraps a SharedMemory region with one read-write mapping. Every access repositions the mapped
 * ByteBuffer first, so each stream keeps its own offset and does not depend on the buffer's
 * position.
 */
public class MemoryFile {

    private final SharedMemory sharedMemory;

    private ByteBuffer buffer;

    /**
     * Creates a shared memory region and maps it for reading and writing.
     *
     * @param name      name for the shared memory region.
     * @param length    size of the region in bytes.
     * @throws IOException if the region could not be created or mapped.
     */
    public MemoryFile(String name, int length) throws IOException {
        try {
            sharedMemory = SharedMemory.create(name, length);
            buffer = sharedMemory.mapReadWrite();
        } catch (ErrnoException ex) {
            // Errors from the platform are rethrown as IOException so callers deal with a single
            // exception type.
            throw new IOException(ex);
        }
    }

    public MemoryFile(@NonNull SharedMemory sharedMemory) throws IOException {
        try {
            // Takes ownership of the given region: close() closes it.
            this.sharedMemory = sharedMemory;
            buffer = sharedMemory.mapReadWrite();
        } catch (ErrnoException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Unmaps the buffer and closes the shared memory.
     */
    public void close() {
        // The buffer is unmapped before the region is closed.
        deactivate();
        sharedMemory.close();
    }

    /**
     * Unmaps the buffer; later reads and writes throw an IOException.
     */
    public void deactivate() {
        if (buffer != null) {
            SharedMemory.unmap(buffer);
            // Clearing the field makes later reads and writes throw IOException and makes repeated
            // deactivate calls do nothing.
            buffer = null;
        }
    }

    /**
     * Returns the {@link InputStream} that can be used to read from this memory file.
     */
    public InputStream getInputStream() {
        return new MemoryInputStream();
    }


    /**
     * Returns the {@link OutputStream} that can be used to write to this memory file.
     */
    public OutputStream getOutputStream() {
        return new MemoryOutputStream();
    }

    public SharedMemory getSharedMemory() {
        return sharedMemory;
    }

    /**
     * Returns the size of the underlying shared memory in bytes, not the size up to the write
     * pointer.
     *
     * @return the size of the memory file in bytes.
     */
    public int length() {
        return sharedMemory.getSize();
    }

    /**
     * Reads bytes from the memory file. Will throw an IOException if the file has been deactivated.
     *
     * @param buffer    the buffer into which the data is read.
     * @param srcOffset the offset into the memory file at which to read the data.
     * @param destOffset the offset into the byte buffer at which to write the data.
     * @param count     the number of bytes to read.
     * @throws IOException if the file has been deactivated.
     */
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count)
            throws IOException {
        if (this.buffer == null) {
            throw new IOException("MemoryFile has been deactivated");
        }
        // An offset beyond the mapping makes ByteBuffer throw IllegalArgumentException, and a
        // count past the end throws BufferUnderflowException. On success the full count is
        // returned.
        this.buffer.position(srcOffset);
        this.buffer.get(buffer, destOffset, count);
        return count;
    }

    /**
     * Writes bytes to the memory file. Will throw an IOException if the file has been
     * deactivated.
     *
     * @param buffer    the bytes to write.
     * @param srcOffset the offset into the byte buffer to read the data from.
     * @param destOffset the offset into the memory file at which to write the data.
     * @param count     the number of bytes to write.
     * @throws IOException if the file has been deactivated.
     */
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count)
            throws IOException {
        if (this.buffer == null) {
            throw new IOException("MemoryFile has been deactivated");
        }
        this.buffer.position(destOffset);
        this.buffer.put(buffer, srcOffset, count);
    }

    public class MemoryInputStream extends InputStream {

        private int mMark = 0;

        private int mOffset = 0;

        private byte[] mSingleByte;

        @Override
        public int available() throws IOException {
            // Counts from the full region size, not from how far anything has been written.
            if (mOffset >= sharedMemory.getSize()) {
                return 0;
            }
            return sharedMemory.getSize() - mOffset;
        }

        @Override
        public void mark(int readlimit) {
            mMark = mOffset;
        }

        @Override
        public boolean markSupported() {
            return true;
        }

        @Override
        public int read() throws IOException {
            if (mSingleByte == null) {
                mSingleByte = new byte[1];
            }
            if (read(mSingleByte, 0, 1) != 1) {
                return -1;
            }
            // Masked to the range 0..255 so that a 0xFF byte is not confused with the -1 end
            // marker.
            return mSingleByte[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (offset < 0 || count < 0 || offset + count > buffer.length) {
                throw new IndexOutOfBoundsException();
            }
            // Clamped to the bytes left. Reaching the end returns -1, and so does a request for 0
            // bytes.
            count = Math.min(count, available());
            if (count <= 0) {
                return -1;
            }
            count = readBytes(buffer, mOffset, offset, count);
            if (count > 0) {
                mOffset += count;
            }
            return count;
        }

        @Override
        public void reset() throws IOException {
            mOffset = mMark;
        }

        @Override
        public long skip(long byteCount) throws IOException {
            // Clamped to the end of the region: with size 100 and offset 90, skipping 20 moves 10
            // bytes and returns 10.
            if ((mOffset + byteCount) > sharedMemory.getSize()) {
                byteCount = sharedMemory.getSize() - mOffset;
            }
            mOffset += (int) byteCount;
            return byteCount;
        }
    }

    public class MemoryOutputStream extends OutputStream {

        private int mOffset = 0;

        private byte[] mSingleByte;

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // The offset advances by the full count. Writing past the end makes ByteBuffer throw
            // BufferOverflowException.
            writeBytes(buffer, offset, mOffset, count);
            mOffset += count;
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (mSingleByte == null) {
                mSingleByte = new byte[1];
            }
            mSingleByte[0] = (byte) oneByte;
            write(mSingleByte, 0, 1);
        }
    }

}
