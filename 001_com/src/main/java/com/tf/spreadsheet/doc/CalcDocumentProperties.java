package com.tf.spreadsheet.doc;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The class that contains document properties.
 */
public final class CalcDocumentProperties {

    /* Key string */

    // Summary Information
    private static String KEY_COMPANY = "Company";
    /**
     * Map keys under which each property is stored; getters return null for a key never set.
     */
    private static String KEY_MANAGER = "Manager";
    private static String KEY_M_M_CLIPS = "MMClips";

    // Data & Time Information
    private static String KEY_CATEGORY = "Category";
    private static String KEY_AUTHOR = "Creator";
    private static String KEY_CREATED_TIME = "Created";
    private static String KEY_DESCRIPTION = "description";
    private static String KEY_KEYWORDS = "Keywords";
    private static String KEY_LAST_SAVED_BY = "LastSavedBy";
    private static String KEY_LAST_PRINTED = "LastPrinted";
    private static String KEY_MODIFIED_TIME = "Modified";
    private static String KEY_REVISION = "Revision";
    private static String KEY_SUBJECT = "Subject";
    private static String KEY_TITLE = "Title";

    /**
     * Values are typed by their setter, so each getter's cast matches what its setter stores.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Link a value to the key.
     * 
     * @param key The identifier to assign the value.
     * @param value The data to assign the key.
     */
    private void setProperty(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Get a value to the key.
     * 
     * @param key The identifier to assign the value.
     * @return The data or null.
     */
    private Object getProperty(String key) {
        return map.get(key);
    }

    // ----------------------------------------------------------------------
    // Setter
    // ----------------------------------------------------------------------

    /**
     * Set the category value.
     * 
     * @param value The category value.
     */
    public final void setCategory(String value) {
        setProperty(KEY_CATEGORY, value);
    }

    /**
     * Set the created time.
     * 
     * @param value The created time.
     */
    public final void setCreated(Date value) {
        setProperty(KEY_CREATED_TIME, value);
    }

    /**
     * Set the creator.
     * 
     * @param value The name of creator.
     */
    public final void setCreator(String value) {
        setProperty(KEY_AUTHOR, value);
    }

    /**
     * Set the keywords.
     * 
     * @param value Related key words for document and their search.
     */
    public final void setKeywords(String value) {
        setProperty(KEY_KEYWORDS, value);
    }

    /**
     * Set the comments of the document.
     * 
     * @param value The comment about the document.
     */
    public final void setComments(String value) {
        setProperty(KEY_DESCRIPTION, value);
    }

    /**
     * Set the last modified person name.
     * 
     * @param value The name of the last modifier.
     */
    public final void setLastModifiedBy(String value) {
        setProperty(KEY_LAST_SAVED_BY, value);
    }

    /**
     * Set the last printed date.
     * 
     * @param value The last printed date.
     */
    public final void setLastPrinted(Date value) {
        setProperty(KEY_LAST_PRINTED, value);
    }

    /**
     * Set the modified date.
     * 
     * @param value The modified date.
     */
    public final void setModified(Date value) {
        setProperty(KEY_MODIFIED_TIME, value);
    }

    /**
     * Set the revision of the document.
     * 
     * @param value The revision of the document.
     */
    public final void setRevision(Integer value) {
        setProperty(KEY_REVISION, value);
    }

    /**
     * Set the subject of document.
     * 
     * @param value The subject of document.
     */
    public final void setSubject(String value) {
        setProperty(KEY_SUBJECT, value);
    }

    /**
     * Set the title of the document.
     * 
     * @param value The title of the document.
     */
    public final void setTitle(String value) {
        setProperty(KEY_TITLE, value);
    }

    /**
     * Set the company name of document.
     * 
     * @param value The company of document.
     */
    public final void setCompany(String value) {
        setProperty(KEY_COMPANY, value);
    }

    /**
     * Set the manager name of document.
     * 
     * @param value The manager of document.
     */
    public final void setManager(String value) {
        setProperty(KEY_MANAGER, value);
    }

    /**
     * Set the m.m. clips of document.
     * 
     * @param value The m.m. clips of document.
     */
    public final void setMMClips(Integer value) {
        setProperty(KEY_M_M_CLIPS, value);
    }

    // ----------------------------------------------------------------------
    // Getter
    // ----------------------------------------------------------------------

    /**
     * Get the category value.
     * 
     * @return The category value.
     */
    public final String getCategory() {
        return (String) getProperty(KEY_CATEGORY);
    }

    /**
     * Get the created time.
     * 
     * @return The created time.
     */
    public final Date getCreated() {
        return (Date) getProperty(KEY_CREATED_TIME);
    }

    /**
     * Get the creator.
     * 
     * @return creator The name of creator.
     */
    public final String getCreator() {
        return (String) getProperty(KEY_AUTHOR);
    }

    /**
     * Get the keywords.
     * 
     * @return key words Related key words for document and their search.
     */
    public final String getKeywords() {
        return (String) getProperty(KEY_KEYWORDS);
    }

    /**
     * Get the comments of the document.
     * 
     * @return comment The comment about the document.
     */
    public final String getComments() {
        return (String) getProperty(KEY_DESCRIPTION);
    }

    /**
     * Get the last modified person name.
     * 
     * @return The name of the last modifier.
     */
    public final String getLastModifiedBy() {
        return (String) getProperty(KEY_LAST_SAVED_BY);
    }

    /**
     * Get the last printed date.
     * 
     * @return The last printed date.
     */
    public final Date getLastPrinted() {
        return (Date) getProperty(KEY_LAST_PRINTED);
    }

    /**
     * Get the modified date.
     * 
     * @return The modified date.
     */
    public final Date getModified() {
        return (Date) getProperty(KEY_MODIFIED_TIME);
    }

    /**
     * Get the revision of the document.
     * 
     * @return value The revision of the document.
     */
    public final Integer getRevision() {
        return (Integer) getProperty(KEY_REVISION);
    }

    /**
     * Get the subject of document.
     * 
     * @return value The subject of document.
     */
    public final String getSubject() {
        return (String) getProperty(KEY_SUBJECT);
    }

    /**
     * Get the title of the document.
     * 
     * @return value The title of the document.
     */
    public final String getTitle() {
        return (String) getProperty(KEY_TITLE);
    }

    /**
     * Get the company name of document.
     * 
     * @return value The company of document.
     */
    public final String getCompany() {
        return (String) getProperty(KEY_COMPANY);
    }

    /**
     * Get the manager name of document.
     * 
     * @return value The manager of document.
     */
    public final String getManager() {
        return (String) getProperty(KEY_MANAGER);
    }

    /**
     * Get the m.m. clips of document.
     * 
     * @return value The m.m. clips of document.
     */
    public final Integer getMMClips() {
        return (Integer) getProperty(KEY_M_M_CLIPS);
    }

}
