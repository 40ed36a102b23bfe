/*
 * Base for nodes of the entry tree, pairing one parsed directory record with its file system and
 * parent storage; the name is read straight from the record.
 */
package com.tf.fastole2;

import com.seltatec.ole.StorageEntry;

public class TFEntry {

    protected TFOleFileSystem fileSystem;
    protected StructuredStorageDirectoryEntry entry;
    protected StorageEntry parent;

    TFEntry(TFOleFileSystem fs, StructuredStorageDirectoryEntry entry, StorageEntry paEntry) {
        this.fileSystem = fs;
        this.entry = entry;
        this.parent = paEntry;
    }

    public String getName() {
        return entry.name;
    }

    public StorageEntry getParent() {
        return parent;
    }

}
