/*
 * Plain holder of document statistics and descriptive fields. It keeps counts such as characters,
 * words, lines, paragraphs, pages, slides and notes, text values such as application, company,
 * manager and template, and a few boolean flags. Each field has a getter and setter that store
 * values as given, without range or null checks. Until set, integer fields read 0, booleans false
 * and strings null. Four int constants define bit values that can be combined into one security
 * value.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

public class CT_ExtendedProperties implements Fragile {

    
    /**
     * Both character counts are stored separately; neither is worked out from the other in this
     * class.
     */
    private int characters;
    private int charactersWithSpaces;
    // Attached template 
    private String template;
    private String hyperlinkBase;
    private int  slides;
    private int lines;
    private int notes;
    private String appVersion;
    private String application;
    private int pages;
    private int words;
    private int hiddenSlides;

    private boolean hyperlinksChanged;
    private int mmClips;
    private int docSecurity;
    private String manager;
    
    private String company;
    private String presentationFormat;
    private boolean linksUpToDate;
    private boolean scaleCrop;
    private int totalTime;
    private int paragraphs;
    private boolean sharedDoc;
    
    
    /**
     * The values 1, 2, 4 and 8 are distinct powers of two, so they can be OR-ed together and
     * tested singly with a bitwise AND: 1 | 4 gives 5, and 5 & 4 is non-zero while 5 & 2 is 0.
     */
    public static final int PASSWORD_PROTECTED        = 1;
    public static final int RECOMMEND_READONLY         = 2;
    public static final int ENFORCE_READONLY          = 4;
    public static final int LOCKED_FOR_ANNOTATION          = 8;
    
    public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public int getCharacters() {
		return characters;
	}
	public void setCharacters(int characters) {
		this.characters = characters;
	}
	public int getCharactersWithSpaces() {
		return charactersWithSpaces;
	}
	public void setCharactersWithSpaces(int charactersWithSpaces) {
		this.charactersWithSpaces = charactersWithSpaces;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getDocSecurity() {
		return docSecurity;
	}
	/**
	 * Any int is accepted without checking it against the flag constants; for example 5 is stored
	 * as is, and it matches PASSWORD_PROTECTED | ENFORCE_READONLY.
	 */
	public void setDocSecurity(int docSecurity) {
		this.docSecurity = docSecurity;
	}
	public int getHiddenSlides() {
		return hiddenSlides;
	}
	public void setHiddenSlides(int hiddenSlides) {
		this.hiddenSlides = hiddenSlides;
	}
	public String getHyperlinkBase() {
		return hyperlinkBase;
	}
	public void setHyperlinkBase(String hyperlinkBase) {
		this.hyperlinkBase = hyperlinkBase;
	}
	public boolean isHyperlinksChanged() {
		return hyperlinksChanged;
	}
	public void setHyperlinksChanged(boolean hyperlinksChanged) {
		this.hyperlinksChanged = hyperlinksChanged;
	}
	public int getLines() {
		return lines;
	}
	public void setLines(int lines) {
		this.lines = lines;
	}
	public boolean isLinksUpToDate() {
		return linksUpToDate;
	}
	public void setLinksUpToDate(boolean linksUpToDate) {
		this.linksUpToDate = linksUpToDate;
	}
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public int getMmClips() {
		return mmClips;
	}
	public void setMmClips(int mmClips) {
		this.mmClips = mmClips;
	}
	public int getNotes() {
		return notes;
	}
	public void setNotes(int notes) {
		this.notes = notes;
	}
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getParagraphs() {
		return paragraphs;
	}
	public void setParagraphs(int paragraphs) {
		this.paragraphs = paragraphs;
	}
	public String getPresentationFormat() {
		return presentationFormat;
	}
	public void setPresentationFormat(String presentationFormat) {
		this.presentationFormat = presentationFormat;
	}
	public boolean isScaleCrop() {
		return scaleCrop;
	}
	public void setScaleCrop(boolean scaleCrop) {
		this.scaleCrop = scaleCrop;
	}
	public boolean isSharedDoc() {
		return sharedDoc;
	}
	public void setSharedDoc(boolean sharedDoc) {
		this.sharedDoc = sharedDoc;
	}
	public int getSlides() {
		return slides;
	}
	public void setSlides(int slides) {
		this.slides = slides;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public int getWords() {
		return words;
	}
	public void setWords(int words) {
		this.words = words;
	}
}
