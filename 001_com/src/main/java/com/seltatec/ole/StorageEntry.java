package com.seltatec.ole;

/**
 * A storage (directory) of an OLE compound file.
 */
public interface StorageEntry extends Entry {

    /**
     * In compound-file byte order, the form the constants of ClassID take.
     */
    public byte[] getCLSID();

    /**
     * The child of the given name, or null when there is none.
     */
    public Entry getEntry(String name);

    public String[] getEntryNames();

    /**
     * Reads the child stream of the given name as a property set, or null when there is none.
     */
    public PropertySet getPropertySet(IOleFileSystem fileSystem, String name);
}
