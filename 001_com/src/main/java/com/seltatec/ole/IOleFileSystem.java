/*
 * Contract for an opened OLE file system: its root storage, property-set parsing and a dispose
 * call.
 */
package com.seltatec.ole;

import java.io.InputStream;

public interface IOleFileSystem {

    public PropertySet createPropertySet(InputStream is);

    public StorageEntry getRoot();

    public void dispose();
}
