/*
 * Stores a document's descriptive fields (title, author, dates, counts and others) as typed keys
 * in the inherited Properties store. Each setter boxes its argument where needed and passes it to
 * put under one constant key. Each getter calls get with its key and true. The class keeps no
 * state of its own beyond what Properties holds.
 */
package com.tf.write.model.properties;

import java.util.Date;

public class DocumentProperties extends Properties {

  public static final Key<String> TITLE = new Key<String>("title", null);

  public static final Key<String> SUBJECT = new Key<String>("subject", null);

  public static final Key<String> AUTHOR = new Key<String>("author", null);

  public static final Key<String> KEYWORDS = new Key<String>("keywords", null);

  public static final Key<String> DESCRIPTION = new Key<String>("description", null);

  public static final Key<String> LAST_AUTHOR = new Key<String>("lastAuthor", null);

  /**
   * REVISION, TOTAL_TIME, PAGES, WORDS, CHARACTERS, LINES and PARAGRAPHS are all built with 1 as
   * their second Key argument. BYTES and CHARACTERS_WITH_SPACE are built with 0.
   */
  public static final Key<Integer> REVISION = new Key<Integer>("revision", 1);

  public static final Key<Integer> TOTAL_TIME = new Key<Integer>("totalTime", 1);

  public static final Key<Date> LAST_PRINTED = new Key<Date>("lastPrinted", null);

  public static final Key<Date> CREATED = new Key<Date>("created", null);

  public static final Key<Date> LAST_SAVED = new Key<Date>("lastSaved", null);

  public static final Key<Integer> PAGES = new Key<Integer>("pages", 1);

  public static final Key<Integer> WORDS = new Key<Integer>("words", 1);

  public static final Key<Integer> CHARACTERS = new Key<Integer>("characters", 1);

  public static final Key<String> CATEGORY = new Key<String>("category", null);

  public static final Key<String> PRESENTATION_FORMAT = new Key<String>("presentationFormat", null);

  public static final Key<String> MANAGER = new Key<String>("manager", null);

  public static final Key<String> COMPANY = new Key<String>("company", null);

  public static final Key<Integer> BYTES = new Key<Integer>("bytes", 0);

  public static final Key<Integer> LINES = new Key<Integer>("lines", 1);

  public static final Key<Integer> PARAGRAPHS = new Key<Integer>("paragraphs", 1);

  public static final Key<Integer> CHARACTERS_WITH_SPACE =
      new Key<Integer>("charactersWithSpaces", 0);

  public static final Key<String> VERSION = new Key<String>("version", "11.4920");

  public static final Key<String> HYPERLINK_BASE = new Key<String>("hyperlinkBase", null);

  public static final Key<Boolean> MULTIBYTE_PROPERTY = new Key<Boolean>("multiBytes", false);

  /**
   * The (long) cast is needed so that -1 boxes to Long and matches Key<Long>. A bare -1 would box
   * to Integer and fail to compile.
   */
  public static final Key<Long> ACCESSED_TIME = new Key<Long>("accessedTime", (long) -1);

  /** @return the string information of {@link DocumentProperties}. */
  public String toString() {
    // Wraps the inherited text, so an inherited "X" becomes "[docPr : X]".
    return ("[docPr : " + super.toString() + "]");
  }

  public final void setTitle(String title) {
    put(TITLE, title);
  }

  public final void setSubject(String subject) {
    put(SUBJECT, subject);
  }

  /**
   * Returns the stored String as is, so a null value reaches the caller unchanged.
   */
  public final String getAuthor(boolean doUserResolve) {
    return get(AUTHOR, true);
  }

  public final void setAuthor(String author) {
    put(AUTHOR, author);
  }

  public final void setKeywords(String keywords) {
    put(KEYWORDS, keywords);
  }

  public final void setDescription(String description) {
    put(DESCRIPTION, description);
  }

  public final String getLastAuthor(boolean doUserResolve) {
    return get(LAST_AUTHOR, true);
  }

  public final void setLastAuthor(String lastAuthor) {
    put(LAST_AUTHOR, lastAuthor);
  }

  /**
   * The int return type unboxes the Integer from get, so a null result throws NullPointerException
   * here rather than at the caller.
   */
  public final int getRevision(boolean doUserResolve) {
    return get(REVISION, true);
  }

  public final void setRevision(int revision) {
    // Each call boxes into a new Integer and overwrites any earlier REVISION value through put.
    put(REVISION, new Integer(revision));
  }

  public final void setTotalTime(int totalTime) {
    put(TOTAL_TIME, new Integer(totalTime));
  }

  public final void setLastPrinted(Date lastPrinted) {
    put(LAST_PRINTED, lastPrinted);
  }

  public final void setCreated(Date created) {
    put(CREATED, created);
  }

  /**
   * A Date return is not unboxed, so a null LAST_SAVED value passes straight through.
   */
  public final Date getLastSaved(boolean doUserResolve) {
    return get(LAST_SAVED, true);
  }

  public final void setLastSaved(Date lastSaved) {
    put(LAST_SAVED, lastSaved);
  }

  public final void setPages(int pages) {
    put(PAGES, new Integer(pages));
  }

  public final void setWords(int words) {
    put(WORDS, new Integer(words));
  }

  public final void setCharacters(int characters) {
    put(CHARACTERS, new Integer(characters));
  }

  public final void setBytes(int bytes) {
    put(BYTES, new Integer(bytes));
  }

  public final void setLines(int lines) {
    put(LINES, new Integer(lines));
  }

  public final void setParagraphs(int paragraphs) {
    put(PARAGRAPHS, new Integer(paragraphs));
  }

  public final void setCategory(String category) {
    put(CATEGORY, category);
  }

  public final void setPresentationFormat(String presentationFormat) {
    put(PRESENTATION_FORMAT, presentationFormat);
  }

  public final void setManager(String manager) {
    put(MANAGER, manager);
  }

  public final void setCompany(String company) {
    put(COMPANY, company);
  }

  public final void setCharactersWithSpaces(int characters) {
    // Writes under the key named "charactersWithSpaces", which is the CHARACTERS_WITH_SPACE
    // constant, not CHARACTERS.
    put(CHARACTERS_WITH_SPACE, new Integer(characters));
  }

  public final void setHyperlinkBase(String hyperlinkBase) {
    put(HYPERLINK_BASE, hyperlinkBase);
  }

  public final void setVersion(String version) {
    put(VERSION, version);
  }

  /**
   * Returns the boxed Boolean, so unlike getRevision a null lookup reaches the caller without an
   * exception.
   */
  public final Boolean isMultyByte(boolean doUserResolve) {
    return get(MULTIBYTE_PROPERTY, true);
  }

  public final void setMultyByte(boolean multyByte) {
    // Boxes with new Boolean before storing under the key named "multiBytes".
    put(MULTIBYTE_PROPERTY, new Boolean(multyByte));
  }
}
