/*
 * Adapts a POI DirectoryEntry to the storage interfaces for reading and writing. Child wrappers
 * made by getEntry are cached by name, so repeated lookups return the same object, while
 * getEntryNames reads names straight from POI. Write methods create POI directories or documents
 * and return new wrappers that are not put in that cache. copyStorageFrom rebuilds a whole foreign
 * storage tree here by recursing over its children and copying each stream through its binary.
 */
package com.tf.ole2;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;

final class PoiStorageEntry implements WritableStorageEntry {
    
    private PoiStorageEntry parent = null;
    private DirectoryEntry peer = null;
    /**
     * Created on the first successful lookup; misses are never stored.
     */
    private Map<String, Entry> entriesMap = null;

    
    PoiStorageEntry(DirectoryEntry peer, PoiStorageEntry parent) {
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
    	return false;
    }
    
    public final Entry getEntry(String entryName){
    	Entry returnEN = null;
    	
    	if(entriesMap!=null){
    		returnEN = entriesMap.get(entryName);
    		if(returnEN!=null){
    			return returnEN;
    		}
    	}
    	
    	org.apache.poi.poifs.filesystem.Entry peerEntry = null;
        try {
			// POI signals a missing child with FileNotFoundException; it is swallowed so the
			// lookup returns null below.
			peerEntry = peer.getEntry(entryName);
		} catch (FileNotFoundException e) {
		}
        
        if (peerEntry == null) {
        	return null;
        }
        
        if(entriesMap==null){
        	entriesMap = new HashMap<String, Entry>();
        }
        
        // The wrapper type follows the POI entry kind, so callers can test isStream before
        // casting.
        if (peerEntry.isDirectoryEntry()) {
        	returnEN=new PoiStorageEntry((DirectoryEntry)peerEntry, this);
        } else {
        	returnEN=new PoiStreamEntry((DocumentEntry)peerEntry, this);
        }
        entriesMap.put(entryName, returnEN);
        
        return returnEN;
    }

    public final String[] getEntryNames(){
        String names[];
        List<String> lst;
        Iterator<org.apache.poi.poifs.filesystem.Entry> itr;
        int size=0;
        
        // Read from POI on each call, so the names include children added after any cached
        // lookups.
        itr=peer.getEntries();
        lst=new ArrayList<String>();        
        while(itr.hasNext()){
            lst.add(itr.next().getName());
            ++size;
        }
        
        names=new String[size];
        lst.toArray(names);
        return names;
    }
    public final byte[] getCLSID(){
        // In stored byte order, the order addStorageEntry and setCLSID take.
        byte[] clsid = new byte[16];
        peer.getStorageClsid().write(clsid, 0);
        return clsid;
    }
    
    public final PropertySet getPropertySet(IOleFileSystem o, String sName){
        // A child that is a storage makes this cast throw ClassCastException; a missing child
        // yields null.
        StreamEntry streamEntry = (StreamEntry)getEntry(sName);
        if(streamEntry == null)
            return null;
        InputStream is = streamEntry.createInputStream();
        PropertySet ps = o.createPropertySet(is);
        try {
            is.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return ps;
    }
    
    public final WritableStorageEntry addStorageEntry(String name, byte[] clsid) {
        DirectoryEntry entry = null;
    	try {
            entry = peer.createDirectory(name);
            // ClassID reads the 16 bytes starting at index 0 of clsid, the same layout getCLSID
            // returns.
            entry.setStorageClsid(new ClassID(clsid, 0));
        } catch (IOException e) {
            // On failure the I/O error is rethrown unchecked and no wrapper is returned.
            throw new RuntimeException(e);
        }
        return new PoiStorageEntry(entry, this);
    }
    
    public final StreamEntry addStreamEntry(String name, RoBinary binary) {
        return addStreamEntry(name, binary.createInputStream());
    }

    public final StreamEntry addStreamEntry(String name, InputStream content) {
        DocumentEntry entry = null;
        try {
            entry = peer.createDocument(name, content);
            // POI has consumed the content by now, so the caller's stream is closed here on
            // success.
            content.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new PoiStreamEntry(entry, this);
    }

    public final void setCLSID(byte[] clsid) {
        peer.setStorageClsid(new ClassID(clsid, 0));
    }
    public final WritableStorageEntry copyStorageFrom(StorageEntry newParent) {
        // The given storage is the source: a child storage with its name and CLSID is made under
        // this one and then filled.
        WritableStorageEntry target = addStorageEntry(newParent.getName(), newParent.getCLSID());
        
        String[] list = newParent.getEntryNames();
        int size = list.length;
        for (int i = 0; i < size; i++) {
            Entry ne = newParent.getEntry(list[i]);
            // Streams are copied through their binaries and sub-storages by recursing into the new
            // target, so the whole subtree is duplicated.
            if (ne.isStream()) {
            	target.copyStreamFrom((StreamEntry )ne);
            } else {
            	target.copyStorageFrom((StorageEntry )ne);
            }
        }
        return target;
    }
    
    public final StreamEntry copyStreamFrom(StreamEntry newStream) {
        // Reads the whole source stream through its binary and stores it under the same name.
        return addStreamEntry(newStream.getName(), newStream.getBinary());
    }
}
