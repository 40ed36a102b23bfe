package com.tf.common.openxml.types;

import com.tf.base.Fragile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One link from a source part to a target, identified by its id within a CT_Relationships.
 */
public class CT_Relationship implements Fragile {
    private String id;           /* ID */
    private URI target;   /* if TargetMode is External, this value indicates URI. if it is Internal, relative path */
    private ST_TargetMode targetMode;
    private URI type;

    /**
     * Construct a "Relationship" element which holds the relationship information to other part.
     *
     * @param id
     * @param type
     * @param target
     * @param targetMode
     */
    public CT_Relationship(String id, URI type, URI target, ST_TargetMode targetMode) {
        // Stored as given; targetMode may be null here, unlike with the String constructor.
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode;
    }
    
    /**
     * Construct a "Relationship" element which holds the relationship information to other part.
     *
     * @param id
     * @param type
     * @param target
     * @param targetMode
     * @throws URISyntaxException 
     */
    public CT_Relationship(String id, String type, String target, String targetMode) throws URISyntaxException {
        this.id = id;
        // Backslashes become slashes so URI accepts them; a null type or target throws
        // NullPointerException.
        this.type = new URI(type.replaceAll("\\\\", "/"));
        this.target = new URI(target.replaceAll("\\\\", "/"));
        
        // Only the exact, case-sensitive text "External" selects External; null, "external" or
        // anything else becomes Internal.
        if(targetMode != null && targetMode.equals(ST_TargetMode.External.toString())) {
            this.targetMode = ST_TargetMode.External;
        } else {
            this.targetMode = ST_TargetMode.Internal;
        }
    }    
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return the target
     */
    public URI getTarget() {
        return target;
    }
    /**
     * @param target the target to set
     */
    public void setTarget(URI target) {
        this.target = target;
    }
    /**
     * @return the targetMode
     */
    public ST_TargetMode getTargetMode() {
        return targetMode;
    }
    /**
     * @param targetMode the targetMode to set
     */
    public void setTargetMode(ST_TargetMode targetMode) {
        this.targetMode = targetMode;
    }
    /**
     * @return the type
     */
    public URI getType() {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(URI type) {
        this.type = type;
    }
    
    /**
     * If this Relationship is "Internal", this converts it to a part name 
     * that is resolved by entry name of given source part(that owns the Relationship).
     * @param rels Relationships that includes this Relationship.
     * @return Part name
     */
    public URI toPartName(CT_Relationships rels) {
        // Resolving "../" drops the folder holding the .rels entry, and the target is resolved
        // from there. E.g. entry "/word/_rels/document.xml.rels" gives "/word/", and target
        // "media/image1.png" gives "/word/media/image1.png". Target mode is not checked, and an
        // absolute target URI comes back unchanged.
        return rels.getEntryURI().resolve("../").resolve(this.getTarget());
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Relationship<");
        buffer.append("Id : ");
        buffer.append("\"");
        buffer.append(this.getId());
        buffer.append("\"");
        buffer.append(", ");
        buffer.append("Type : ");
        buffer.append("\"");
        buffer.append(this.getType());
        buffer.append("\"");
        buffer.append(", ");
        buffer.append("Target : ");
        buffer.append("\"");
        buffer.append(this.getTarget());
        buffer.append("\"");
        buffer.append(", ");
        buffer.append("TargetMode : ");
        buffer.append("\"");
        buffer.append(this.getTargetMode());
        buffer.append("\"");
        buffer.append(">");
        
        return buffer.toString();
    }
}
