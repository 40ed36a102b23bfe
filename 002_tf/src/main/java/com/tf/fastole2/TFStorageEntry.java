/*
 * Represents one storage node of a compound file in this package, holding its children in a list
 * that addChildEntry fills. Lookups scan that list and compare names after URL-encoding both sides
 * as UTF-8. Property sets are read by opening a child stream and handing it to the file system to
 * parse. Closing walks the child tree so every stream entry can release its binary.
 */
package com.tf.fastole2;

import com.seltatec.io.IoUtil;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public final class TFStorageEntry extends TFEntry implements StorageEntry {
    /**
     * Children in the order addChildEntry received them; getEntry and getEntryNames both follow
     * this order, so with duplicate names the first child added wins.
     */
    private Vector<Entry> childEntries = new Vector<Entry>();
    
    public TFStorageEntry(TFOleFileSystem fileSystem, StructuredStorageDirectoryEntry directoryEntry,
            StorageEntry parent) {
        super(fileSystem, directoryEntry, parent);
    }
    
    final void addChildEntry(Entry entry) {
        childEntries.add(entry);
    }

    @Override
    public final byte[] getCLSID() {
        // In stored byte order, as the other storages give it.
        byte[] clsid = new byte[16];
        entry.clsId.write(clsid, 0);
        return clsid;
    }

    @Override
    public final Entry getEntry(String name) {
        // names are compared in URL-encoded form
        for (Entry child : childEntries) {
            // Both names are encoded on every comparison, so a lookup costs one encode per child
            // plus one for the query.
            if(encode(child.getName()).equals(encode(name))) {
                return child;
            }
        }
        return null;
    }

    private static String encode(String original) {
        try {
            return URLEncoder.encode(original, "utf8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String[] getEntryNames() {
        String[] names = new String[childEntries.size()];
        for (int i = 0; i < childEntries.size(); i++) {
            names[i] = new String(childEntries.get(i).getName());
        }
        return names;
    }
    
    public final boolean isStream() {
        return false;
    }
    
    /**
     * Assumes every child is either a TFStorageEntry or a TFStreamEntry; any other Entry type
     * fails the cast in the else branch.
     */
    public final void close() {
        for (Entry entry : childEntries) {
            if (entry instanceof TFStorageEntry) {
                ((TFStorageEntry)entry).close();
            } else {
                ((TFStreamEntry)entry).close();
            }
        }
    }

	@Override
	public final PropertySet getPropertySet(IOleFileSystem fileSystem, String string) {
		// A child that is a storage rather than a stream makes this cast throw ClassCastException,
		// while a missing name returns null below.
		StreamEntry entry = (StreamEntry) getEntry(string);
		if(entry == null){
			return null;
		}
		InputStream in = entry.createInputStream();
		PropertySet propSet = fileSystem.createPropertySet(in);
      	IoUtil.close(in);
      	return propSet;
	}
}
