/*
 * Adapts a POI DocumentEntry to the stream interface. Name, size and parent come straight from the
 * peer and from the storage wrapper that created this entry. Each createInputStream call opens a
 * fresh DocumentInputStream. getBinary loads the whole content into memory once and keeps that
 * binary until close disposes it.
 */
package com.tf.ole2;

import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

final class PoiStreamEntry implements StreamEntry {
    
    private PoiStorageEntry parent = null;
    private DocumentEntry peer = null; 
    private RoBinary binary;
    
    public PoiStreamEntry(DocumentEntry peer, PoiStorageEntry parent) {
        super();
        this.peer = peer;
        this.parent = parent;
    }
    
   public final String getName(){
       return peer.getName();
   }
    
    public final StorageEntry getParent(){
        return parent;
    }
    public final boolean isStream(){
        return true;
    }
    
    public final int getSize(){
        return peer.getSize();
    }
    
    public final InputStream createInputStream(){
        try {
            // An I/O error opening the document is rethrown unchecked.
            return new DocumentInputStream(peer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    public final RoBinary getBinary(){            
        if (binary == null) {
            try {
                InputStream binaryInputStream = createInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the entire document into a byte array, so memory use grows with getSize.
                IoUtil.copy(binaryInputStream, out);
                binary = RoBinary.createByteArrayBinary(out.toByteArray());
                if (binaryInputStream != null) {
                    binaryInputStream.close();
                }
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return binary;
    }
    
    public final void close() {
    	if(binary!=null)
    		binary.dispose();
    }
}
