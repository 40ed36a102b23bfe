/*
 * Adapts an Apache POI POIFSFileSystem to the writable OLE file system interface, starting either
 * empty or parsed from a binary. The root storage wrapper is made on first request and reused.
 * Property sets are parsed through PoiPropertySet, and adding one serializes it into a new stream
 * under the root.
 */
package com.tf.ole2;

import com.tf.base.Fragile;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class PoiOleFileSystem implements WritableOleFileSystem, Fragile {

    private POIFSFileSystem peer = null;
    private PoiStorageEntry root = null;

    public PoiOleFileSystem() {
        peer = new POIFSFileSystem();
    }

    public PoiOleFileSystem(RoBinary binary) throws IOException {
        // POI reads the whole binary during construction, so the stream can be closed right after.
        InputStream in = binary.createInputStream();
        peer = new POIFSFileSystem(in);
        in.close();
    }

    public void dispose() {
        peer = null;
    }

    public StorageEntry getRoot() {
        ensureRoot();
        return root;
    }

    private void ensureRoot() {
        if (root != null) {
            return;
        }
        root = new PoiStorageEntry(peer.getRoot(), null);
    }

    public PropertySet createPropertySet(InputStream in) {
        // Returns null when the stream cannot be parsed; the error is only printed.
        PoiPropertySet propertySet = null;
        try {
            propertySet = new PoiPropertySet(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertySet;
    }

    public void writeTo(OutputStream out) throws IOException {
        peer.writeFilesystem(out);
    }

    public void addPropertySet(String propertySetName, PropertySet propertySet)
            throws IOException {
        WritableStorageEntry root = (WritableStorageEntry) getRoot();
        root.addStreamEntry(propertySetName, propertySet.createInputStream());
    }
}
