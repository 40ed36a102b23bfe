package com.tf.common.openxml.types;

import com.tf.base.Fragile;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The relationships of one .rels entry, indexed by Id; each Id occurs once.
 */
public class CT_Relationships implements Fragile {
    public static final String NAMESPACE_URI = "http://schemas.openxmlformats.org/package/2006/relationships";

    private URI entryURI;   /* entry name of ZIP file that contains this relationships */
	
    /**
     * Because this is a HashMap, toArray, getByType and toString list relationships in no set
     * order, not in insertion order.
     */
    private HashMap<String, CT_Relationship> relsById;

    /**
     * Construct a "Relationships" element which holds the part("*.rels") information.
     * @param entryURI
     */  
    public CT_Relationships(URI entryURI) {
        relsById = new HashMap<String, CT_Relationship>();
        this.entryURI = entryURI;
    }
    
    /**
     * @param relationship
     * @throws DuplicatedRelationshipIdException
     */
    public void add(CT_Relationship relationship) throws DuplicatedRelationshipIdException {
    	// A repeated Id throws and leaves the existing entry in place; Ids are compared
    	// case-sensitively.
    	if(relsById.containsKey(relationship.getId())) {
    		throw new DuplicatedRelationshipIdException();
    	}
    	
        relsById.put(relationship.getId(), relationship);
    }

    /**
     * Find a relationship by Id.
     * @param id
     * @return the Relationship has given Id.
     */
    public CT_Relationship getByID(String id) {
        return relsById.get(id);
    }
    
    /**
     * Find a relationship by type.
     * @param typeURI
     * @return the Relationship array that has given type.
     */
    public CT_Relationship[] getByType(URI typeURI){
        Iterator<CT_Relationship> iter= relsById.values().iterator();
        ArrayList<CT_Relationship> arrayList = new ArrayList<CT_Relationship>();
        while(iter.hasNext()){
            CT_Relationship rel = iter.next();
            // Types match as strings ignoring case; a stored relationship with a null type throws
            // NullPointerException here.
            if(rel.getType().toString().equalsIgnoreCase(typeURI.toString())){
                arrayList.add(rel);
            }
        }
            
        // Returns null, not an empty array, when no type matches, so callers must check.
        CT_Relationship[] relArray = null;
        int size = arrayList.size();
        if(size > 0) {
            relArray = new CT_Relationship[size];
            arrayList.toArray(relArray);
        }
        return relArray;
    }


    /**
     * @return the entry URI
     */
    public URI getEntryURI() {
        return entryURI;
    }
    
    /**
     * @return all contained Relationship as array
     */
    public CT_Relationship[] toArray() {
        // Never null; the array is empty when nothing was added.
        CT_Relationship[] relArray = new CT_Relationship[relsById.size()];
        relsById.values().toArray(relArray);
        return relArray;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
    
        buffer.append("[Relationships : " + this.getEntryURI() + "]\n");
    
        Iterator<String> iter = relsById.keySet().iterator();
        while(iter.hasNext()){
            buffer.append("\t" + relsById.get(iter.next()) + "\n");
        }
        return buffer.toString();
    }   
}
