/*
 * Presents a cache file as an OLE stream. Its size is the file length cast to int, each
 * createInputStream opens a new seekable stream on the file, and close releases the file-backed
 * binary made at construction.
 */
package com.tf.fastole;

import com.tf.io.SeekableFileInputStream;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.StreamEntry;

import java.io.File;
import java.io.InputStream;

final class FastStreamEntry extends AbstractFastEntry implements StreamEntry
{
    private RoBinary binary = null;
    
    FastStreamEntry(File entryFile, FastStorageEntry parent)
    {
        super(entryFile, parent);
        binary = RoBinary.createFileRoBinary(entryFile);
    }

    @Override
    public final InputStream createInputStream()
    {
        return new SeekableFileInputStream(entryFile);
    }

    @Override
    public final int getSize()
    {
        return (int) entryFile.length();
    }

    @Override
    public final boolean isStream()
    {
        return true;
    }
    
    @Override
    public final String toString() 
    {
        return getNameEncoded();
    }

    @Override
    public final RoBinary getBinary()
    {
        return binary;
    }

    @Override
    public final void close()
    {
        // Only the binary is disposed here; streams already returned by createInputStream are not
        // closed by this call.
        if(binary != null) binary.dispose();
    }
}
