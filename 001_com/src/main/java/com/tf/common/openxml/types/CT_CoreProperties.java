/*
 * Holds the sixteen core properties of a package as plain strings, one getter and setter pair
 * each. Nothing is checked or converted. A setter stores its argument as given, so null clears the
 * property, and a getter returns null until it is set. Date texts are not parsed here;
 * DateUtil.toDate reads them as W3CDTF, and convertGMT2Locale reads a time with no zone as GMT.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

/**
 * The core properties of a package (docProps/core.xml), each kept as the text of its element;
 * unset ones are null. Dates (created, modified, lastPrinted) are W3CDTF text.
 */
public class CT_CoreProperties implements Fragile {
    private String title;
    private String subject;
    private String creator;
    private String keywords;
    private String description;
    private String lastModifiedBy;
    /**
     * Kept as text, so a value that is not a number is stored and returned unchanged.
     */
    private String revision;
    /**
     * For example, "2011-05-04T10:20:30Z" is kept exactly as read, with its zone letter.
     */
    private String created;
    private String modified;
    private String version;
    private String category;
    private String contentStatus;
    private String contentType;
    private String identifier;
    private String language;
    private String lastPrinted;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getCreated() {
        return created;
    }

    /**
     * A malformed date is accepted here. It fails only when a caller parses it, and then
     * DateUtil.toDate throws ParseException.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastPrinted() {
        return lastPrinted;
    }

    /**
     * As with created and modified, the text is stored unchecked. Null means the document records
     * no printing.
     */
    public void setLastPrinted(String lastPrinted) {
        this.lastPrinted = lastPrinted;
    }
}
