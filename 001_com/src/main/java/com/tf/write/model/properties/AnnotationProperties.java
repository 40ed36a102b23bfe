package com.tf.write.model.properties;

import com.tf.base.TFLog;
import com.tf.write.model.struct.HDate;

/**
 * The object model of the annotation properties.
 * <p>
 * An Annotation indicates a commenting or review note that is added to the document contents by a user
 * or a group of users.
 */
public class AnnotationProperties extends Properties {
	/**
	 * The identifier of the annotation, the value of this property is consistent with
	 * an attribute of the associated annotation reference element.
	 */
	public static final Key ID = new Key("id", null);

	/**The name of annotation. */
	public static final Key NAME = new Key("name", null);
	/**The type of annotation. */
	public static final Key TYPE = new Key("type", null);
	/** The name of annotation author. */
	public static final Key AUTHOR = new Key("author", null);
	/** The value of annotation authored date. */
	public static final Key CREATEDATE = new Key("createDate", null);	
	/** The author's initials. */
	public static final Key INITIALS = new Key("initials", null);
	/** the content of annotation*/
	public static final Key CONTENT = new Key("content", null);
	/** The original properties of moved contents. */
	public static final Key ORIGINAL = new Key("original", null);
	
	/**
	 * The parent properties of the annotation.
	 * The insertion, deletion and formatting checks also look at the parent.
	 */
	public static final Key PARENT_PROP = new Key("parent-prop", null);
	

	/**
	 * @return : the identifier	of the annotation
	 */
	public final String getID(boolean flag) {
		// The flag is ignored here; the lookup always passes true, unlike getAuthor which forwards
		// it.
		return (String) get(ID, true);
	}

	/**
	 * Sets the identifier of the annotation
	 */
	public final void setID(String id) {
		put(ID, id);
	}
	
	/**
	 * @return the annotation type
	 */
	public final String getType(boolean flag) {
		return (String) get(TYPE, true);
	}
	
	/**
	 * Sets the annotation type
	 * @param type : the annotation type value
	 */
	public final void setType(String type) {
		put(TYPE, type);
	}

	/**
	 * @return the name of annotation author
	 */
	public final String getAuthor(boolean flag) {
		// Unlike the other getters, the caller's flag is forwarded to the lookup.
		return (String) get(AUTHOR, flag);
	}

	/**
	 * Sets the name of annotation author
	 * @param author : the name of annotation author
	 */
	public final void setAuthor(String author) {
		put(AUTHOR, author);
	}
	
	/**
     * @return the content authored date
     */
    public final HDate getCreateDate(boolean flag) {
        return (HDate) get(CREATEDATE, true);
    }    

    /**
     * Sets the content authored date
     * @param strDate : the content authored date
     */
    public final void setCreateDate(String strDate) {
    	// A malformed or null string stores null under CREATEDATE rather than throwing.
    	Object date = parseDate(strDate);
    	
        put(CREATEDATE, date);
    }	
	
	/**
	 * Sets the author's initials
	 * @param initials : initials
	 */
	public final void setInitials(String initials) {
		put(INITIALS, initials);
	}
	
	/**
     * @return the name of annotation
     */
    public final String getName(boolean flag) {
        return (String)get(NAME, true);
    }

    /**
     * Sets the name of annotation
     * @param name : the value of name
     */
    public final void setName(String name) {
        put(NAME, name);
    }
    
    /**
     * @param flag
     * @return the properties of moved contents
     */
    public final Properties getOriginal(boolean flag) {
        return (Properties) get(ORIGINAL, true);
    }
    
    /**
     * Sets the properties of moved contens
     * 
     * @param props of moved contents
     */
    public final void setOriginal(Properties props) {
        put(ORIGINAL, props);
    }
    
    /**
     * @return the parent properties of annotation
     */
    public final AnnotationProperties getParentProp(boolean nested) {
        // The caller's flag is forwarded; the type checks below pass false when walking to the
        // parent.
        return (AnnotationProperties) get(PARENT_PROP, nested);
    }
    
    /**
     * Sets the parent prop of annotation.
     * @param parent : the parent properties of annotation
     */
    public final void setParentProp(AnnotationProperties parent) {
        put(PARENT_PROP, parent);
    }
    
    /**
     * Judges this annotation type is insertion or not.
     * @return true : this annotation tpye is insertion
     */
    public final boolean isInsertion(){
    	// The check is an exact string match, so any other spelling or case is not an insertion.
    	boolean isInsertion = "Word.Insertion".equals(get(TYPE));
    	
    	if(!isInsertion){
    		// Walks up the parent chain one level per call, so a chain that loops back on itself
    		// would recurse without end.
    		AnnotationProperties parentProp = getParentProp(false);
    		if(parentProp != null){
    			isInsertion = parentProp.isInsertion();
    		}
    	}
    	return isInsertion;
    }
    
    /**
     * Judges this annotation type is deletion or not.
     * @return true : this annotation tpye is deletion
     */
    public final boolean isDeletion(){
    	// Same exact match and parent walk as isInsertion, for the deletion type.
    	boolean isDeletion = "Word.Deletion".equals(get(TYPE));
    	
    	if(!isDeletion){
    		AnnotationProperties parentProp = getParentProp(false);
    		if(parentProp != null){
    			isDeletion = parentProp.isDeletion();
    		}
    	}
    	return isDeletion;
    }
    
    /**
     * Judges this annotation type is formatting change or not.
     * @return true : this annotation tpye is formattig change
     */
    public final boolean isFormatting(){
    	// Same exact match and parent walk as isInsertion, for the formatting type.
    	boolean isFormatting = "Word.Formatting".equals(get(TYPE));
    	
    	if(!isFormatting){
    		AnnotationProperties parentProp = getParentProp(false);
    		if(parentProp != null){
    			isFormatting = parentProp.isFormatting();
    		}
    	}
    	return isFormatting;
    }
    
    /**
     * Judges this annotation type is comment or not.
     * @return true : this annotation tpye is comment
     */
    public final boolean isComment(){
    	// Unlike the other type checks, this one never consults the parent properties.
    	return "Word.Comment".equals(get(TYPE));   
    }
    
    /**
     * Parses a formated string (yyyy-MM-ddTHH:mm:ss) as date
     * @param strDate : a formatted string
     * @return : HDate
     */
    private static HDate parseDate(final String strDate) {
    	// A null string yields null, so setCreateDate then stores null.
    	if (strDate == null)
    		return null;
    	try {
    		// Fixed offsets assume the layout yyyy-MM-ddTHH:mm:ss; for example,
    		// "2020-03-05T14:07:09" gives year 2020, month 3, day 5, hour 14, minute 7 and second
    		// 9. The separators are never checked.
    		int year = Integer.parseInt(strDate.substring(0, 4));
    		int month = Integer.parseInt(strDate.substring(5, 7));
    		int day = Integer.parseInt(strDate.substring(8, 10));
    		int hour = Integer.parseInt(strDate.substring(11, 13));
    		int minute = Integer.parseInt(strDate.substring(14, 16));
    		int second = Integer.parseInt(strDate.substring(17, 19));
    		// HDate takes a zero-based month
    		return new HDate(year, month - 1, day, hour, minute, second);
    	} catch (NumberFormatException e) {
			// A non-numeric field is logged and yields null instead of propagating.
			TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
			return null;
		} catch (StringIndexOutOfBoundsException e) {
			// A string shorter than 19 characters is logged and yields null instead of
			// propagating.
			TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
			return null;
    	}    	
	}
}
