/*
 * Wraps an HPSF property set and reads and writes properties in its first section. A parsed set
 * may be read-only, so every write first swaps the peer for a mutable copy. Values are mapped to
 * variant types by their Java class, and createInputStream serializes the current state.
 */
package com.tf.ole2;

import com.tf.base.Fragile;
import com.seltatec.ole.PropertySet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hpsf.HPSFRuntimeException;
import org.apache.poi.hpsf.MutablePropertySet;
import org.apache.poi.hpsf.MutableSection;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.WritingNotSupportedException;

public class PoiPropertySet extends PropertySet implements Fragile {

    private org.apache.poi.hpsf.PropertySet peer;
    
    public PoiPropertySet() {
        this(new MutablePropertySet());
    }
    
    public PoiPropertySet(InputStream propertyInputStream) throws IOException, HPSFException {
        this(PropertySetFactory.create(propertyInputStream));
    }

    /**
     * A null peer is rejected at once, so the other methods can rely on peer being set.
     */
    public PoiPropertySet(org.apache.poi.hpsf.PropertySet peer) {
        if (peer == null)
        	throw new NullPointerException();
        this.peer = peer;
    }

    public Object getProperty(int propertyId) {
        // Only the first section is consulted; a set with no sections yields null for every id.
        Section section = peer.getFirstSection();
        if (section == null)
            return null;
        else
            return section.getProperty(propertyId);
    }

    /**
     * Replaces an immutable peer with a mutable copy; after the first write, reads also go to that
     * copy.
     */
    private void ensureMutable() {
        if (peer instanceof MutablePropertySet)
            return;
        else
            peer = new MutablePropertySet(peer);
    }
    
    /**
     * Picks the variant type from the value's class. A null value matches no branch and fails with
     * NullPointerException from getClass, and any unlisted class gets HPSFRuntimeException.
     */
    public void setProperty(int propertyId, Object object) {
        ensureMutable();
       
        // Relies on the first section of the mutable set being a MutableSection.
        MutableSection section = (MutableSection)peer.getFirstSection();
        
        // variant types: 31 = VT_LPWSTR, 20 = VT_I8, 11 = VT_BOOL, 64 = VT_FILETIME
        if (object instanceof String) {
        	section.setProperty(propertyId, 31L, (String) object);
            // The typed setter marks the section dirty itself, so it is rewritten on output.
        }
        else if (object instanceof Long) {
            Long value = new Long((Long) object);
            section.setProperty(propertyId, 20L, value);
        }
        else if (object instanceof Integer){
            // Integer, and Short below after widening to int, both go through the int overload
            // instead of an explicit type.
            section.setProperty(propertyId, ((Integer) object).intValue());
        }
        else if (object instanceof Short){
            Short s = (Short) object;
            section.setProperty(propertyId, s.intValue());
        }
        else if (object instanceof Boolean){
            Boolean value = new Boolean((Boolean) object);
            section.setProperty(propertyId, 11L, value);
        }
        else if (object instanceof Date){
            section.setProperty(propertyId, 64L, object);
        }
        else
            throw new HPSFRuntimeException("HPSF does not support properties " +
                    "of type " + object.getClass().getName() + ".");
    }
    
    public void removeProperty(int propertyId) {     
        ensureMutable();         
        
        MutableSection section = (MutableSection)peer.getFirstSection();

        section.removeProperty(propertyId);     
    }

    /**
     * Serializes the set after making it mutable; a WritingNotSupportedException becomes an
     * IOException with the original as its cause.
     */
    public InputStream createInputStream()
            throws IOException {
        ensureMutable();
        try {
            return ((MutablePropertySet) peer).toInputStream();            
        } catch (WritingNotSupportedException e) {
            IOException ioe = new IOException("not supported to write");
            ioe.initCause(e);
            throw ioe;
        }
    }
    
    public void setOSVersion(int toWriteOSVersion) {
        ensureMutable();
        ((MutablePropertySet)peer).setOSVersion(toWriteOSVersion);
    }
    
    public int getOSVersion() {
        return peer.getOSVersion();
    }

    /**
     * Both factories return new standard summary property sets built by HPSF rather than read from
     * a file.
     */
    public static PoiPropertySet createDocumentSummaryInformation() {
        return new PoiPropertySet(PropertySetFactory.newDocumentSummaryInformation());
    }

    public static PoiPropertySet createSummaryInformation() {
        return new PoiPropertySet(PropertySetFactory.newSummaryInformation());
    }
}
