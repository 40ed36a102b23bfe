package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

/**
 * Opens an OLE compound file held in a binary.
 */
public interface IOleFileSystemFactory {

    /**
     * Throws IOException when the binary cannot be read.
     */
    public IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException;
}
