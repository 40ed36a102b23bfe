package com.seltatec.ole;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OLE compound file that can be built up and written out.
 */
public interface WritableOleFileSystem extends IOleFileSystem {

    /**
     * Writes the whole compound file as built so far.
     */
    public void writeTo(OutputStream out) throws IOException;

    public void addPropertySet(String propertySetName, PropertySet propertySet) throws IOException;
}
