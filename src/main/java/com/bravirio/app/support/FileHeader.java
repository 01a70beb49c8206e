/*
 * Moves a fixed 24-byte binary header between memory and a file. read parses the four fields in
 * declaration order and write emits them in that same order. equals and hashCode compare by value
 * over all four fields. The matching field order in read and write is the whole format contract,
 * so a new field must go at the same position in both.
 */
package com.bravirio.app.support;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Immutable record of four values stored in a file.
 *
 * Layout (big-endian, matches {@link java.io.DataOutputStream} default):
 * <pre>
 *   [0..3]   version   (int,  4 bytes)
 *   [4..7]   flags     (int,  4 bytes)
 *   [8..15]  createdAt (long, 8 bytes)
 *   [16..23] size      (long, 8 bytes)
 * </pre>
 */
public final class FileHeader {
    public final int version;
    public final int flags;
    public final long createdAt;
    public final long size;

    public FileHeader(int version, int flags, long createdAt, long size) {
        this.version = version;
        this.flags = flags;
        this.createdAt = createdAt;
        this.size = size;
    }

    // ─── I/O helpers ──────────────────────────────────────────────────────────

    /**
     * Read a header from the given file.
     *
     * @throws IOException if the file is missing, too short, or unreadable.
     */
    public static FileHeader read(File file) throws IOException {
        // Only the first 24 bytes are consumed. A shorter file makes readInt or readLong throw
        // EOFException, and bytes after the header are ignored.
        try (DataInputStream is = new DataInputStream(new FileInputStream(file))) {
            int version      = is.readInt();
            int flags        = is.readInt();
            long createdAt   = is.readLong();
            long size        = is.readLong();
            return new FileHeader(version, flags, createdAt, size);
        }
    }

    /**
     * Write this header to the given file, overwriting any existing content.
     */
    public void write(File file) throws IOException {
        file.delete(); // ensure a clean write
        // FileOutputStream truncates any existing content, so the file ends up holding exactly
        // these 24 bytes. try-with-resources closes the stream even when a write throws.
        try (DataOutputStream os = new DataOutputStream(new FileOutputStream(file))) {
            os.writeInt(version);
            os.writeInt(flags);
            os.writeLong(createdAt);
            os.writeLong(size);
        }
    }

    // ─── Value semantics ──────────────────────────────────────────────────────

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof FileHeader)) return false;
        FileHeader other = (FileHeader) o;
        return flags == other.flags
                && createdAt == other.createdAt
                && version == other.version
                && size      == other.size;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal headers always share a hash
        // code.
        return Objects.hash(flags, createdAt, version, size);
    }
}
