/*
 * Opens an OLE file system by parsing the given binary with Apache POI; the document session
 * argument is not used.
 */
package com.tf.ole2;

import com.tf.base.Fragile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;

import java.io.IOException;

public class PoiFileSystemFactory implements IOleFileSystemFactory, Fragile {

    public IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session)
            throws IOException {
        return new PoiOleFileSystem(binary);
    }

}
