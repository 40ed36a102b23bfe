/*
 * Pairs a part name URI with a content type, and inherits its content type storage and getter from
 * CT_ContentType. The string constructor parses both values, so it throws when either one is
 * malformed. toString prints the pair for display.
 */
package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

import java.net.URI;
import java.net.URISyntaxException;

public class CT_Override extends CT_ContentType {
    private URI partName;
    private ST_ContentType contentType;
    
    /**
     * 
     * @param partName
     * @param contentType
     */
    public CT_Override(URI partName, ST_ContentType contentType) {
    	// The content type is held by the superclass, and getContentType reads it from there.
    	super(contentType);
        this.partName = partName;
    }
    
    /**
     * Construct a "Override" element which holds the content type information about a part.
     * @param partName
     * @param contentType
     * @throws InvalidContentTypeException
     * @throws URISyntaxException
     */
    public CT_Override(String partName, String contentType) throws InvalidContentTypeException, URISyntaxException {
    	// The superclass call runs first, so an invalid content type throws
    	// InvalidContentTypeException before the part name is looked at.
    	super(new ST_ContentType(contentType));
        this.partName = new URI(partName.replaceAll("\\\\", "/"));
    }

    public URI getPartName() {
        return this.partName;
    }

    /**
     * 
     * @param partName
     */    
    public void setPartName(URI partName) {
        this.partName = partName;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Override<");
        buffer.append("PartName : ");
        buffer.append("\"");
        buffer.append(this.getPartName());
        buffer.append("\"");
        buffer.append(", ");
        buffer.append("ContentType : ");
        buffer.append("\"");
        // ST_ContentType prints as type/subtype without parameters, giving for example
        // Override<PartName : "/a.xml", ContentType : "application/xml">.
        buffer.append(this.getContentType());
        buffer.append("\"");
        buffer.append(">");
        
        return buffer.toString();
    }    
}
