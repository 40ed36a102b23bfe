/*
 * Base for package parts that own other parts and a relationships list. addChild and
 * addRelForExternal create the child list and the relationships on first use, then append a
 * relationship numbered from the current count. Content type filling runs for this part first and
 * then for each child in insertion order, logging a child's failure without stopping the others.
 * The relationships part URI is built from this part's path and name.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_TargetMode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ParentPartExporter extends PartExporter
{
    /**
     * Null until the first addChild call.
     */
    protected List<IOPCExportable> children;
    
    /**
     * Null until a child or an external relationship is added; subclasses check it to see whether
     * any relationship exists.
     */
    protected CT_Relationships rels;
    
    /**
     * This part's own relationship id for each image it has linked.
     */
    final Map<ImageExporter, Integer> ownImageRids = new IdentityHashMap<ImageExporter, Integer>();
    
    public ParentPartExporter(String parentPath)
    {
        super(parentPath);
    }
    
    /**
     * Appends the child and an internal relationship to it, and returns the relationship number,
     * for example 2 for rId2.
     */
    protected final int addChild(IOPCExportable child, String rootPath)
    {
        int id = 0;
        
        if (this.children == null) {
            this.children = new LinkedList<IOPCExportable>();
        }
        
        if (this.rels == null) {
            this.rels = new CT_Relationships(getRelationshipsURI());
        }
        
        this.children.add(child);
        
        id = addRelForChild(child, rootPath);
        
        return id;
    }
    
    private int addRelForChild(IOPCExportable child, String rootPath)
    {
        // The number is the relationship count after adding, so the first child is rId1. External
        // relationships are numbered from the total relationship count as well.
        int id = this.rels.toArray().length + 1;
        
        // The target is the child's own relative path for this root.
        CT_Relationship childRel = new CT_Relationship("rId" + id, child.getType(), child
                .getPathForRelsTarget(rootPath), ST_TargetMode.Internal);
        
        try {
            this.rels.add(childRel);
            
        } catch (DuplicatedRelationshipIdException e) {
            // A clash with an existing id is logged, and the number is still returned as if it had
            // been added.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return id;
    }
    
    /**
     * Adds a relationship in External mode to an outside URI, sharing one numbering with child
     * relationships.
     */
    protected final int addRelForExternal(URI type, URI target)
    {
        if (this.rels == null) {
            this.rels = new CT_Relationships(getRelationshipsURI());
        }
        
        int id = this.rels.toArray().length + 1;
        
        CT_Relationship childRel = new CT_Relationship("rId" + id, type, target, ST_TargetMode.External);
        
        try {
            this.rels.add(childRel);
            
        } catch (DuplicatedRelationshipIdException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return id;
    }
    
    /** {@inheritDoc} */
    @Override
    public void fillOverrideContentType(List<CT_ContentType> types) throws InvalidContentTypeException
    {
        // Failures in this part's own filling propagate to the caller; only those of children are
        // caught here.
        super.fillOverrideContentType(types);
        
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                try {
                    children.get(i).fillOverrideContentType(types);
                    
                } catch (InvalidContentTypeException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void fillDefaultContentType(List<CT_ContentType> types) throws InvalidContentTypeException
    {
        super.fillDefaultContentType(types);
        
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                try {
                    children.get(i).fillDefaultContentType(types);
                    
                } catch (InvalidContentTypeException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }
    
    /** {@inheritDoc} */
    public final CT_Relationships getRelationships()
    {
        return rels;
    }
    
    /** @return the URI of rels of the part */
    protected URI getRelationshipsURI()
    {
        // For path /xl/externalLinks and name externalLink1.xml this gives
        // /xl/externalLinks/_rels/externalLink1.xml.rels; a null path starts the result at
        // /_rels/.
        URI result = null;
        
        try {
            StringBuilder base = new StringBuilder();
            base.append(this.getPath() == null ? "" : this.getPath());
            base.append("/_rels/");
            base.append(this.getName());
            base.append(".rels");
            result = new URI(base.toString());
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        // Null when the built text is not a valid URI.
        return result;
    }
    
    /** {@inheritDoc} */
    public final List<IOPCExportable> getChildren()
    {
        return this.children;
    }
    
}
