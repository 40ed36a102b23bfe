package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * A stream of an OLE compound file.
 */
public interface StreamEntry extends Entry {

    public InputStream createInputStream();

    public int getSize();

    /**
     * Release it with close once it is no longer used.
     */
    public RoBinary getBinary();

    /**
     * Releases the binary handed out by getBinary.
     */
    public void close();
}
