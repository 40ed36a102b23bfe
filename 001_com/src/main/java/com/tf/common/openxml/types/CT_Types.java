package com.tf.common.openxml.types;

import com.tf.base.Fragile;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Content type table of a package: Default entries keyed by extension, Override entries keyed by
 * part name.
 */
public class CT_Types implements Fragile {
    public static final String NAMESPACE_URI = "http://schemas.openxmlformats.org/package/2006/content-types";
    
    /**
     * Keys are lowercased on add and on lookup, so matching ignores case. Adding a key that
     * differs only in case replaces the earlier entry.
     */
    private HashMap<String, CT_Default> defaultContentTypes;
    private HashMap<String, CT_Override> overrideContentTypes;
    
    /**
     * Constructs a "Types" element which holds all content type information of a OpenXML package.
     */
    public CT_Types() {
        defaultContentTypes = new HashMap<String, CT_Default>();
        overrideContentTypes = new HashMap<String, CT_Override>();
    }
    
    /**
     * Add a <code>Default</code> element.
     * @param contentType
     */
    public void addDefault(CT_Default contentType) {
        defaultContentTypes.put(contentType.getExtension().toLowerCase(), contentType);
    }

    /**
     * Add a <code>Override</code> element.
     * @param contentType
     */
    public void addOverride(CT_Override contentType) {
        // The key is the URI's string form, lowercased; getOverride(String) matches only text
        // equal to that form apart from case.
        overrideContentTypes.put(contentType.getPartName().toString().toLowerCase(), contentType);
    }
    
    /**
     * Find a <code>Default</code> element which has given extension.
     * @param extension
     * @return a <code>Default</code> element
     */
    public CT_Default getDefault(String extension) {
        return defaultContentTypes.get(extension.toLowerCase());
    }
    
    /**
     * Find a <code>Override</code> element which has given partName. 
     * @param partName
     * @return a <code>Override</code> element
     */
    public CT_Override getOverride(URI partName) {
        return overrideContentTypes.get(partName.toString().toLowerCase());
    }
    
    /**
     * Find a <code>Override</code> element which has given partName.
     * @param partName
     * @return a <code>Override</code> element
     */
    public CT_Override getOverride(String partName) {
        return overrideContentTypes.get(partName.toLowerCase());
    }
    
    /**
     * Get the content type of a part(whose name is partName).
     * @param partName
     * @return contentType Instance of ST_ContentType
     */
    public ST_ContentType getContentType(URI partName) {
        return getContentType(partName.toString());
    }

    /**
     * Get the content type of a part(whose name is partName).
     * @param partName
     * @return contentType Instance of ST_ContentType
     */
    public ST_ContentType getContentType(String partName) {
        // An Override for the part name wins over any Default for its extension.
        CT_Override override = getOverride(partName);
        ST_ContentType type = null;
        if(override != null) {
            type = override.getContentType();
        } else {
            // The extension is the text after the last '.', e.g. "/word/document.xml" gives "xml".
            final int idx = partName.lastIndexOf('.');
            // With no dot, or a dot at the very end, no Default is looked up.
            if (idx >= 0 && idx + 1 < partName.length()) {
				CT_Default def = getDefault(partName.substring(idx + 1));
				if(def != null) {
				    type = def.getContentType();
				}
            }
        }
        
        // Null when neither an Override nor a Default matches.
        return type;
    }
    
    /**
     * @return an array of Default elements
     */
    public CT_Default[] toDefaultArray() {
        CT_Default[] defaultContentTypes_array = new CT_Default[defaultContentTypes.size()];
        defaultContentTypes.values().toArray(defaultContentTypes_array);
        
        return defaultContentTypes_array;
    }
    
    /**
     * @return an array of Override elements
     */
    public CT_Override[] toOverrideArray() {
        CT_Override[] overrideContentTypes_array = new CT_Override[overrideContentTypes.size()];
        overrideContentTypes.values().toArray(overrideContentTypes_array);
        
        return overrideContentTypes_array;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Content Types]\n");
        
        // Defaults are listed before Overrides; order within each follows the HashMap.
        Iterator<String> defaultIter = defaultContentTypes.keySet().iterator();
        Iterator<String> overrideIter = overrideContentTypes.keySet().iterator();
        
        while(defaultIter.hasNext()){
            buffer.append("\t" + defaultContentTypes.get(defaultIter.next()) + "\n");
        }
        while(overrideIter.hasNext()){
            buffer.append("\t" + overrideContentTypes.get(overrideIter.next()) + "\n");
        }
        
        return buffer.toString();
    }
}
