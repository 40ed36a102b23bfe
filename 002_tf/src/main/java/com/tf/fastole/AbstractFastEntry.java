/*
 * Base for entries of the on-disk OLE cache, where each entry is backed by one file or directory
 * whose name is the URL-encoded entry name. getName decodes that name and getNameEncoded returns
 * it as stored. The parent is null for the root that getRoot creates.
 */
package com.tf.fastole;

import com.seltatec.ole.StorageEntry;

import java.io.File;

abstract class AbstractFastEntry 
{
    protected File entryFile = null;
    protected FastStorageEntry parent = null;
    
    AbstractFastEntry(File entryFile, FastStorageEntry parent) 
    {
        this.entryFile = entryFile;
        this.parent    = parent;
    }
    
    public String getName() 
    {
        return FastOleFileSystem.decode(entryFile.getName());
    }
    
    protected final String getNameEncoded()
    {
        return entryFile.getName();
    }
    
    public StorageEntry getParent()
    {
        return parent;
    }
    
    
    protected final File getEntryFile() 
    {
        return entryFile;
    }
}
