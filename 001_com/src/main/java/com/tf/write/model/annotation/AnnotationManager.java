/*
 * Keeps a document's tracked revisions, comments and bookmarks in an AnnotationList keyed by type
 * and ID, along with a map of the authors who made them. Entries come in through the add methods,
 * which walk story elements and resolve each one to an AnnotationProperties and a PositionRange.
 * Entries leave through remove when document events report removed runs. When revision tracking is
 * on, insertUpdate, removeUpdate and changeUpdate rewrite element attributes in the PropertiesPool
 * so new text, deletions and formatting changes carry freshly created insertion, deletion or
 * formatting annotations, and they record undoable edits on the supplied event. IDs come from a
 * counter that never decreases, and document events are ignored while they sit inside an open
 * GROUPSTART/GROUPEND pair.
 */
package com.tf.write.model.annotation;

import com.tf.base.TFLog;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.common.util.DateUtil;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.HDate;
import com.tf.write.model.undo.event.AttributeUndoableEdit;
import com.tf.write.model.undo.event.UndoRedoDocumentEvent;
import com.tf.write.model.undo.event.UndoableEditEvent;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Serves the single Document given to the constructor, and also acts as a DocumentListener so that
 * element changes in that document keep the annotation registry in step.
 */
public final class AnnotationManager implements DocumentListener {

    /**
     * Used by the two ElementSpec/attr insertUpdate methods to reach the PropertiesPool; the other
     * methods reach the pool through the element they are given.
     */
    private Document doc;
    /**
     * Registry of every annotation known to this manager; updatePosition reads its inner map
     * directly under the type keys "Word.Comment" and "Word.Bookmark.Start".
     */
    private AnnotationList list;
    /**
     * Starts at -1 so the first createNewID returns "0"; updateID raises it when loaded
     * annotations carry larger numeric IDs, so the next new ID is one above the largest seen. For
     * example, loading IDs 3 and 7 leaves it at 7 and the next new ID is "8".
     */
    private int lastAnnotationID = -1;

    /**
     * Keyed by author name, so each author appears once; removeAuthor drops an entry only when the
     * list holds no annotation by that author.
     */
    private HashMap<String, Author> authorList = new HashMap<String, Author>();

    /**
     * Holds the AuthorUpdateListener registrations that fireAuthorListUpdateEvent calls whenever
     * authorList gains or loses an entry.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Number of GROUPSTART events seen minus GROUPEND events; listener callbacks only act on the
     * registry while it is zero.
     */
    private int groupDepth = 0;

    /**
     * the AnnotationManager constructor
     */
    public AnnotationManager(Document doc) {
        this.doc = doc;
        // The registry starts empty and is filled only by the add and addAnnotation calls.
        this.list = new AnnotationList();
    }


    /**
     * Create a New Annotation ID
     *
     * @return String - The newID
     */
    public final String createNewID() {
        // Increments before converting, so each call hands out the next integer and the counter
        // always equals the last ID issued or seen.
        lastAnnotationID++;
        return Integer.toString(lastAnnotationID);
    }

    /**
     * get the max annotation ID
     *
     * @return int - The max annotation's id
     */
    public final int getLastAnnotationID() {
        // Returns -1 until an ID has been created or a loaded annotation has passed through
        // updateID.
        return lastAnnotationID;
    }

    /**
     *
     * set the max annotation ID
     *
     * @param id - The max ID
     */
    private void updateID(int id) {
        // Only raises the counter, so annotations can be loaded in any order and the counter still
        // ends at the maximum; for example, loading 5 then 2 leaves it at 5.
        if(lastAnnotationID<id) {
            lastAnnotationID = id;
        }
    }

    /**
     * Create the New Date
     *
     * @return String - The Current Date
     */
    public static String createNewDate() {
        // Clears the seconds field before formatting, so all stamps taken within the same minute
        // share the same seconds value.
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(GregorianCalendar.SECOND, 0);

        return DateUtil.toString(gc.getTime());
    }

    /**
     * get the Current User's Name
     *
     * @return String - The current UserName
     */
    private static String getCurrentAuthor() {
        // An empty or missing profile name becomes a single tab character, so created annotations
        // always carry a non-empty author. addAuthor then accepts it, and the author equality
        // checks in insertUpdate and removeUpdate can still match.
        String userName = UserInformationProfileManager.getManager().getUsername();
        if(userName==null || userName.length()==0){
            userName = "\t";
        }
        return userName;
    }


    /**
     * Callback for anything that displays authors; it is invoked with no arguments after every
     * addition to or removal from authorList.
     */
    public interface AuthorUpdateListener extends EventListener {
        void updateAuthorList();
    }

    /**
     *
     * Update to the AuthorList
     *
     *
     */
    private void fireAuthorListUpdateEvent() {
        // The listeners are read and called while the listenerList lock is held, one call per
        // registered AuthorUpdateListener.
        synchronized (listenerList) {
            final EventListener[] listeners = listenerList.getListeners(AuthorUpdateListener.class);
            for (int i = 0; i < listeners.length; i++) {
                final AuthorUpdateListener listener = (AuthorUpdateListener)listeners[i];
                Arrays.sort(authorList.values().toArray());
                listener.updateAuthorList();
            }
        }
    }

    /**
     *
     * add Author information in the AuthorList
     *
     * @param authorName - author name
     * @param newCreate - the new author's createDate
     *
     */
    private void addAuthor(String authorName, String newCreate) {
        // The name must be non-null, non-empty and not yet present. A duplicate keeps its first
        // create date and fires no event.
        if(authorName != null && authorName.length() != 0 && !authorName.equals("")
                && !authorList.containsKey(authorName)) {
            authorList.put(authorName, new Author(authorName, newCreate, true));
            // Also gives the name a palette colour in the static ByAuthorColor table, which is
            // shared by every manager.
            ByAuthorColor.addAuthor(authorName);

            fireAuthorListUpdateEvent();
        }
    }

    /**
     *
     * remove Author information in the AuthorList
     *
     * @param authorName - author name
     *
     */
    private void removeAuthor(String authorName) {
        // Runs after the annotation itself has been taken out of the list. The author is dropped
        // only when no remaining entry carries the name, so deleting one of two comments by the
        // same author keeps that author.
        if(authorName != null && !authorName.equals("")) {
            AnnotationList.AnnotationInfo[] annotInfo = list.getAnnotationInfoWithAuthor(authorName);

            if(annotInfo == null || annotInfo.length == 0) {
                authorList.remove(authorName);
                fireAuthorListUpdateEvent();
            }
        }
    }


    /**
     * Add elements to the Annotation-list
     *
     * @param isUpdatePosition -
     * @param elem - Element
     */
    public final void add(Story.Element elem, boolean isUpdatePosition) {
        // Depth first: children are registered before the element itself. Branch elements also go
        // through addOnlyElement, so paragraph and section revision marks are picked up as well as
        // run marks.
        if(elem instanceof Story.BranchElement) {
            for(int i = 0; i< elem.getElementCount(); i++) {
                add(elem.getElement(i), isUpdatePosition);
            }
        }

        this.addOnlyElement(elem, isUpdatePosition);
    }

    /**
     * Add CommentStory to the Annotation-list
     *
     * @param cmt - CommentStory
     */
    public final void add(CommentStory cmt) {
        this.addAnnotation(cmt);
    }

    public final void add(BookMark bm) {
        // Bookmarks whose name starts with an underscore are skipped entirely: they get no list
        // entry, no author and no ID update.
        AnnotationProperties bmProp = bm.bookMarkAnnotProp;

        String name = bmProp.getName(true);

        if (name == null || !name.startsWith("_")) {
            // The range spans the bookmark's own offsets within its relevant story, not any
            // element's offsets.
            final PositionRange range = new PositionRange();
            range.setStartOffset(bm.getStartOffset());
            range.setEndOffset(bm.getEndOffset());
            range.setStoryID(bm.relevantStoryID);

            list.addAnnotation(bmProp, range);

            HDate date = bmProp.getCreateDate(true);
            String author = bmProp.getAuthor(true);
            // The author is recorded only when both the date and the author are present, but the
            // ID is parsed either way. Integer.parseInt throws NumberFormatException for a
            // non-numeric ID, and that exception reaches the caller here.
            if (date != null && author != null) {
                addAuthor(bmProp.getAuthor(true), bmProp.getCreateDate(true).
                          format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
            }
            updateID(Integer.parseInt(bmProp.getID(true)));
        }
    }

    /**
     *
     * Add original element to the Annotation-List
     *
     */
    public final void addOnlyElement(Story.Element elem, boolean isUpdatePosition) {
        // Only leaf elements are checked for the comment and bookmark run types; branch elements
        // go straight to the revision checks further down.
        if(elem.isLeaf()) {
            RunProperties run = elem.getPropertiesPool().getRunProperties(elem.attr);

            // The run's story ID names the CommentStory. The range is the commented span in the
            // story named by relevantStoryID, not the leaf's own offsets, and isStart=true is
            // forwarded to updatePosition.
            if(isComment(elem)) {
                if(elem != null) {
                    try {
                        CommentStory cmt = (CommentStory)elem.getDocument().getStory(run.getStoryID());
                        final PositionRange range = new PositionRange();

                        range.setStartOffset(cmt.getStartOffset());
                        range.setEndOffset(cmt.getEndOffset());
                        range.setStoryID(cmt.relevantStoryID);

                        addOnlyElementInType(elem, cmt.commentAnnotProp, range, isUpdatePosition, true);
                    }
                    catch(final Exception exception) {
                        TFLog.warn(TFLog.Category.WRITE, exception.getMessage(), exception);
                    }
                }
            }
            else if(isBookMark(elem)) {
                if(elem != null) {
                    try {
                        // A bookmark run with no bookmark ID is skipped. A bookmark whose name
                        // starts with an underscore returns at once, which also skips the revision
                        // checks below for this element.
                        if (run.getBookMarkID(true) != null) {
                            BookMark bm = elem.getDocument().getBookmarkManager().getBookMark(
                                                            run.getBookMarkID(true));

                            if(bm.bookMarkAnnotProp.getName(true) != null
                                    && bm.bookMarkAnnotProp.getName(true).startsWith("_")) {
                                return;
                            }
                            else {
                                final PositionRange range = new PositionRange();

                                range.setStartOffset(bm.getStartOffset());
                                range.setEndOffset(bm.getEndOffset());
                                // Unlike the comment case, the story ID comes from the element's
                                // own story.
                                range.setStoryID(elem.story.id);

                                addOnlyElementInType(elem, bm.bookMarkAnnotProp, range, isUpdatePosition, true);
                            }
                        }
                    }
                    catch(final Exception exception) {
                        TFLog.warn(TFLog.Category.WRITE, exception.getMessage(), exception);
                    }
                }
            }
        }

        // At most one revision type is recorded per element, in priority order: insertion first,
        // then deletion, then formatting. This applies to paragraphs and sections as well as runs,
        // because each getter switches on the tag.
        if(getInsertion(elem) != null) {
            addOnlyElementInType(elem, getInsertion(elem), isUpdatePosition);
        }
        else if(getDeletion(elem) != null) {
            addOnlyElementInType(elem, getDeletion(elem), isUpdatePosition);
        }
        else if(getFormatting(elem) != null) {
            addOnlyElementInType(elem, getFormatting(elem), isUpdatePosition);
        }
    }

    /**
     *
     * Add Annotation Information to Annotation-List
     *
     * @param ap AnnotationProperties
     * @param isUpdatePosition
     */
    private void addOnlyElementInType(Story.Element elem, AnnotationProperties ap, boolean isUpdatePosition) {
        // The range covers the element's own offsets, and isStart=false is forwarded, unlike the
        // comment and bookmark paths, which pass true.
        PositionRange range = new PositionRange();

        range.setStartOffset(elem.getStartOffset());
        range.setEndOffset(elem.getEndOffset());
        range.setStoryID(elem.story.id);

        addOnlyElementInType(elem, ap, range, isUpdatePosition, false);
    }

    private void addOnlyElementInType(Story.Element elem, AnnotationProperties ap,
            PositionRange range, final boolean isUpdatePosition, boolean isStart) {
        // Fallback when no annotation was supplied. A run story ID other than -1 leads to the
        // comment story's annotation; otherwise the run's own annotation properties are used.
        if(ap == null) {
            RunProperties run = elem.getPropertiesPool().getRunProperties(elem.attr);
            if (run.getStoryID().intValue() != -1) {
                CommentStory cmt = (CommentStory)elem.getDocument().getStory(run.getStoryID());
                ap = cmt.commentAnnotProp;
            }
            else {
                ap = run.getAnnotationProperties();
            }
        }

        if(range != null) {
            // Offsets are recomputed against the story only when the caller asks; otherwise the
            // raw element offsets are stored as they are.
            if (isUpdatePosition) {
                range.updatePosition(elem.story, isStart);
            }
        }

        list.addAnnotation(ap, range);

        // The author is recorded only when both the author and the create date are present,
        // because the date is formatted into Author's sort key.
        if(ap.getAuthor(false) != null && ap.getCreateDate(true) != null) {
            addAuthor(ap.getAuthor(false), ap.getCreateDate(true).format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        }

        // Raises the ID counter so later createNewID calls stay above this loaded ID.
        updateID(Integer.parseInt(ap.getID(true)));
    }

    /**
     *
     * Add Annotation Information to Annotation-list
     *
     */
    private void addAnnotation(AnnotationProperties ap, Story.Element annotationElem, boolean isUpdatePosition)
    {
        // Used by changeUpdate and updatedOriginal for formatting annotations. With no element,
        // the range stays null and the entry is listed without a position. Any exception is logged
        // and swallowed.
        try {
            if(ap != null) {
                PositionRange range = null;

                if(annotationElem != null) {
                    // For a comment, the position is the commented span in the story named by
                    // relevantStoryID. Any other annotation uses the element's own span.
                    if (ap.isComment()) {
                        CommentStory cmt = (CommentStory)annotationElem.getDocument().getStory(annotationElem.getPropertiesPool().getRunProperties(annotationElem.attr).getStoryID());

                        range = new PositionRange();
                        range.setStartOffset(cmt.getStartOffset());
                        range.setEndOffset(cmt.getEndOffset());
                        range.setStoryID(cmt.relevantStoryID);

                        if(isUpdatePosition) {
                            range.updatePosition(cmt.document.getStory(cmt.relevantStoryID), true);
                        }
                    }
                    else {
                        range = new PositionRange();
                        range.setStartOffset(annotationElem.getStartOffset());
                        range.setEndOffset(annotationElem.getEndOffset());
                        range.setStoryID(annotationElem.story.id);

                        if(isUpdatePosition) {
                            range.updatePosition(annotationElem.story, true);
                        }
                    }
                }

                list.addAnnotation(ap, range);

                // Only the author is checked here; the create date is expected to be present
                // whenever an author is.
                if(ap.getAuthor(false) != null) {
                    addAuthor(ap.getAuthor(false), ap.getCreateDate(true).format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
                }

                updateID(Integer.parseInt(ap.getID(true)));
            }
        }
        catch(final Exception exception) {
            TFLog.warn(TFLog.Category.WRITE, exception.getMessage(), exception);
        }
    }

    /**
     *
     * Add Annotation in CommentStory to list
     *
     */
    public final void addAnnotation(CommentStory cmt) {
        // A null story is ignored. The range is the comment's anchored span, and any failure while
        // building it or registering it is logged rather than thrown.
        if(cmt != null) {
            try {
                AnnotationProperties ap = cmt.commentAnnotProp;

                final PositionRange range = new PositionRange();

                range.setStartOffset(cmt.getStartOffset());
                range.setEndOffset(cmt.getEndOffset());
                range.setStoryID(cmt.relevantStoryID);

                list.addAnnotation(ap, range);

                // addAuthor ignores a null or empty name, so a comment without an author still
                // gets its list entry and its ID update.
                addAuthor(ap.getAuthor(true), ap.getCreateDate(true).format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
                updateID(Integer.parseInt(ap.getID(true)));
            }
            catch(final Exception exception) {
                TFLog.warn(TFLog.Category.WRITE, exception.getMessage(), exception);
            }
        }
    }

    /**
     *
     * Remove elements from Annotation-List
     *
     */
    private void remove(Story.Element elem) {
        // Mirrors add: children are handled first, then the element's own comment or bookmark
        // entry, then each revision type it carries.
        if (elem instanceof Story.BranchElement) {
            for(int i = 0; i < elem.getElementCount(); i++) {
                remove(elem.getElement(i));
            }
        }

        if (elem.isLeaf()) {
            if (isComment(elem)) {
                removeOnlyElementInType(elem, "Word.Comment");
            }
            else if (isBookMark(elem)) {
                removeOnlyElementInType(elem, "Word.Bookmark.Start");
            }
        }

        // Insertion
        RunProperties rp = elem.getPropertiesPool().getRunProperties(elem.attr);

        // Missing run properties count as no annotation, so the insertion branch is skipped.
        boolean hasAnnotation = (rp != null)
                                ? rp.getAnnotationProperties() != null
                                  &&rp.getAnnotationProperties().isInsertion()
                                : false;
        if (hasAnnotation) {
            removeOnlyElementInType(elem, "Word.Insertion");
        }

        // Deletion
        rp = elem.getPropertiesPool().getRunProperties(elem.attr);

        hasAnnotation = (rp != null)
                        ? rp.getAnnotationProperties() != null
                          && rp.getAnnotationProperties().isDeletion()
                        : false;
        if (hasAnnotation) {
            removeOnlyElementInType(elem, "Word.Deletion");
        }

        // Formatting
        hasAnnotation = false;
        // The formatting check covers only runs and paragraphs; sections and table elements are
        // not examined here.
        if(elem.tag == XML.Tag.w_r) {
            rp = elem.getPropertiesPool().getRunProperties(elem.attr);

            hasAnnotation = (rp != null)
                    ? rp.getAnnotationProperties() != null
                    && rp.getAnnotationProperties().isFormatting()
                    : false;
        }
        else if(elem.tag == XML.Tag.w_p) {
            ParagraphProperties pp = elem.getPropertiesPool().getParagraphProperties(elem.attr);
            if(pp != null) {
                hasAnnotation = (pp.getAnnotationProperties(false) != null)
                                ? pp.getAnnotationProperties(false).isFormatting()
                                : false;
            }
        }

        if (hasAnnotation) {
            removeOnlyElementInType(elem, "Word.Formatting");
        }
    }

    /**
     * Remove Annotation-Information from list
     *
     * Only bookmarks and comments are removed from the list.
     */
    private void removeOnlyElementInType(Story.Element elem, String type) {
        AnnotationProperties ap = null;

        if (type.equals("Word.Insertion")) {
            getInsertion(elem);
            return;
        }
        else if (type.equals("Word.Deletion")) {
            getDeletion(elem);
            return;
        }
        else if(type.equals("Word.Formatting")) {
            getFormatting(elem);
            return;
        }
        else if (type.equals("Word.Bookmark.Start")) {
            // A bookmark's annotation is found through the bookmark manager, using the bookmark ID
            // from the run properties that the resolver produces for the element.
            ap = elem.getDocument().getBookmarkManager().getBookMark(RunPropertiesResolver.getRunProperties(elem).getBookMarkID(true)).bookMarkAnnotProp;
        }
        else if (type.equals("Word.Comment")) {
            // A comment's annotation comes from the comment story named by the run's story ID; if
            // there is no such story, nothing is removed.
            CommentStory cmt = (CommentStory)elem.getDocument().getStory(
                                              elem.getPropertiesPool().getRunProperties(elem.attr).getStoryID());
            ap = (cmt != null) ? cmt.commentAnnotProp : null;
        }
        else {
            return;
        }

        removeAnnotation(ap);
    }

    /**
     * Removes the entry by ID and type, then drops the author if this was the last annotation by
     * them. Any failure is logged.
     */
    private void removeAnnotation(AnnotationProperties ap) {
        if(ap != null) {
            try {
                list.removeAnnotation(ap.getID(true), ap.getType(true));
                removeAuthor(ap.getAuthor(true));
            }
            catch(final Exception exception) {
                TFLog.warn(TFLog.Category.WRITE, exception.getMessage(), exception);
            }
        }
    }

    /**
     *
     * Check if the element is comment or not
     *
     */
    private static boolean isComment(Story.Element elem) {
        // Both type checks read run properties through elem.attr, whatever the element's tag.
        PropertiesPool pool = elem.getPropertiesPool();
        RunProperties run = pool.getRunProperties(elem.attr);

        return (13 == run.getRunType());
    }

    /**
     *
     * Check if the element is bookmark or not
     *
     */
    private static boolean isBookMark(Story.Element elem) {
        PropertiesPool pool = elem.getPropertiesPool();
        RunProperties run = pool.getRunProperties(elem.attr);

        return (run.getRunType() == 14);
    }

    /**
     *
     * get insertion's AnnotationProperties of element
     *
     */
    private static AnnotationProperties getInsertion(Story.Element elem) {
        // The annotation is taken from run, paragraph or section properties according to the tag;
        // any other tag yields null. If the element's own annotation is not an insertion, its
        // parent is tried once. For example, a deletion whose parent is an insertion, which is how
        // insertUpdate nests marks, returns that parent insertion.
        AnnotationProperties ap = null;

        PropertiesPool pool = elem.getPropertiesPool();

        if(elem.tag == XML.Tag.w_r) {
            RunProperties run = pool.getRunProperties(elem.attr);

            ap = (run != null) ? run.getAnnotationProperties() : null;
        }
        else if(elem.tag == XML.Tag.w_p) {
            ParagraphProperties pp = pool.getParagraphProperties(elem.attr);

            ap = (pp != null)
                 ? pp.getAnnotationProperties(false)
                 : null;
        }
        else if(elem.tag == XML.Tag.wx_sect){
            SectionProperties sp =  pool.getSectionProperties(elem.attr);
            ap = (sp != null)
                 ? sp.getAnnotationProperties(false)
                 : null;

        }

        if (ap != null && !ap.isInsertion()) {
            // if current property does not exist insertion,
            ap = ap.getParentProp(false);

            // but if parentAP is insertion, then return parentAnnotationProperties
            // else return null!
            ap = (ap != null && ap.isInsertion()) ? ap : null;
        }
        return ap;
    }

    /**
     *
     * get deletion's AnnotationProperties of element
     *
     */
    private static AnnotationProperties getDeletion(Story.Element elem) {
        // Same lookup as getInsertion, but for deletions. An element with an insertion mark whose
        // parent is a deletion yields the parent, and one whose parent is anything else yields
        // null.
        AnnotationProperties ap = null;
        PropertiesPool pool = elem.getPropertiesPool();

        if(elem.tag == XML.Tag.w_r){
            RunProperties rp = pool.getRunProperties(elem.attr);

            ap = (rp != null) ? rp.getAnnotationProperties() : null;
        }
        else if(elem.tag == XML.Tag.w_p) {
            ParagraphProperties pp = pool.getParagraphProperties(elem.attr);

            ap = (pp != null)
                 ?  pp.getAnnotationProperties(false)
                 : null;
        }
        else if(elem.tag == XML.Tag.wx_sect){
            SectionProperties sp =  pool.getSectionProperties(elem.attr);
            ap = (sp != null)
                 ? sp.getAnnotationProperties(false)
                 : null;

        }

        if (ap != null && !ap.isDeletion()) {
            // if current property does not exist deletion,
            ap = ap.getParentProp(false);

            // but if parentAP is deletion, then return parentAnnotationProperties
            // else return null!
            ap = (ap != null && ap.isDeletion()) ? ap : null;
        }
        return ap;
    }

    /**
     *
     * get formatting's AnnotationProperties of element
     *
     */
    private static AnnotationProperties getFormatting(Story.Element elem) {
        // Same lookup again, for formatting. A formatting change made by changeUpdate on inserted
        // text gets the insertion as its parent, so getInsertion finds the insertion through it
        // while this method finds the formatting mark directly.
        PropertiesPool pool = elem.getPropertiesPool();
        AnnotationProperties ap = null;

        if(elem.tag == XML.Tag.w_r){
            RunProperties rp = pool.getRunProperties(elem.attr);
            ap = (rp != null) ? rp.getAnnotationProperties() : null;
        }
        else if(elem.tag == XML.Tag.w_p) {
            ParagraphProperties pp = pool.getParagraphProperties(elem.attr);
            ap = (pp != null)
                 ? pp.getAnnotationProperties(false)
                 : null;
        }
        else if(elem.tag == XML.Tag.wx_sect) {
            SectionProperties sp = pool.getSectionProperties(elem.attr);
            ap = (sp != null)
                 ? sp.getAnnotationProperties(false)
                 : null;
        }

        if (ap != null && !ap.isFormatting()) {
            // if current property does not exist formatting,
            ap = ap.getParentProp(false);

            // but if parentAP is formatting, then return parentAnnotationProperties
            // else return null!
            ap = (ap != null && ap.isFormatting()) ? ap : null;
        }

        return ap;
    }

    /**
     *
     * Update Current Range when the document is read
     *
     */
    public final void updatePosition(Document doc) {
        // Only comment and bookmark entries are repositioned, each through the first range it
        // holds and the story stored in that range. Revision entries keep their recorded offsets.
        // The doc parameter here shadows the field.
        Iterator<AnnotationList.AnnotationInfo> iter = list.list.get("Word.Comment").values().iterator();
        while (iter.hasNext()) {
            PositionRange range = iter.next().getRange()[0];
            range.updatePosition(doc.getStory(range.getStoryID()), true);
        }

        iter = list.list.get("Word.Bookmark.Start").values().iterator();
        while (iter.hasNext()) {
            PositionRange range = iter.next().getRange()[0];
            range.updatePosition(doc.getStory(range.getStoryID()), true);
        }
    }

    /**
     * insert element attribute
     * @param attr  the run properties index of the inserted text
     * @param story A wrapper for text
     * @return the run properties index to use
     */
    public final int insertUpdate(int attr, Story story) {
        // Returns the pool index that the inserted text should use. Under tracking, an attr is
        // reused only when its run type is 0 and it already carries an insertion by the current
        // author, so typing inside one's own insertion adds no new mark.
        if (isTracking(story)) {
            RunProperties rp = doc.getPropertiesPool().getRunProperties(attr);

            AnnotationProperties ap = rp.getAnnotationProperties();
            if(ap==null || !ap.isInsertion() || !ap.getAuthor(true).equals(getCurrentAuthor())
                    || rp.getRunType() != 0){
                // The run properties are cloned so the pooled entry, which other elements may
                // share, is not changed. A top-level insertion is removed, and a deletion loses
                // its insertion parent, before the fresh insertion with a new ID is set. For
                // example, typing inside another author's insertion replaces that mark with the
                // current author's.
                rp = rp.clone();

                AnnotationProperties _ap = rp.getAnnotationProperties();

                if(_ap != null) {
                    if( _ap.isInsertion() && _ap.getParentProp( true) == null) {
                        rp.remove(RunProperties.ANNOTATION_PROP);
                    }
                    else if(_ap.isDeletion() && _ap.getParentProp(true)!=null && _ap.getParentProp(true).isInsertion()) {
                        _ap.setParentProp(null);
                    }
                }
                rp.setAnnotationProperties(createAnnotation("Word.Insertion"));
                attr = doc.getPropertiesPool().addRunProperties(rp);
            }
        }
        else {
            // With tracking off, inherited insertion marks are cleared so new text does not appear
            // inserted. The attr changes only when an annotation was present; with no stored
            // properties, an empty RunProperties is used.
            RunProperties rp = doc.getPropertiesPool().getRunProperties(attr);
            if (rp != null) {
                rp = rp.clone();
            } else {
                rp = new RunProperties();
            }
            AnnotationProperties ap = rp.getAnnotationProperties();
            if (ap != null) {
                if( ap.isInsertion() && ap.getParentProp(true) == null) {
                    rp.remove(RunProperties.ANNOTATION_PROP);
                }
                else if(ap.isDeletion() && ap.getParentProp(true)!=null && ap.getParentProp(true).isInsertion()) {
                    ap.setParentProp(null);
                }
                attr = doc.getPropertiesPool().addRunProperties(rp);
            }
        }
        return attr;
    }

    /**
     * get current attribution and set insertion attribution
     *
     * @param elems the Array of ElementSpec
     * @param story A wrapper for text
     */
    public final void insertUpdate(Story.ElementSpec[] elems, Story story) {
        // Runs only under tracking, and mutates the specs in place by replacing their attrs
        // indexes.
        if (isTracking(story)) {

            final String NULL_ID = null;
            String groupID = NULL_ID;
            boolean bRowBreak = false;
            Story.ElementSpec preSpec = null;

            for(Story.ElementSpec elem: elems) {
                PropertiesPool pool = doc.getPropertiesPool();

                int attr = elem.attrs;
                XML tag = elem.tag;

                TableRowProperties trp = null;
                TableCellProperties tcp = null;

                switch (elem.type) {
                case 2:
                    if (tag != null && tag == XML.Tag.w_tc) {
                        // Reads the previous spec that had content (preSpec), and bRowBreak
                        // decides whether the cell-specific cleanup applies.
                        int preAttr = preSpec.attrs;
                        RunProperties prp = doc.getPropertiesPool().getRunProperties(preAttr);

                        if (!bRowBreak && prp.getRunType() == 5) {
                            prp = prp.clone();
                            final AnnotationProperties prp_ap = prp.getAnnotationProperties();
                            if (prp_ap != null) {
                                if( prp_ap.isInsertion() && prp_ap.getParentProp(true) == null) {
                                    prp.remove(RunProperties.ANNOTATION_PROP);
                                }
                                else if(prp_ap.isDeletion() && prp_ap.getParentProp(true)!=null && prp_ap.getParentProp(true).isInsertion()) {
                                    prp_ap.setParentProp(null);
                                }
                            }
                        }
                        bRowBreak = false;
                    }
                    break;
                case 1:
                    // A row spec gets its own new insertion annotation, with a fresh ID, in a
                    // cloned or new TableRowProperties.
                    if (elem.tag == XML.Tag.w_tr) {
                        trp = pool.getTableRowProperties(attr);
                        trp = (trp != null) ? (TableRowProperties)trp.clone() : new TableRowProperties();
                        trp.setAnnotationProperties(createAnnotation("Word.Insertion"));
                        attr = pool.addTableRowProperties(trp);
                        elem.attrs = attr;
                    }
                    else if (elem.tag == XML.Tag.w_tc) {
                        tcp = pool.getTableCellProperties(attr);
                        // A cell whose properties report a row break sets bRowBreak, which is
                        // cleared again at the next matching cell spec in case 2.
                        if (tcp != null && tcp.isRowBreak(true)) {
                            bRowBreak = true;
                        }
                    }
                    break;
                }

                // Each spec with content and run type 0 gets its own insertion and a fresh ID. For
                // example, three text specs and one row spec consume four IDs.
                if (elem.len > 0) {
                    RunProperties rp = doc.getPropertiesPool().getRunProperties(attr);

                    if(rp.getRunType() == 0) {
                        if(groupID == NULL_ID) {
                            groupID = createNewID();
                        }

                        rp = rp.clone();
                        rp.setAnnotationProperties(createAnnotation("Word.Insertion"));

                        elem.attrs = doc.getPropertiesPool().addRunProperties(rp);
                    }
                    // the last spec with content is kept for the following cell end
                    preSpec = elem;
                }
                else {
                    groupID = NULL_ID;
                }
            }
        }
    }

    /**
     * Under tracking, deletion becomes marking: the range stays in the buffer and leaf runs are
     * stamped as deleted. The walk goes leaf by leaf, each step jumping to the leaf's end offset.
     */
    public final boolean removeUpdate(DefaultDocumentEvent chng, Story story) {
        if(isTracking(story)) {
            Range range = chng.getRange();
            // Records the affected span on the event before any attributes are changed, so the
            // change describes the whole range.
            story.buffer.change(range.getStartOffset(), range.getLength(), chng);

            int startOffset = range.getStartOffset();

            while(startOffset < range.getEndOffset()) {

                Story.Element paraElement    = story.getLeafElement(startOffset);
                PropertiesPool pool          = paraElement.getPropertiesPool();

                RunProperties run            = pool.getRunProperties(paraElement.attr);
                AnnotationProperties ap      = run.getAnnotationProperties();

                // The run at the start of a cell that carries a row break is stepped over and gets
                // no deletion mark.
                if(run.getRunType() == 5 &&
                   story.getCellElement(startOffset) != null &&
                   story.getCellElement(startOffset).getStartOffset() == paraElement.getStartOffset()) {

                    TableCellProperties cellProps = pool.getTableCellProperties(story.getCellElement(startOffset).attr);
                    if(cellProps != null && cellProps.isRowBreak(true)) {
                        startOffset = paraElement.getEndOffset();
                        continue;
                    }
                }

                // Text inserted by the current author at top level, text nested under an insertion
                // by another author, and another author's deletion all make the method return
                // false at once, without calling chng.end or firing events. An insertion by
                // someone else, or any plain text, is marked deleted. The current author's own
                // deletions and nested insertions under their own parent are left as they are.
                if(ap != null && ap.isInsertion()) {
                    if(ap.getParentProp(true) != null) {
                        if (!ap.getParentProp(true).getAuthor(true).equals(getCurrentAuthor())) {
                            return false;
                        }
                    }
                    else if (ap.getAuthor(true).equals(getCurrentAuthor())) {
                        return false;
                    }
                    else {
                        createAndSetDeletion(paraElement, chng);
                    }
                }

                else if (ap != null && ap.isDeletion()) {
                    if(!ap.getAuthor(true).equals(getCurrentAuthor())) {
                        return false;
                    }
                }
                else {
                    createAndSetDeletion(paraElement, chng);
                }

                startOffset = paraElement.getEndOffset();
            }
            // Only after every leaf in the range is handled is the event closed and reported,
            // first as a change and then as an undoable edit.
            chng.end();
            doc.fireChangedUpdate(chng);
            doc.fireUndoableEditUpdate( new UndoableEditEvent(this, chng));

            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Uses two new IDs when the run sits in a table row and its run type is 5: one for the row
     * deletion and one for the run deletion.
     */
    private void createAndSetDeletion(Story.Element paraElement, DefaultDocumentEvent chng) {
        PropertiesPool pool          = paraElement.getPropertiesPool();
        if(pool.getRunProperties(paraElement.attr).getRunType() == 5 &&
           paraElement.story.getRowElement(paraElement.getStartOffset()) != null) {

            Story.Element rowElement = paraElement.story.getRowElement(paraElement.getStartOffset());


            // The row's resolved properties are cloned before they are changed, so the pooled
            // entry stays untouched; the edit is recorded before rowElement.attr is reassigned.
            TableRowProperties trp = (TableRowProperties)TableRowPropertiesResolver.getTableRowProperties(rowElement).clone();
            trp.setAnnotationProperties(createAnnotation("Word.Deletion"));

            int attr = pool.addTableRowProperties(trp);

            chng.addEdit(new AttributeUndoableEdit(
                            rowElement, attr, true));

            rowElement.attr = attr;
        }

        // The resolved run properties are cloned, marked deleted and pooled. The edit is recorded
        // before the element's attr is switched, and add then registers the new deletion in the
        // list.
        RunProperties run            = RunPropertiesResolver.getRunProperties(paraElement).clone();

        run.setAnnotationProperties(createAnnotation("Word.Deletion"));

        int attr = pool.addRunProperties(run);
        chng.addEdit(new AttributeUndoableEdit(
                         paraElement, attr, true));
        paraElement.attr = attr;
        add(paraElement, true);

    }


    /**
     *
     * when Change Attribute
     *
     * @param targetElem Element
     * @param oldProperties the properties before the change
     * @param newProperties the properties after the change
     * @param chng DefaultDocumentEvent
     * @param isReplace boolean : if the edit will replace existing attributes, the
     *        the change is purely cosmetic
     *
     */
    public final void changeUpdate(Story.Element targetElem,
            Properties oldProperties,
            Properties newProperties,
            DefaultDocumentEvent chng, boolean isReplace) {

        // Checks the document-wide trackRevisions flag directly, not isTracking, so no story is
        // exempt from this path.
        if (targetElem.getDocument().getPropertiesPool().docPr.getTrackRevisions()) {
            // Works on a clone so that newProperties is not changed; the clone is what gets pooled
            // and assigned to the element.
            Properties originalProperties = newProperties.clone();

            AnnotationProperties ap = null;

            boolean hasSection = false;
            if (oldProperties != null) {
                ap = getAnnotationProperties(oldProperties);
            }

            // If the old properties already carry a formatting mark, that mark is kept instead of
            // starting a new revision; otherwise a new formatting annotation is made.
            if (ap != null && ap.isFormatting()) {
                // For sections, old keys missing from the new properties are copied back, except
                // the annotation, so that a partial section update does not lose settings.
                hasSection = oldProperties instanceof SectionProperties || newProperties instanceof SectionProperties;

                if (hasSection) { // in case of section
                    Enumeration<Properties.Key> keys = oldProperties.getProperties();
                    while (keys.hasMoreElements()) {
                        Properties.Key key = keys.nextElement();

                        // if newProperties doesn't contain oldProperties' key
                        if (key != SectionProperties.ANNOTATION_PROP && !originalProperties.containsKey(key)) {
                            originalProperties.put(key, oldProperties.get(key));
                        }
                    }
                }

                // The mark copied from the new properties loses its ORIGINAL snapshot in a cloned
                // annotation. With no mark at all, only the first annotation key found, in run,
                // paragraph, section, table, row, cell order, is removed.
                AnnotationProperties newap = getAnnotationProperties(originalProperties);

                if (newap != null) {
                    newap = (AnnotationProperties)newap.clone();
                    newap.remove(AnnotationProperties.ORIGINAL);
                    setAnnotationProperties(originalProperties, newap);
                }
                else {
                    if (originalProperties.containsKey(RunProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(RunProperties.ANNOTATION_PROP);
                    }
                    else if (originalProperties.containsKey(ParagraphProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(ParagraphProperties.ANNOTATION_PROP);
                    }
                    else if (originalProperties.containsKey(SectionProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(SectionProperties.ANNOTATION_PROP);
                    }
                    else if (originalProperties.containsKey(TableProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(TableProperties.ANNOTATION_PROP);
                    }
                    else if (originalProperties.containsKey(TableRowProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(TableRowProperties.ANNOTATION_PROP);
                    }
                    else if (originalProperties.containsKey(TableCellProperties.ANNOTATION_PROP)) {
                        originalProperties.remove(TableCellProperties.ANNOTATION_PROP);
                    }
                }

                // processElementAttributes runs as an argument, so the pool index is assigned to
                // targetElem before the edit object is built.
                chng.addEdit(new AttributeUndoableEdit(targetElem,
                        processElementAttributes(targetElem, originalProperties), isReplace));
            }
            else {
                // A non-formatting mark already present, such as an insertion, becomes the parent
                // of the new formatting mark, so both revisions stay visible on the element.
                AnnotationProperties partialAp = createAnnotation("Word.Formatting");
                if(ap != null && !ap.isFormatting()) {
                    partialAp.setParentProp(ap);
                }

                setAnnotationProperties(originalProperties, partialAp); // set partial AnnotationProperties

                // The snapshot of the old formatting is a clone of the old properties, or empty
                // properties of the element's kind, minus keys that removeRedundantAttribute never
                // treats as formatting.
                Properties original = (oldProperties != null) ? oldProperties.clone() : createProperties(targetElem);

                removeRedundantAttribute(targetElem, original);

                hasSection = oldProperties instanceof SectionProperties || newProperties instanceof SectionProperties;
                if(hasSection) { // in case of section
                    // Each key set by the new section properties is compared with the snapshot.
                    // For example, if the snapshot lacks a margin that the old properties held at
                    // 1800 and the new value is 1440, then 1800 is stored; a key whose snapshot
                    // value equals the new value is dropped as unchanged.
                    Enumeration<Properties.Key> keys = newProperties.getProperties();
                    while (keys.hasMoreElements()) {
                        Properties.Key key = keys.nextElement();

                        // key가 현재 properties에 없다면 oldprop에 있는 값으로 설정
                        // key가 oldprop에 있다면
                        Object newPropValue, objPropValue;

                        objPropValue = newProperties.get(key);
                        if (null == (newPropValue = original.get(key))) {
                            Object oldPropValue;
                            if (null != oldProperties && null != (oldPropValue = oldProperties.get(key))) {

                            }
                            else {
                                // With no old value, the key's default stands in as the original
                                // value.
                                oldPropValue = key.defaultValue;
                            }
                            if ((objPropValue == null && oldPropValue != null) || !objPropValue.equals(oldPropValue)) {
                                original.put(key, oldPropValue);
                            }
                        }
                        else {
                            if (null != objPropValue && null != newPropValue) {
                                if (objPropValue.equals(newPropValue)) {
                                    original.remove(key);
                                }
                            }
                        }
                    }
                }

                // The snapshot is attached before registration, so the list entry already carries
                // the original values.
                partialAp.setOriginal(original);
                addAnnotation(partialAp, targetElem, true);

                chng.addEdit(new AttributeUndoableEdit(targetElem,
                        processElementAttributes(targetElem, originalProperties), isReplace));
            }

            // A table change refreshes the snapshots of its cells. A cell change passes the cell's
            // grandparent to updatedOriginal and also uses it as the table for the per-cell
            // refresh.
            if (targetElem.tag == XML.Tag.w_tbl) {
                updateOriginalForTable(targetElem, chng);
            }
            else if (targetElem.tag == XML.Tag.w_tc) {
                Story.Element rowElem = targetElem.parent.parent;
                updatedOriginal(rowElem, chng);
                updateOriginalForTable(rowElem, chng);
            }
        }
    }

    /**
     * For each child i, every grandchild except the last is refreshed. For example, a child
     * holding four elements refreshes indexes 0 to 2.
     */
    private void updateOriginalForTable(Story.Element tbl, DefaultDocumentEvent chng) {
        int rows = tbl.getElementCount();
        int cellNo;

        for(int i = 0; i < rows; i++) {
            cellNo = tbl.getElement(i).getElementCount() - 1;

            for(int j = 0; j < cellNo; j++) {
                updatedOriginal(tbl.getElement(i).getElement(j), chng);
            }
        }
    }

    /**
     * The annotation is read through the property type that matches the tag, with the flag true
     * for table, row and cell properties and false for the others.
     */
    private void updatedOriginal(Story.Element elem, DefaultDocumentEvent chng) {
        AnnotationProperties ap = null;
        if(elem.tag == XML.Tag.w_r) {
            RunProperties runProperties = elem.getPropertiesPool().getRunProperties(elem.attr);
            if(runProperties != null) {
                ap = runProperties.getAnnotationProperties();
            }
        }
        else if(elem.tag == XML.Tag.w_p) {
            ParagraphProperties paragraphProperties = elem.getPropertiesPool().getParagraphProperties(elem.attr);

            if(paragraphProperties != null) {
                ap = paragraphProperties.getAnnotationProperties(false);
            }
        }
        else if(elem.tag == XML.Tag.wx_sect) {
            SectionProperties sectionProperties = elem.getPropertiesPool().getSectionProperties(elem.attr);

            if(sectionProperties != null) {
                ap = sectionProperties.getAnnotationProperties(false);
            }
        }
        else if(elem.tag == XML.Tag.w_tbl) {
            TableProperties tableProperties = elem.getPropertiesPool().getTableProperties(elem.attr);

            if(tableProperties != null) {
                ap = tableProperties.getAnnotationProperties(true);
            }
        }
        else if(elem.tag == XML.Tag.w_tr) {
            TableRowProperties tableRowProperties = elem.getPropertiesPool().getTableRowProperties(elem.attr);

            if(tableRowProperties != null) {
                ap = tableRowProperties.getAnnotationProperties(true);
            }
        }
        else if(elem.tag == XML.Tag.w_tc) {
            TableCellProperties tableCellProperties = elem.getPropertiesPool().getTableCellProperties(elem.attr);

            if(tableCellProperties != null) {
                    ap = tableCellProperties.getAnnotationProperties(true);
            }
        }

        Properties originalProperties = null;
        Properties newProperties      = null;

        boolean isChanged = false;

        // An existing snapshot is kept. When its author differs from the current user, a new
        // formatting mark with the same ID but the current author and date is made; when the
        // author matches, nothing changes.
        originalProperties = (ap != null) ? ap.getOriginal(true) : null;
        if(originalProperties != null) {
            if(!ap.getAuthor(true).equals(getCurrentAuthor())) {
                isChanged = true;
                ap = createAnnotation(ap.getID(true), "Word.Formatting");
            }
        }
        else {
            // With no snapshot, the element counts as having been unformatted: an empty, stripped
            // snapshot is attached to a new formatting mark with a fresh ID.
            isChanged  = true;
            originalProperties = createProperties(elem);

            removeRedundantAttribute(elem, originalProperties);
            ap = createAnnotation("Word.Formatting");
        }

        if(isChanged) {
            if(elem.tag == XML.Tag.w_r) {
                newProperties = elem.getPropertiesPool().getRunProperties(elem.attr);
            }
            else if(elem.tag == XML.Tag.w_p) {
                newProperties = elem.getPropertiesPool().getParagraphProperties(elem.attr);
            }
            else if(elem.tag == XML.Tag.wx_sect) {
                newProperties = elem.getPropertiesPool().getSectionProperties(elem.attr);
            }
            else if(elem.tag == XML.Tag.w_tbl) {
                newProperties = elem.getPropertiesPool().getTableProperties(elem.attr);
            }
            else if(elem.tag == XML.Tag.w_tr) {
                newProperties = elem.getPropertiesPool().getTableRowProperties(elem.attr);
            }
            else if(elem.tag == XML.Tag.w_tc) {
                newProperties = elem.getPropertiesPool().getTableCellProperties(elem.attr);
            }

            // The current properties are cloned, or empty ones are created, so pooling them does
            // not change the shared entry. The edit is recorded with isReplace set to false.
            newProperties = (newProperties != null) ? newProperties.clone() : createProperties(elem);

            addAnnotation(ap, elem, true);
            ap.setOriginal(originalProperties);
            addAnnotation(ap, elem, true);

            chng.addEdit(new AttributeUndoableEdit(elem,
                    processElementAttributes(elem, newProperties), false));
        }
    }

    /**
     * Strips keys that should not count as format changes. For runs these are the run type, font
     * locale, shape and annotation; tables drop the grid. Paragraphs, cells and sections drop only
     * their annotation, and other tags are left untouched.
     */
    private static void removeRedundantAttribute(Story.Element elem, Properties original) {
        if(XML.Tag.w_r == elem.tag) {
            original.remove(RunProperties.RUN_TYPE);
            original.remove(RunProperties.FONT_LOCALE);
            original.remove(RunProperties.SHAPE);
            original.remove(RunProperties.ANNOTATION_PROP);
        }
        else if(XML.Tag.w_p == elem.tag) {
            original.remove(ParagraphProperties.ANNOTATION_PROP);
        }
        else if(XML.Tag.w_tc == elem.tag) {
            original.remove(TableCellProperties.ANNOTATION_PROP);
        }
        else if(XML.Tag.w_tbl == elem.tag) {
            original.remove(TableProperties.GRID);
        }
        else if(XML.Tag.wx_sect == elem.tag) {
            original.remove(SectionProperties.ANNOTATION_PROP);
        }
    }

    /**
     *
     * whether revisions are tracked for the Story
     *
     */
    private static boolean isTracking(Story story) {
        // A story whose content root is tagged aml_content is never tracked, even when the
        // document-wide flag is on.
        return ((story.getContentRootElement().tag != XML.Tag.aml_content) &&
                (story.document.getPropertiesPool().docPr.getTrackRevisions()));
    }

    /**
     *
     * create Annotation information
     *
     */
    private AnnotationProperties createAnnotation(String type) {
        // Every call consumes a new ID from the counter.
        return createAnnotation(createNewID(), type);
    }

    /**
     *
     * create Annotation information
     *
     */
    private AnnotationProperties createAnnotation(String id, String type) {
        // Stamps the current author, clears the initials and takes the current minute-aligned date
        // from createNewDate.
        String author = getCurrentAuthor();

        AnnotationProperties ap = new AnnotationProperties();

        ap.setID(id);
        ap.setType(type);
        ap.setAuthor(author);
        ap.setInitials(null);
        ap.setCreateDate(createNewDate());

        return ap;
    }

    /**
     *
     * get AnnotationProperties from Properties
     *
     */
    private static AnnotationProperties getAnnotationProperties(Properties p) {
        // Tries the annotation keys in run, paragraph, section, table, row, cell order and returns
        // the first value found, or null when none is present.
        return (p.containsKey(RunProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(RunProperties.ANNOTATION_PROP)
                    : (p.containsKey(ParagraphProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(ParagraphProperties.ANNOTATION_PROP)
                    : (p.containsKey(SectionProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(SectionProperties.ANNOTATION_PROP)
                    : (p.containsKey(TableProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(TableProperties.ANNOTATION_PROP)
                    : (p.containsKey(TableRowProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(TableRowProperties.ANNOTATION_PROP)
                    : (p.containsKey(TableCellProperties.ANNOTATION_PROP))
                    ? (AnnotationProperties)p.get(TableCellProperties.ANNOTATION_PROP)
                    : null;
    }

    /**
     *
     * set AnnotationProperties which Properties contains
     *
     */
    private static void setAnnotationProperties(Properties properties, AnnotationProperties ap) {
        // Dispatches on the runtime class; a properties object of any other type is left
        // unchanged.
        if(properties instanceof RunProperties) {
            (((RunProperties)properties)).setAnnotationProperties(ap);
        }
        else if(properties instanceof ParagraphProperties) {
            ((ParagraphProperties)properties).setAnnotationProperties(ap);
        }
        else if(properties instanceof SectionProperties) {
            ((SectionProperties)properties).setAnnotationProperties(ap);
        }
        else if(properties instanceof TableProperties) {
            ((TableProperties)properties).setAnnotationProperties(ap);
        }
        else if(properties instanceof TableRowProperties) {
            ((TableRowProperties)properties).setAnnotationProperties(ap);
        }
        else if(properties instanceof TableCellProperties) {
            ((TableCellProperties)properties).setAnnotationProperties(ap);
        }
    }

    /**
     *
     * create Properties for Story.Element
     *
     */
    private static Properties createProperties(Story.Element elem) {
        // Returns empty properties of the kind matching the tag, or null for any other tag.
        if(elem.tag == XML.Tag.w_r) {
            return new RunProperties();
        }
        else if(elem.tag == XML.Tag.w_p) {
            return new ParagraphProperties();
        }
        else if(elem.tag == XML.Tag.wx_sect) {
            return new SectionProperties();
        }
        else if(elem.tag == XML.Tag.w_tbl) {
            return new TableProperties();
        }
        else if(elem.tag == XML.Tag.w_tr) {
            return new TableRowProperties();
        }
        else if(elem.tag == XML.Tag.w_tc) {
            return new TableCellProperties();
        }
        else {
            return null;
        }
    }

    /**
     *
     * add the properties to the pool and set the resulting index on the element
     *
     */
    private static int processElementAttributes(Story.Element elem, Properties attributeSet) {
        // Pools the properties and writes the index into elem.attr. For a type outside these six
        // it returns -1 and leaves attr as it was.
        PropertiesPool pool = elem.getPropertiesPool();
        int result = -1;
        if(attributeSet instanceof RunProperties) {
            result = pool.addRunProperties((RunProperties)attributeSet);
            elem.attr = result;
        }
        else if(attributeSet instanceof ParagraphProperties) {
            result = pool.addParagraphProperties((ParagraphProperties)attributeSet);
            elem.attr = result;
        }
        else if(attributeSet instanceof SectionProperties) {
            result = pool.addSectionProperties((SectionProperties)attributeSet);
            elem.attr = result;
        }
        else if(attributeSet instanceof TableProperties) {
            result = pool.addTableProperties((TableProperties)attributeSet);
            elem.attr = result;
        }
        else if(attributeSet instanceof TableRowProperties) {
            result = pool.addTableRowProperties((TableRowProperties)attributeSet);
            elem.attr = result;
        }
        else if(attributeSet instanceof TableCellProperties) {
            result = pool.addTableCellProperties((TableCellProperties)attributeSet);
            elem.attr = result;
        }

        return result;
    }


    /**
     * Attribute-only changes are ignored; the registry follows only element additions and
     * removals.
     */
    public final void changedUpdate(DocumentEvent e) {}

    /**
     * update from the DocumentEvent generated by listener
     *
     */
    public final void insertUpdate(DocumentEvent documentEvent) {
        // An undo or redo event is unwrapped to its source event. For each ElementChange in it,
        // the removed runs are dropped before the added runs are registered, and children with any
        // other tag are ignored.
        if(isEnableDocumentEvent(documentEvent)) {
            DocumentEvent de = (documentEvent instanceof UndoRedoDocumentEvent)
                               ? ((UndoRedoDocumentEvent)documentEvent).src
                               : documentEvent;

            if ( ! ( de instanceof DefaultDocumentEvent ) ) {
                return;
            }

            DefaultDocumentEvent evt = (DefaultDocumentEvent)de;

            for (int edIdx = 0; edIdx < evt.getSize(); edIdx++) {
                if (evt.getEdit(edIdx) instanceof DocumentEvent.ElementChange) {
                    DocumentEvent.ElementChange edit = (DocumentEvent.ElementChange)evt.getEdit(edIdx);
                    if(edit != null) {
                        for(int i = 0; i < edit.getChildrenRemoved().length; i++) {
                            Story.Element elem = edit.getChildrenRemoved()[i];
                            if(elem.tag == XML.Tag.w_r) {
                                remove(elem);
                            }
                        }

                        for(int i = 0; i < edit.getChildrenAdded().length; i++) {
                            Story.Element elem = edit.getChildrenAdded()[i];
                            if(elem.tag == XML.Tag.w_r) {
                                add(elem, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void removeUpdate(DocumentEvent documentEvent) {
        // Handled exactly like insertUpdate: removed runs are taken out and added runs are
        // registered, because either kind of event can replace run elements.
        if(isEnableDocumentEvent(documentEvent)) {
            DocumentEvent de = (documentEvent instanceof UndoRedoDocumentEvent)
                               ? ((UndoRedoDocumentEvent)documentEvent).src
                               : documentEvent;

            if ( ! ( de instanceof DefaultDocumentEvent ) ) {
                return;
            }

            DefaultDocumentEvent evt = (DefaultDocumentEvent)de;

            for (int edIdx = 0; edIdx < evt.getSize(); edIdx++) {
                if (evt.getEdit(edIdx) instanceof DocumentEvent.ElementChange) {
                    DocumentEvent.ElementChange edit = (DocumentEvent.ElementChange)evt.getEdit(edIdx);
                    if(edit != null) {
                        for(int i = 0; i < edit.getChildrenRemoved().length; i++) {
                            Story.Element elem = edit.getChildrenRemoved()[i];
                            if(elem.tag == XML.Tag.w_r) {
                                remove(elem);
                            }
                        }

                        for(int i = 0; i < edit.getChildrenAdded().length; i++) {
                            Story.Element elem = edit.getChildrenAdded()[i];
                            if(elem.tag == XML.Tag.w_r) {
                                add(elem, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the depth before testing it, so only the closing GROUPEND is processed. For example,
     * GROUPSTART raises the depth to 1 and returns false, events inside return false, and GROUPEND
     * brings it back to 0 and returns true.
     */
    private boolean isEnableDocumentEvent(DocumentEvent documentEvent) {
        if(documentEvent.getType().equals(DocumentEvent.EventType.GROUPSTART)) {
            groupDepth++;
        }
        else if(documentEvent.getType().equals(DocumentEvent.EventType.GROUPEND)) {
            groupDepth--;
        }

        return groupDepth == 0;
    }


    /**
     * Colors by the author names
     */
    public final static class ByAuthorColor {
        /**
         * Eight-colour palette handed out in order of first appearance; the index is the table
         * size modulo 8, so a ninth author gets the first colour again.
         */
        private static final AutoableColor[] BY_AUTHOR_COLORS = {
            new AutoableColor(0xFF0101), //red
            new AutoableColor(0x0101FF), //blue
            new AutoableColor(0x008000), //dark green
            new AutoableColor(0x800080), //dark magenta
            new AutoableColor(0xC85100), //orange brown
            new AutoableColor(0x008380), //dark cyan
            new AutoableColor(0xA4A000), //olive
            new AutoableColor(0x808080), //gray
        };
        /**
         * Static, so one author-to-colour table is shared by all managers; addAuthor is
         * synchronized because of that sharing.
         */
        private static Hashtable<String, AutoableColor> author2color = new Hashtable<String, AutoableColor>(3);
        private ByAuthorColor() {}

        /**
         * An author already in the table keeps the colour first given, so adding the same name
         * twice does not advance the cycle.
         */
        synchronized static void addAuthor(String author) {
            if (!author2color.containsKey(author))
                author2color.put(author, BY_AUTHOR_COLORS[author2color.size() % BY_AUTHOR_COLORS.length]);
        }
    }

    /**
     * Entries of authorList; the inner class is sorted by create date and then by name.
     */
    public final class Author implements Comparable {
        private String authorName;
        private String createDate;
        private boolean isChecked;

        Author(String authorName, String createDate, boolean isChecked) {
            this.authorName = authorName;
            this.createDate = createDate;
            this.isChecked = true;
        }

        /**
         *
         * Compare authorName and updated's date
         *
         */
        public final int compareTo(Object object) {
            int result = 0;
            Author author = (Author)object;
            // If either side lacks a name or a date, the result is 0, so such authors compare
            // equal to everything.
            if(authorName != null && createDate != null) {
                if(author.authorName != null && author.createDate != null) {
                    // Callers pass dates in the pattern yyyy-MM-dd'T'HH:mm:ss'Z', whose
                    // fixed-width fields make string order follow time order; the name breaks
                    // ties.
                    result = createDate.compareTo(author.createDate);
                    if(result == 0) {
                        result = authorName.compareTo(author.authorName);
                    }
                }
            }

            return result;
        }
    }
}
