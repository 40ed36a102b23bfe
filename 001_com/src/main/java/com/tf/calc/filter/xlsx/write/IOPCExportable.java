/*
 * Describes a part that can be written into an Open Packaging Conventions package. It supplies its
 * bytes as a stream and can drop them, and it identifies itself by name, relationship type and
 * path. It also adds its content types to shared lists and exposes its relationships and child
 * parts, so a writer can walk the part tree.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Relationships;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

public interface IOPCExportable
{
    public InputStream getContents();
    
    public void clearContents();
    
    /**
     * @return the name
     */
    public String getName();
    
    public URI getType();
    
    public URI getFullName();
    
    /**
     * Gives the target to write in a relationship that points at this part.
     */
    public URI getPathForRelsTarget(String rootPath);
    
    public boolean isExportable();
    
    public void fillOverrideContentType(List<CT_ContentType> types) throws InvalidContentTypeException;
    
    public void fillDefaultContentType(List<CT_ContentType> types) throws InvalidContentTypeException;
    
    public CT_Relationships getRelationships();
    
    public List<IOPCExportable> getChildren();
    
}
