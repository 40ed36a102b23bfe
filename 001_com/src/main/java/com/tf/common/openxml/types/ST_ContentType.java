/*
 * Parses and holds a MIME-style content type as a type and a subtype, and drops any parameters
 * after a semicolon. Both constructors pass through throwIfNeed, which rejects a null part or a
 * part containing whitespace with InvalidContentTypeException. A static initializer fills seven
 * shared constants for package parts such as relationships and core properties. equals compares
 * both parts ignoring case, and toString rebuilds type/subtype.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;

public class ST_ContentType implements Fragile {
    public static ST_ContentType CORE_PROPERTIES;
	public static ST_ContentType EXTENDED_PROPERTIES;
	public static ST_ContentType CUSTOM_PROPERTIES;
	public static ST_ContentType DS_CERTIFICATE;
	public static ST_ContentType DS_ORIGIN;
	public static ST_ContentType DS_XML_SIGNATURE;
	public static ST_ContentType RELATIONSHIPS;
    private final static String TYPE_SEPARATOR = "/";
    private final static String PARAM_SEPARATOR = ";";
    
    private String type = null;
    private String subtype = null;
     
    static {
    	// This runs once when the class loads, so the shared constants are filled before any
    	// caller can read them.
    	init();
    }
    
    /**
     * @param s content type string in the form "type/subtype[;parameters]"
     * @throws InvalidContentTypeException
     */
    public ST_ContentType(String s) throws InvalidContentTypeException {
    	if(s == null){
    		throw new InvalidContentTypeException("content type's null");
    	}
    	
    	// The slash must be past position 0: a string with no slash, or one such as /xml, leaves
    	// type null and throwIfNeed then rejects it.
    	int idx = s.indexOf(TYPE_SEPARATOR);
	    if(idx > 0){
	    	this.type = s.substring(0, idx);
	    	// The search for ';' starts at the slash, so only a semicolon after the type counts;
	    	// text/plain; charset=x gives type text and subtype plain, while text/plain ;x keeps a
	    	// trailing space and is rejected.
	    	int idx_parm = s.indexOf(PARAM_SEPARATOR, idx);
	    	if(idx_parm > 0){
	    		this.subtype = s.substring(idx + 1, idx_parm);
	    	}else{
	    		// With no parameters, everything after the first slash becomes the subtype, so
	    		// a/b/c gives subtype b/c, and a/ gives an empty subtype that passes the checks.
	    		this.subtype = s.substring(idx + 1);
	    	}
	    }
	    throwIfNeed(this.type, this.subtype);
    }
    
    public ST_ContentType(String type, String subtype) throws InvalidContentTypeException {
    	// Nothing is split in this form, so a subtype that contains ';' or '/' is kept exactly as
    	// given.
    	throwIfNeed(type, subtype);
    	this.type = type;
    	this.subtype = subtype;
    }
    
	public String getType() {
		return type;
	}

	public String getSubtype() {
		return subtype;
	}
	
	public String toString(){
		// Parameters are not stored, so text/plain;x=1 prints back as text/plain.
		return getType() + TYPE_SEPARATOR + getSubtype();
	}
	
	public boolean equals(Object o) {
		boolean equal = false;
		
		if(o instanceof ST_ContentType) {
			ST_ContentType type = (ST_ContentType)o;
			// Both parts are compared ignoring case, so Text/XML equals text/xml; any object that
			// is not an ST_ContentType gives false.
			equal = this.getType().equalsIgnoreCase(type.getType()) && this.getSubtype().equalsIgnoreCase(type.getSubtype());
		}
		
		return equal;
	}

	private static void init() {
		try {
			ST_ContentType.CORE_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-package.core-properties+xml");
			ST_ContentType.EXTENDED_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
			ST_ContentType.CUSTOM_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-officedocument.custom-properties+xml");
			ST_ContentType.DS_CERTIFICATE = new ST_ContentType("application/vnd.openxmlformats-package.digital-signaturecertificate");
			ST_ContentType.DS_ORIGIN = new ST_ContentType("application/vnd.openxmlformats-package.digital-signature-origin");
			ST_ContentType.DS_XML_SIGNATURE = new ST_ContentType("application/vnd.openxmlformats-package.digital-signaturexmlsignature+xml");
			ST_ContentType.RELATIONSHIPS = new ST_ContentType("application/vnd.openxmlformats-package.relationships+xml");
		} catch (InvalidContentTypeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param type
	 * @param subtype
	 * @throws InvalidContentTypeException 
	 */
	private void throwIfNeed(String type, String subtype) throws InvalidContentTypeException {
		// The null checks come first so that containsWhitespaces never receives null.
		if(type == null){
    		throw new InvalidContentTypeException("type's null");
    	}
    	if(subtype == null){
    		throw new InvalidContentTypeException("subtype's null");
    	}
    	
    	// It should not contain whitespace character.
    	if(containsWhitespaces(type) ){
    		throw new InvalidContentTypeException("type contains one or more whitespace characters");
    	}
    	
    	if(containsWhitespaces(subtype)){
    		throw new InvalidContentTypeException("subtype contains one or more whitespace characters");
    	}
	}

	/**
	 * determine whether this string(given parameter) includes whitespace character or not.
	 * @param s string
	 * @return true if this string(given parameter) includes one or more whitespace characters. 
	 *         otherwise, false.
	 */
	private boolean containsWhitespaces(String s) {
		boolean ret = false;
		
		// Character.isWhitespace also matches tabs and line breaks, so these make a part invalid
		// just as a space does.
		for(int i=0, n = s.length(); i < n; i++){
    		if(Character.isWhitespace(s.charAt(i))){
    			ret = true;
    			break;
    		}
    	}
		
		return ret;
	}
}
