package com.seltatec.ole;

/**
 * Constants shared by the fast OLE file systems, which cache a compound file's entries on disk.
 */
public interface FastOleFileSystemConstant {
}
