/*
 * Holds a class identifier string that must be a braced group of 8-4-4-4-12 hex digits. The
 * constructor and the setter share one check, which rejects null or malformed input with
 * InvalidClassIdException.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;
import com.tf.common.openxml.exceptions.InvalidClassIdException;

public class ST_Clsid implements Fragile {
    public static String DEFAULT_CLSID = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";
    
    private String clsid;
     
	
    /**
     * @param clsid
     * @throws InvalidClassIdException
     */
    public ST_Clsid(String clsid) throws InvalidClassIdException {
        setClsid(clsid);
    }
    
    public void setClsid(String clsid) throws InvalidClassIdException {
        if(clsid == null) {
            throw new InvalidClassIdException("clsid is null");
        }
        
        // Hex letters may be upper or lower case, and leading or trailing whitespace is allowed
        // and kept in the stored value.
        final String acceptable_cilsid_pattern = "\\s*\\{[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}\\}\\s*";
        if(!clsid.matches(acceptable_cilsid_pattern)){
            throw new InvalidClassIdException("clsid is invalid");
        }
        // The value is assigned only after both checks pass, so a failed setClsid leaves the
        // earlier value in place.
        this.clsid = clsid;
    }
    
    public String getClsid() {
        return clsid;
    }
    
    public String toString(){
        return clsid;
    }
}
