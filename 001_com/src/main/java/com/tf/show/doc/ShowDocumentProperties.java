/*
 * Keeps a document's metadata, split into core and extended properties, as entries of one HashMap
 * keyed by fixed string names. Every public setter passes its typed value through setProperty
 * under its own name constant. Every getter reads the same key through getProperty and casts the
 * result back to the declared type. No call order is needed: a property never set, or set to null,
 * reads back as null, and calling a setter again for the same property replaces the earlier value.
 */
package com.tf.show.doc;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ShowDocumentProperties
{
    /** Core Properties */
    private static String	NAME_CATEGORY				= "Category";
    /**
     * The name constants are only map keys, so two properties would share one entry if two
     * constants held the same text; any new name must differ from all the others.
     */
    private static String	NAME_CONTENT_STATUS			= "ContentStatus";
    private static String	NAME_CONTENT_TYPE			= "ContentType";
    private static String	NAME_CREATED				= "Created";
    private static String	NAME_CREATOR				= "Creator";
    private static String	NAME_DESCRIPTION			= "Description";
    private static String	NAME_IDENTIFIER				= "Identifier";
    private static String	NAME_KEYWORDS				= "Keywords";
    private static String	NAME_LANGUAGE				= "Language";
    private static String	NAME_LAST_MODIFIED_BY		= "LastModifiedBy";
    private static String	NAME_LAST_PRINTED			= "LastPrinted";
    private static String	NAME_MODIFIED				= "Modified";
    private static String	NAME_REVISION				= "Revision";
    private static String	NAME_SUBJECT				= "Subject";
    private static String	NAME_TITLE					= "Title";
    private static String	NAME_VERSION				= "Version";
    
    /** Extended Properties */
    private static String	NAME_APPLICATION			= "Application";
    /**
     * Extended property names share the one map with the core names above, so they must also stay
     * distinct from those.
     */
    private static String	NAME_APP_VERSION			= "AppVersion";
    private static String	NAME_CHARACTERS				= "Characters";
    private static String	NAME_CHARACTERS_WITH_SPACES	= "CharactersWithSpaces";
    private static String	NAME_COMPANY				= "Company";
    private static String	NAME_DIG_SIG				= "DigSig";
    private static String	NAME_DOC_SECURITY			= "DocSecurity";
    private static String	NAME_HEADING_PAIRS			= "HeadingPairs";
    private static String	NAME_HIDDEN_SLIDES			= "HiddenSlides";
    private static String	NAME_H_LINKS				= "HLinks";
    private static String	NAME_HYPERLINK_BASE			= "HyperlinkBase";
    private static String	NAME_HYPERLINKS_CHANGED		= "HyperlinksChanged";
    private static String	NAME_LINES					= "Lines";
    private static String	NAME_LINKS_UP_TO_DATE		= "LinksUpToDate";
    private static String	NAME_MANAGER				= "Manager";
    private static String	NAME_M_M_CLIPS				= "MMClips";
    private static String	NAME_NOTES					= "Notes";
    private static String	NAME_PAGES					= "Pages";
    private static String	NAME_PARAGRAPHS				= "Paragraphs";
    private static String	NAME_PRESENTATION_FORMAT	= "PresentationFormat";
    private static String	NAME_SCALE_CROP				= "ScaleCrop";
    private static String	NAME_SHARED_DOC				= "SharedDoc";
    private static String	NAME_SLIDES					= "Slides";
    private static String	NAME_TEMPLATE				= "Template";
    private static String	NAME_TITLES_OF_PARTS		= "TitlesOfParts";
    private static String	NAME_TOTAL_TIME				= "TotalTime";
    private static String	NAME_WORDS					= "Words";

    /**
     * Holds every stored property as a name-to-value entry, with each value kept as the boxed type
     * its setter took (String, Date, Integer, Boolean or BigInteger); this is what lets the
     * getters cast without checks.
     */
    private Map<String, Object> map;
    
    public ShowDocumentProperties() {
        // A fresh instance starts empty, so each getter returns null until its setter has run.
        map = new HashMap<String, Object>();
    }
    
    /** for method(s) that sets property. */
    private void setProperty(String name, Object value) {
        // HashMap.put overwrites any previous value for the name and accepts null, so passing null
        // to a setter clears the property as far as its getter can tell.
        map.put(name, value);
    }
    /** for method(s) that gets property. */
    private Object getProperty(String name) {
        // Returns null for a name that was never put; the public getters pass that null through
        // their casts unchanged, since casting null never fails.
        return map.get(name);
    }
    
    /** 1. set*() */
    public final void setCategory(String category) {
        // The category string is stored as given; neither this method nor getCategory trims it or
        // checks for an empty string.
        setProperty(NAME_CATEGORY, category);
    }
    
    public final void setContentStatus(String value) {
        setProperty(NAME_CONTENT_STATUS, value);
    }
    
    public final void setContentType(String value) {
        setProperty(NAME_CONTENT_TYPE, value);
    }
    
    public final void setCreated(Date date) {
        // The Date object itself goes into the map, not a copy, so changing that Date afterwards
        // also changes what getCreated returns.
        setProperty(NAME_CREATED, date);
    }
    
    public final void setCreator(String value) {
        setProperty(NAME_CREATOR, value);
    }
    
    public final void setDescription(String value) {
        setProperty(NAME_DESCRIPTION, value);
    }
    
    public final void setIdentifier(String value) {
        setProperty(NAME_IDENTIFIER, value);
    }
    
    public final void setKeywords(String value) {
        setProperty(NAME_KEYWORDS, value);
    }
    
    public final void setLanguage(String value) {
        setProperty(NAME_LANGUAGE, value);
    }

    public final void setLastModifiedBy(String value) {
        setProperty(NAME_LAST_MODIFIED_BY, value);
    }

    public final void setLastPrinted(Date date) {
        // Like setCreated, this keeps the caller's Date instance by reference.
        setProperty(NAME_LAST_PRINTED, date);
    }

    public final void setModified(Date value) {
        setProperty(NAME_MODIFIED, value);
    }
    
    public final void setRevision(Integer value) {
        // The revision is a boxed Integer, so null is accepted and getRevision reads it back as
        // null rather than zero.
        setProperty(NAME_REVISION, value);
    }
    
    public final void setSubject(String value) {
        setProperty(NAME_SUBJECT, value);
    }
    
    public final void setTitle(String value) {
        setProperty(NAME_TITLE, value);
    }
    
    public final void setVersion(String value) {
        setProperty(NAME_VERSION, value);
    }

    /** 2. set*() */
    public final void setApplication(String value) {
        setProperty(NAME_APPLICATION, value);
    }

    public final void setCharacters(Integer value) {
        // Counts such as this one are stored as boxed Integers with no range check, so negative
        // values are kept as given.
        setProperty(NAME_CHARACTERS, value);
    }

    public final void setCharactersWithSpaces(Integer value) {
        setProperty(NAME_CHARACTERS_WITH_SPACES, value);
    }

    public final void setCompany(String value) {
        setProperty(NAME_COMPANY, value);
    }

    public final void setDocSecurity(Integer value) {
        setProperty(NAME_DOC_SECURITY, value);
    }

    public final void setHiddenSlides(Integer value) {
        setProperty(NAME_HIDDEN_SLIDES, value);
    }

    public final void setHyperlinkBase(String value) {
        setProperty(NAME_HYPERLINK_BASE, value);
    }

    public final void setLines(Integer value) {
        setProperty(NAME_LINES, value);
    }

    public final void setLinksUpToDate(Boolean value) {
        // Boolean flags are boxed, so a property can be true, false, or null when never set, and
        // callers of getLinksUpToDate must handle all three.
        setProperty(NAME_LINKS_UP_TO_DATE, value);
    }

    public final void setManager(String value) {
        setProperty(NAME_MANAGER, value);
    }

    public final void setMMClips(Integer value) {
        setProperty(NAME_M_M_CLIPS, value);
    }

    public final void setNotes(Integer value) {
        setProperty(NAME_NOTES, value);
    }

    public final void setPages(Integer value) {
        setProperty(NAME_PAGES, value);
    }

    public final void setParagraphs(Integer value) {
        setProperty(NAME_PARAGRAPHS, value);
    }

    public final void setPresentationFormat(String value) {
        setProperty(NAME_PRESENTATION_FORMAT, value);
    }

    public final void setScaleCrop(Boolean value) {
        setProperty(NAME_SCALE_CROP, value);
    }

    public final void setSlides(Integer value) {
        setProperty(NAME_SLIDES, value);
    }

    public final void setTemplate(String value) {
        setProperty(NAME_TEMPLATE, value);
    }

    public final void setTotalTime(BigInteger value) {
        // Total time is stored as a BigInteger rather than an Integer, and getTotalTime casts to
        // BigInteger to match.
        setProperty(NAME_TOTAL_TIME, value);
    }

    public final void setWords(Integer value) {
        setProperty(NAME_WORDS, value);
    }

    /** 1. get*() */
    public final String getCategory() {
        // The cast to String succeeds because setCategory is the only code that stores under this
        // key and it takes a String; the other getters rely on the same pairing of key and type.
        return (String)getProperty(NAME_CATEGORY);
    }

    public final Date getCreated() {
        return (Date)getProperty(NAME_CREATED);
    }

    public final String getCreator() {
        return (String)getProperty(NAME_CREATOR);
    }

    public final String getDescription() {
        return (String)getProperty(NAME_DESCRIPTION);
    }

    public final String getKeywords() {
        return (String)getProperty(NAME_KEYWORDS);
    }

    public final String getLastModifiedBy() {
        return (String)getProperty(NAME_LAST_MODIFIED_BY);
    }

    public final Date getLastPrinted() {
        return (Date)getProperty(NAME_LAST_PRINTED);
    }

    public final Date getModified() {
        return (Date)getProperty(NAME_MODIFIED);
    }

    public final Integer getRevision() {
        // Returns the boxed value, so unboxing the result to int throws NullPointerException when
        // no revision was set.
        return (Integer)getProperty(NAME_REVISION);
    }

    public final String getSubject() {
        return (String)getProperty(NAME_SUBJECT);
    }

    public final String getTitle() {
        return (String)getProperty(NAME_TITLE);
    }
    
    /** 2. get*() */
    public final String getApplication() {
        return (String)getProperty(NAME_APPLICATION);
    }
    
    public final String getAppVersion() {
        return (String)getProperty(NAME_APP_VERSION);
    }
    
    public final Integer getCharacters() {
        return (Integer)getProperty(NAME_CHARACTERS);
    }

    public final String getCompany() {
        return (String)getProperty(NAME_COMPANY);
    }

    public final Integer getDocSecurity() {
        return (Integer)getProperty(NAME_DOC_SECURITY);
    }

    public final Integer getHiddenSlides() {
        return (Integer)getProperty(NAME_HIDDEN_SLIDES);
    }

    public final Boolean getHyperlinksChanged() {
        return (Boolean)getProperty(NAME_HYPERLINKS_CHANGED);
    }

    public final Integer getLines() {
        return (Integer)getProperty(NAME_LINES);
    }

    public final Boolean getLinksUpToDate() {
        return (Boolean)getProperty(NAME_LINKS_UP_TO_DATE);
    }

    public final String getManager() {
        return (String)getProperty(NAME_MANAGER);
    }

    public final Integer getMMClips() {
        return (Integer)getProperty(NAME_M_M_CLIPS);
    }

    public final Integer getNotes() {
        return (Integer)getProperty(NAME_NOTES);
    }

    public final Integer getPages() {
        return (Integer)getProperty(NAME_PAGES);
    }

    public final Integer getParagraphs() {
        return (Integer)getProperty(NAME_PARAGRAPHS);
    }

    public final String getPresentationFormat() {
        return (String)getProperty(NAME_PRESENTATION_FORMAT);
    }

    /**
     * Returns null, not false, when no ScaleCrop value was stored.
     */
    public final Boolean getScaleCrop() {
        return (Boolean)getProperty(NAME_SCALE_CROP);
    }

    public final Boolean getSharedDoc() {
        return (Boolean)getProperty(NAME_SHARED_DOC);
    }

    public final Integer getSlides() {
        return (Integer)getProperty(NAME_SLIDES);
    }

    public final String getTemplate() {
        return (String)getProperty(NAME_TEMPLATE);
    }

    public final BigInteger getTotalTime() {
        return (BigInteger)getProperty(NAME_TOTAL_TIME);
    }

    public final Integer getWords() {
        // Like the other Integer getters, this yields null for a count that was never set.
        return (Integer)getProperty(NAME_WORDS);
    }
}
