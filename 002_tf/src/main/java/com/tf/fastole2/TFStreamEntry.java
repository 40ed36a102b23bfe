/*
 * Exposes one stream of the compound file, backed by a VirtualStream that maps the stream's
 * sectors. Each reader gets its own spawned copy, so every input stream and the cached binary keep
 * separate file handles and caches.
 */
package com.tf.fastole2;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.InputStream;

public final class TFStreamEntry extends TFEntry implements StreamEntry {
    private VirtualStream virtualStream;
    private RoBinary binary;
    
    public TFStreamEntry(TFOleFileSystem fileSystem, StructuredStorageDirectoryEntry directoryEntry,
            StorageEntry parent, VirtualStream virtualStream) {
        super(fileSystem, directoryEntry, parent);
        this.virtualStream = virtualStream;
    }

    @Override
    public final InputStream createInputStream() {
        InputStream inputStream = null;
        try {
            // Each call builds a fresh reader; any failure is only printed and null is returned
            // instead of an exception.
            inputStream = new TFSeekableInputStream(virtualStream.spawn(3));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    @Override
    public final RoBinary getBinary() {
        // Built once and cached; if creation fails the field stays null, so the next call tries
        // again.
        if (binary == null) {
            try {
                binary = new TFRoBinary(virtualStream.spawn(2), fileSystem.getDocumentSession());
            } catch (Throwable e) {
                e.printStackTrace();
                binary = null;
            }
        }
        return binary;
    }
    
    @Override
    public final void close() {
        if (binary != null) binary.dispose();
    }

    @Override
    public final int getSize() {
        return entry.size;
    }
    
    @Override
    public final boolean isStream() {
        return true;
    }
}
