/*
 * Extends a storage view with calls that add or copy child streams and storages, each returning
 * the resulting entry, and set the class identifier.
 */
package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

public interface WritableStorageEntry extends StorageEntry {

    public StreamEntry addStreamEntry(String name, RoBinary stream);
    
    public StreamEntry addStreamEntry(String name, InputStream is);
    
    public WritableStorageEntry addStorageEntry(String name, byte[] clsid);

    public StreamEntry copyStreamFrom(StreamEntry entry);

    public WritableStorageEntry copyStorageFrom(StorageEntry entry);
    
    public void setCLSID(byte[] clsid);
}
