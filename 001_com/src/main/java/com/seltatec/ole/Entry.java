package com.seltatec.ole;

/**
 * An entry of an OLE compound file: a storage or a stream.
 */
public interface Entry {

    public String getName();

    /**
     * The storage holding this entry; null for the root.
     */
    public StorageEntry getParent();

    /**
     * True for a stream, false for a storage.
     */
    public boolean isStream();
}
