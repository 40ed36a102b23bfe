/*
 * Holds every story of a word-processing document under integer ids, together with the shared
 * properties pool, the drawing-group container and the bookmark, annotation, list-number and undo
 * managers. Each text, attribute and list edit method takes the reentrant write lock and applies
 * its change. It collects the undoable edits in a DefaultDocumentEvent, ends it, and fires it
 * first to document listeners and the formatter, then wrapped to undoable-edit listeners; a
 * removal that the annotation manager takes over is the exception. Firing a document event marks
 * the document modified through its DocumentContext. Readers and writers coordinate on this
 * object's monitor, and startGroupEvent/endGroupEvent bracket nested edits into one undo group.
 */
package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.common.api.IDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.Position.Bias;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.ElementSpec;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.bookmark.BookmarkManager;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentEvent.EventType;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.DocumentModifiedEvent;
import com.tf.write.model.event.DocumentModifiedListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.list.ListNumberManager;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.undo.ListChangeUndoableEdit;
import com.tf.write.model.undo.WriteUndoManager;
import com.tf.write.model.undo.event.AttributeUndoableEdit;
import com.tf.write.model.undo.event.AttributedUndoableEditEvent;
import com.tf.write.model.undo.event.UndoGroupEndEvent;
import com.tf.write.model.undo.event.UndoGroupEvent;
import com.tf.write.model.undo.event.UndoGroupStartEvent;
import com.tf.write.model.undo.event.UndoableEditEvent;
import com.tf.write.model.undo.event.UndoableEditListener;
import com.tf.write.model.util.OverwriteModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * 모든 문서의 storyElement 가 저장되어 있다.
 * 문서 model 에서 실제 model 을 handling 해야 한다.
 */
public abstract class Document implements IDocument {

    /**
     * Both start at -1, and newStory pre-increments curStoryID, so ids run 0, 1, 2 and so on
     * across every story kind from one counter. mainStoryID stays -1 until a w_body story is
     * created.
     */
    private int mainStoryID = -1, curStoryID = -1;
    private Story mainStory;

    /**
     * Story maps keyed by the id newStory returned; newStory puts each id into just one of them,
     * and getStory searches them in this order after checking the main story.
     */
    private HashMap<Integer, Story> textBoxStories = new HashMap<Integer, Story>();
    private HashMap<Integer, FtnEdnStory> ftnEdnStories = new HashMap<Integer, FtnEdnStory>();
    private HashMap<Integer, HdrFtrStory> hdrFtrStories = new HashMap<Integer, HdrFtrStory>();
    private HashMap<Integer, CommentStory> commentStories = new HashMap<Integer, CommentStory>();
    /**
     * Handed to the BookmarkManager that init() builds.
     */
    private HashMap<Integer, BookMark> bookMarks = new HashMap<Integer, BookMark>();

    /**
     * paragraph, character, section properties 같은 것을 모아두고 있다.
     */
    private PropertiesPool propertiesPool = new PropertiesPool();
    private BookmarkManager bookmarkManager;

    /** document 내에 존재하는 모든 drawing group 의 container. */
	private IDrawingGroupContainer dgc = new DrawingGContainer();
    
    /** PlainText 문서인지 여부. */
    private boolean isPlainText = false;

    /**
     * Holds DocumentListener and DocumentModifiedListener entries as class/listener pairs; the
     * fire methods read it from the end, so the listener added last is told first.
     */
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Kept apart from listenerList; fireUndoableEditUpdate walks it from the front, in
     * registration order.
     */
    private EventListenerList undoableEditListener = new EventListenerList();

    /**
     * Guard for the reader/writer mechanism. Write locks can be nested.
     */
    private transient int numReaders, numWriters;
    /**
     * Thread holding the write lock, or null when none does; numWriters counts that thread's
     * nested writeLock calls, and numReaders counts the read locks held by other threads.
     */
    private transient Thread currWriter;
    /**
     * Set to true while listeners are being notified. An attempt to <code>writeLock()</code> from the writing thread
     * during notification throws an <code>IllegalStateException</code>.
     */
    private transient boolean notifyingListeners;
    /**
     * Set from createUndoManager during construction, so an override of that method decides which
     * manager is used.
     */
    protected WriteUndoManager undoManager;
    private AnnotationManager annotationManager;
    protected ListNumberManager listNumberManager;
    /**
     * A single extra listener that is told after every registered DocumentListener;
     * addDocumentFormatter replaces any earlier one.
     */
    private DocumentListener documentFormatter;

    /**
     * init runs before initListeners. Both are overridable and are called while a subclass's own
     * fields are still unset.
     */
    public Document() {
        super();
        init();
        initListeners();
    }

    protected void init() {
        this.bookmarkManager = new BookmarkManager(this, this.bookMarks);
    }

    /**
     * Initialize the Listeners. These listeners listen the events that rising in Document.
     */
    protected void initListeners() {
        // The undo manager is created and registered before the annotation and list-number
        // managers become document listeners.
        this.undoManager = createUndoManager();

        AnnotationManager annotationManager = new AnnotationManager(this);
        this.addDocumentListener(annotationManager);
        this.annotationManager = annotationManager;

        // Because document listeners are notified last-registered first, this ListNumberManager
        // hears each event before the AnnotationManager added above it.
        ListNumberManager lnManager = new ListNumberManager(this);
        this.addDocumentListener(lnManager);
        this.listNumberManager = lnManager;
    }

    // =========================================
    // =================== Story
    // =========================================

    /** 새로운 story 를 추가한다. 추가한 뒤에는 그 Story 의 ID 를 반환한다. */
    public final int newStory(Tag type) {
        // Pre-increment makes the first id 0. The id is consumed and returned even when the type
        // matches no branch; then no story is stored, and getStory for that id later returns null.
        int id = ++curStoryID;
        // A second w_body replaces mainStory and mainStoryID, so only the latest main story can be
        // looked up.
        if (type == Tag.w_body) {
            mainStoryID = id;
            mainStory = new MainStory(this, id);
        } else if (type == Tag.w_txbxContent) {
            textBoxStories.put(id, new Story(type, this, id));
        } else if (type == Tag.w_footnote || type == Tag.w_endnote) {
            ftnEdnStories.put(id, new FtnEdnStory(type, this, id));
        } else if (type == Tag.aml_content) {
            commentStories.put(id, new CommentStory(type, this, id));
        } else if (type == Tag.w_hdr || type == Tag.w_ftr) {
            hdrFtrStories.put(id, new HdrFtrStory(type, this, id));
        } else {
            TFLog.debug(TFLog.Category.WRITE, type + " Story 는 new 되지 않았습니다");
        }
        return id;
    }

    /** id 값을 통해서 story 를 반환한다. */
    public final Story getStory(int storyID) {
        Story story;
        // The main story is checked first, then the text box, footnote/endnote, header/footer and
        // comment maps. An unknown id is logged as an error and yields null, so callers such as
        // getRemovableRange and the edit methods need a valid id.
        if (storyID == mainStoryID) {
            story = mainStory;
        } else if (textBoxStories.containsKey(storyID)) {
            story = textBoxStories.get(storyID);
        } else if (ftnEdnStories.containsKey(storyID)) {
            story = ftnEdnStories.get(storyID);
        } else if (hdrFtrStories.containsKey(storyID)) {
            story = hdrFtrStories.get(storyID);
        } else if (commentStories.containsKey(storyID)) {
            story = commentStories.get(storyID);
        } else {
            TFLog.error(TFLog.Category.WRITE, storyID + " Story 는 get 되지 않았습니다");
            story = null;
        }

        return story;
    }

    /**
     * Returns the main story's id, not the Story; it is -1 before a w_body story exists. Pass it
     * to getStory for the object.
     */
    public final int getMainStory() {
        return mainStoryID;
    }

    /**
     * This and the next three getters return the field maps themselves, so entries a caller puts
     * or removes change what getStory finds.
     */
    public final HashMap<Integer, Story> getTextBoxStories() {
        return textBoxStories;
    }

    public final HashMap<Integer, FtnEdnStory> getFntEntStories() {
        return ftnEdnStories;
    }

    public final HashMap<Integer, HdrFtrStory> getHdrFtrStories() {
        return hdrFtrStories;
    }

    public final HashMap<Integer, CommentStory> getCommentStories() {
        return commentStories;
    }

    public static int[] getStoryIDs(HashMap<Integer, ?extends Story> storyMap) {
        // Keys come out in the map's iteration order, which for a HashMap is not insertion order.
        // An empty map gives null rather than an empty array, so callers must check for null.
        Iterator<Integer> it = storyMap.keySet().iterator();
        int[] ids = new int[storyMap.size()];
        int cnt = 0;
        while (it.hasNext()) {
            ids[cnt++] = it.next();
        }
        if (cnt > 0) {
            int[] tmp = new int[cnt];
            System.arraycopy(ids, 0, tmp, 0, cnt);
            ids = tmp;
        } else {
            ids = null;
        }
        return ids;
    }

    // =========================================
    // =================== Etc Object
    // =========================================

    public final BookmarkManager getBookmarkManager() {
        return this.bookmarkManager;
    }

    public final PropertiesPool getPropertiesPool() {
        return this.propertiesPool;
    }

    /**
     * drawing group container 를 반환한다.
     */
    public final IDrawingGroupContainer getDrawingGroupContainer() {
        return this.dgc;
    }

    /**
     * drawinggroup container 를 설정한다.
     */
    public final void setDrawingGroupContainer(IDrawingGroupContainer drawingGroupContainer) {
        this.dgc = drawingGroupContainer;
    }

    /** PlainText 여부를 설정한다. */
    public final void setPlainText(boolean isPlainText) {
        this.isPlainText = isPlainText;
    }

    /** PlainText 여부를 반환한다. */
    public final boolean isPlainText() {
        return this.isPlainText;
    }

    /** selection 된 text 의 끝부분이 Table 셀의 끝, Table 의 시작, 문서의 끝과 겹치는 경우 마지막 문자를 제외한 range 를 반환한다. */
    public final Range getRemovableRange(Range range) {
        Story story = getStory(range.mStory);
        // A caret with no selection is returned unchanged. For a selection, the leaf of the last
        // selected character (end-1) and the leaf at end are inspected.
        if (range.isSelection()) {
            Element endParent = story.getLeafElement(range.getEndOffset() - 1).getParentElementByTag(Tag.w_tc);
            Element postParent = story.getLeafElement(range.getEndOffset()).getParentElementByTag(Tag.w_tbl);
            // Example: selecting 10..20 when the enclosing cell ends at 20, a table starts at 20,
            // or the story content ends at 20 yields 10..19 with both ends biased forward, so the
            // character at offset 19 is left out of the removal.
            if ((endParent != null && endParent.getEndOffset() == range.getEndOffset())
                    || (postParent != null && postParent.getStartOffset() == range.getEndOffset() ||
                    (story.getContentRootElement().getEndOffset() == range.getEndOffset()))) {
                range = new Range(range.mStory, range.getStartOffset(),
                        Bias.Forward, range.getEndOffset() - 1, Bias.Forward);
            }
        }
        return range;
    }

    // =========================================
    // =================== Document
    // =========================================

    public final Range getWordRange(Range selection) {
        try {
            // With no selection, the main story at offset 0 is searched.
            int mark = 0, storyID = mainStoryID;
            if (selection != null) {
                mark = selection.mMark;
                storyID = selection.mStory;
            }

            Story story = getStory(storyID);
            // A mark at or past the story length is pulled back onto the last character.
            if (mark >= story.getLength()) {
                mark = story.getLength() - 1;
            }

            // The leaf's parent bounds the word search; its final character is excluded from the
            // text read below.
            Element elem = story.getLeafElement(mark).parent;

            // special handling for empty contents. only 'cursor', no word and nothing.
            if (elem.getEndOffset() - elem.getStartOffset() <= 1) {
                return null;
            }

            // When the mark sits on the element's last character, the search starts one character
            // earlier, so a caret just after a word at the end still finds it.
            if (elem.getEndOffset() - 1 == mark) {
                mark--;
            }

            // From here start is the character whose class defines the word, and mark is one past
            // it.
            mark += 1;
            int last = mark, start = mark - 1;
            // str starts at the element's start offset, so every index into it subtracts
            // elem.getStartOffset().
            String str = story.getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset() - 1);
            int t0 = getType(str.charAt(start - elem.getStartOffset()));
            int t1;
            // Whitespace under the mark means there is no word.
            if (t0 == 0) {
                return null;
            }

            // Extends left while characters share t0's class; last ends as the first offset of the
            // run.
            for (int p = start; p >= elem.getStartOffset(); p--) {
                t1 = getType(str.charAt(p - elem.getStartOffset()));
                if (t0 != t1) {
                    break;
                }
                last = p;
            }

            int docLen = elem.getEndOffset() - 1;
            // Extends right up to, but not including, the element's last character; mark ends one
            // past the run. Example: element 0..6 holding "ab cd" with mark 1 gives start 1, last
            // 0 and mark 2, so the range 0..2 covers "ab".
            for (int p = mark; p < docLen; p++) {
                t1 = getType(str.charAt(p - elem.getStartOffset()));
                if (t0 != t1) {
                    break;
                }
                mark = p + 1;
            }

            if (last != mark) {
                return new Range(storyID, last, Bias.Forward, mark, Bias.Backward);
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int getType(char c) {
        // Class 0 is whitespace or any code at or below space, 1 is letters, digits and the
        // apostrophe, 2 is everything else; so "don't" forms one run, while "a," splits into two.
        if (Character.isWhitespace(c) || c <= ' ') {
            return 0;
        } else if (c == '\'' || Character.isLetterOrDigit(c)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Sets the modified flag for whether or not the document has been modified since the last save. The fire*Update
     * methods set the flag to true, and DocumentModifiedListeners are notified when it changes.
     */
    public final void setModified(boolean modified) {
        // The flag lives in this document's DocumentContext. Listeners fire only when it actually
        // changes, so the fire methods' repeated setModified(true) notifies once until the flag is
        // reset.
        boolean old = DocumentContext.getContext(this).isModified();
        if (modified != old) {
            new DocumentModifiedEvent(this, old, modified);
            DocumentContext.getContext(this).setModified(modified);
            Object[] listeners = listenerList.getListenerList();
            // Entries are class/listener pairs walked from the end, so the listener added last is
            // called first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentModifiedListener.class) {
                    ((DocumentModifiedListener) listeners[i + 1]).documentModified();
                }
            }
        }
    }
    
    /**
     * Set to 1 by insertString on each overwrite-mode insert.
     */
    private int overwritten_length = 1;

    /**
     * text 를 삽입한다. Undo/Redo 가 가능하도록 edit 를 등록한다.
     * 이 작업은 write lock 으로 감싸서 실행된다.
     * 
     * @param range 삽입할 location 을 기록한다.
     * @param data 삽입할 text
     * @param writeMode AnnotationManager 에 전달되는 값
     * @exception BadLocationException 삽입하려는 지점이 잘못된 경우
     */
    public final void insertString(Range range, String data, int writeMode) throws BadLocationException {
        // An empty range with no data returns at once; a non-empty range with empty data takes and
        // releases the lock but changes nothing.
        if (range.getLength() == 0 && (data == null || data.length() == 0)) {
            return;
        }
        this.writeLock();
        try {
            if (data != null && data.length() > 0) {
                // The annotation manager turns writeMode into a factor that travels with both the
                // document event and the undo event.
                int factor = annotationManager.insertUpdate(writeMode, getStory(range.mStory));
                // The new text goes at the range's end offset, and the event range covers exactly
                // the inserted characters: inserting "xy" at end 7 gives 7..9.
                Range tmp = new Range(range.mStory, range.getEndOffset(), Bias.Forward, range.getEndOffset() + data.length(), Bias.Forward);
                DefaultDocumentEvent event = new DefaultDocumentEvent(tmp, factor, EventType.INSERT, this);
                event.setDocument(this);
                UndoableEdit removeEdit = null;
                UndoableEdit insertEdit = null;
                Story story = getStory(event.getRange().mStory);
                int offset = event.getRange().getStartOffset();
                
                // In overwrite mode one character at the insertion point is replaced, except in
                // the cases below.
                if (OverwriteModeManager.isOverwriteMode()) {
                    int len = 1;
                    int removeOffset = tmp.getStartOffset();
                    overwritten_length = len;
                    
                    // When the first inserted character is above 0x80, nothing is removed.
                    if (data != null && data.length() > 0 && data.charAt(0) > 0x80) {
                        removeOffset = -1;
                    } else {
                        LeafElement el = story.getLeafElement(removeOffset);
                        // if the end of document or the end of paragraph, just adding
                        if (story.getLength() <= removeOffset || el.getEndOffset() == el.parent.getEndOffset()) {
                            removeOffset = -1;
                          // if the field character, ignore
                        } else {
                            // A leaf whose run properties carry FIELD_PROP blocks the edit: -2
                            // makes the method return without inserting, and finally still
                            // releases the lock.
                            Object field = story.document.propertiesPool.getRunProperties(el.attr).get(RunProperties.FIELD_PROP);
                            if (field != null) {
                                removeOffset = -2;
                            }
                        }
                    }
                    // replace the character at the offset
                    if (removeOffset >= 0) {
                        // The removed character's offset becomes the insert offset, so the new
                        // text takes its place.
                        removeEdit = story.remove(removeOffset, len);
                        offset = removeOffset;
                    } else if (removeOffset == -2) {
                        return;
                    }
                }
                // story.insertUpdate receives the event only after the text is in place.
                insertEdit = story.insertString(offset, data);
                story.insertUpdate(event, data);
                // The remove edit is added before the insert edit, so the event holds them in the
                // order they were made.
                if (removeEdit != null) {
                    event.addEdit(removeEdit);
                }
                if (insertEdit != null) {
                    event.addEdit(insertEdit);
                }

                // Multibyte detection reads the text just inserted, so it must follow
                // story.insertString.
                updateMultiByte(event);
                event.end();
                fireInsertUpdate(event);
                // The undoable-edit event, carrying the annotation factor, is fired only when the
                // story returned an edit.
                if (insertEdit != null) {
                    fireUndoableEditUpdate(new AttributedUndoableEditEvent(this, event, factor));
                }
            }
        } finally {
            this.writeUnlock();
        }
    }
    
    // adds multibyte property
    private void updateMultiByte(DefaultDocumentEvent event) throws BadLocationException {
        Story story = getStory(event.getRange().mStory);

        // The scan runs only for inserts, and only while the document is not yet flagged
        // multibyte, so once a character above 0xff has been seen later inserts skip it.
        boolean needToCheckCJK = event.getType() == DocumentEvent.EventType.INSERT &&
                !Boolean.TRUE.equals(propertiesPool.documentProperties.isMultyByte(true));
        if (needToCheckCJK) {
            // The shared segment is released after the scan whether the read succeeds or throws
            // BadLocationException.
            Segment seg = SegmentCache.getSharedSegment();
            try {
                Range range = event.getRange();
                if (story != null) {
                    story.getText(range.getStartOffset(), range.getLength(), seg);
                }
                seg.first();
                do {
                    if (seg.current() > 0xff) {
                        propertiesPool.documentProperties.setMultyByte(true);
                        break;
                    }
                } while (seg.next() != '\uffff');
            } catch (BadLocationException e) {
                TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
            }
            SegmentCache.releaseSharedSegment(seg);
        }
    }

    /**
     * Top Element 를 위한 것이다. 일단 전체적인 data 를 담고 data 내의 offset 과 length 를 계산해서 Document 에 삽입한다.
     * 이 작업은 write lock 으로 감싸서 실행된다.
     * 
     * @param range 삽입할 지점을 알려준다.
     * @param ops offset, length, type 등을 알려주는 구조체
     * @param doMerge 지금은 쓰이지 않는다.
     */
    public final void insertElementSpec(Range range, ElementSpec[] ops, boolean doMerge) throws BadLocationException {
        // Null or empty ops return before any lock is taken.
        if (ops == null || ops.length == 0) {
            return;
        }
        try {
            int len = ops.length;
            StringBuffer strBuffer = new StringBuffer();
            // Only specs with a positive len contribute text; their slices of data are joined in
            // order into one string.
            for (int idx = 0; idx < len; idx++) {
                ElementSpec op = ops[idx];
                if (op.len > 0) {
                    strBuffer.append(op.data, op.offs, op.len);
                }
            }

            this.writeLock();

            Story story = getStory(range.mStory);
            String string = strBuffer.toString();

            // Unlike insertString, the text goes at the range's start offset; the event covers
            // start..start+length.
            Range tmp = new Range(range.mStory, range.getStartOffset(),
                    Bias.Forward, range.getStartOffset() + string.length(), Bias.Forward);
            final DefaultDocumentEvent event = new DefaultDocumentEvent(tmp, EventType.INSERT, this);
            event.setDocument(this);
            final UndoableEdit insertEdit = story.insertString(event.getRange().getStartOffset(), string);
            len = strBuffer.length();
            event.addEdit(insertEdit);

            // The annotation manager and then buffer.insert receive the same ops after the text is
            // already in the story.
            annotationManager.insertUpdate(ops, story);
            int offset = tmp.getStartOffset();
            story.buffer.insert(offset, len, ops, event);

            updateMultiByte(event);
            event.end();
            fireInsertUpdate(event);
            // No annotation factor is attached here, unlike in insertString and remove.
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    /**
     * text 를 삭제한다.
     * 
     * @param range offset, length 를 알려준다.
     * @exception BadLocationException Offset 값이 잘못된 경우
     */
    public final void remove(Range range) throws BadLocationException {
        this.writeLock();
        try {
            // A length of zero or less returns with no event; finally still releases the lock.
            if (range.getLength() <= 0) {
                return;
            }

            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.REMOVE, this);
            Story story = getStory(event.getRange().mStory);
            int offset = range.getStartOffset();
            // The run attribute id of the first removed leaf becomes the factor for the undo
            // event.
            int factor = story.getLeafElement(offset).attr;
            boolean relative = true;

            final int factor2 = factor;
            // When the annotation manager reports that it handled the removal, no text is removed
            // here and no event is fired by this method.
            if (relative && annotationManager.removeUpdate(event, story)) {
                // do noting!!
            } else {
                Range tmp = event.getRange();
                // The element buffer is updated before the story text is removed, both for the
                // event's range.
                story.buffer.remove(tmp.getStartOffset(), tmp.getLength(), event);
                UndoableEdit modelEdit = story.remove(event.getRange().getStartOffset(), event.getRange().getLength());
                // Without a model edit the event is not ended or recorded for undo, but listeners
                // are still told of the removal.
                if (modelEdit != null) {
                    event.addEdit(modelEdit);
                    event.end();
                }
                fireRemoveUpdate(event);
                if (modelEdit != null) {
                    UndoableEditEvent delegate = new AttributedUndoableEditEvent(this, event, factor2);
                    fireUndoableEditUpdate(delegate);
                }
            }
        } finally {
            this.writeUnlock();
        }
    }

    // ===================================================================
    // ======================== Formatting
    // ===================================================================

    /**
     * 선택영역의 ParagraphProperties 의 value 를 변경한다. 이 작업은 write lock 으로 감싸서 실행된다.
     * 
     * @param range 변경할 영역
     * @param properties 변경할 ParagraphProperties 의 값.
     * @param override ParagraphProperties 의 기존 값을 override 할 것인지를 나타낸다. 즉 replace 를 할 것인가 merge 를 할 것인가에 대한 것이다.
     *            override 인 경우에는 replacement 된다.
     */
    public final void setParagraphAttributes(Range range, ParagraphProperties properties, boolean override) {
        try {
            this.writeLock();
            int offset = range.getStartOffset();
            int end = range.getEndOffset();

            Element paragraph = null;
            Story story = getStory(range.mStory);
            paragraph = story.getParagraphElement(end);

            DefaultDocumentEvent event = new DefaultDocumentEvent(new Range(range.mStory, offset, Bias.Forward, end, Bias.Forward),
                    EventType.CHANGE, this);
            int tmpEnd = end;
            int tmpOffset = offset;
            // The do-while makes a caret range (offset equal to end) still change the paragraph
            // holding it. Each pass handles the paragraph at offset and jumps to its end: a range
            // 5..30 over paragraphs 0..10, 10..25 and 25..40 changes all three.
            do {
                paragraph = story.getParagraphElement(offset);
                // A missing paragraph returns without ending or firing the event.
                if (paragraph == null) {
                    return;
                }
                tmpOffset = Math.min(tmpOffset, paragraph.getStartOffset());
                tmpEnd = Math.max(tmpEnd, paragraph.getEndOffset());
                ParagraphProperties oldPP, newPP;
                oldPP = propertiesPool.getParagraphProperties(paragraph.attr);
                // Override stores the given properties as they are; otherwise setNewProperties
                // lays them over a copy of this paragraph's old ones.
                if (override) {
                    newPP = properties;
                    int id = propertiesPool.addParagraphProperties(properties);
                    // The undo edit is built before attr is reassigned, while the element still
                    // carries its old id.
                    event.addEdit(new AttributeUndoableEdit(paragraph, id, override));
                    paragraph.attr = id;
                } else {
                    newPP = new ParagraphProperties();
                    setNewProperties(oldPP, properties, newPP);
                    int id = propertiesPool.addParagraphProperties(newPP);
                    event.addEdit(new AttributeUndoableEdit(paragraph, id, override));
                    paragraph.attr = id;
                }
                // The annotation manager sees both the old and the new properties of each
                // paragraph.
                this.annotationManager.changeUpdate(paragraph, oldPP, newPP, event, override);
                offset = paragraph.getEndOffset();
            } while (offset < end);
            event.end();
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    /**
     * 선택영역의 character properties 의 value 를 변경한다. 이 작업은 write lock 으로 감싸서 실행된다.
     * 
     * @param range parameter 중 offset, length 를 알려준다.
     * @param properties 변경할 RunProperties 의 값.
     * @param override RunProperties 의 기존 값을 override 할 것인지를 나타낸다. 즉 replace 를 할 것인가 merge 를
     *            할것인가에 대한 것이다. override 인 경우에는 replacement 된다.
     */
    public final void setCharacterAttributes(Range range, RunProperties properties, boolean override) {
        try {
            this.writeLock();
            int offset = range.getStartOffset();
            int length = range.getLength();
            int end = range.getStartOffset() + length;
            Story story = getStory(range.mStory);
            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.CHANGE, this);
            // The element buffer is given the range before any leaf is visited.
            story.buffer.change(offset, length, event);

            PropertiesPool pool = story.document.propertiesPool;

            Element tmp;
            RunProperties oldCP, newCP;
            // Every leaf containing an offset in offset..end-1 is restyled whole, and offset jumps
            // to that leaf's end. An empty range changes nothing but still fires a CHANGE event.
            while (offset < end) {
                tmp = story.getLeafElement(offset);
                oldCP = pool.getRunProperties(tmp.attr);
                offset = tmp.getEndOffset();

                if (override) {
                    newCP = properties;

                    int id = pool.addRunProperties(newCP);
                    event.addEdit(new AttributeUndoableEdit(tmp, id, override));
                    tmp.attr = id;
                } else {
                    // In merge mode each leaf keeps its own other properties, since the merge
                    // starts from that leaf's old RunProperties.
                    newCP = new RunProperties();
                    setNewProperties(oldCP, properties, newCP);
                    int id = pool.addRunProperties(newCP);
                    event.addEdit(new AttributeUndoableEdit(tmp, id, override));
                    tmp.attr = id;
                }
                this.annotationManager.changeUpdate(tmp, oldCP, newCP, event, override);
            }
            event.end();
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    public final void setSectionAttributes(Range range, SectionProperties properties, boolean override) {
        try {
            this.writeLock();
            int offset = range.getStartOffset();
            int end = range.getEndOffset();

            Story story = getStory(range.mStory);

            int tmpEnd = end;
            int tmpOffset = offset;
            DefaultDocumentEvent event = new DefaultDocumentEvent(new Range(range.mStory, offset, Bias.Forward, end, Bias.Forward), EventType.CHANGE, this);
            Element section;
            do {
                // Sections are walked from offset like the paragraph loop, at least once. Each
                // section takes the given properties whole, whatever override says.
                section = story.getSectionElement(offset);
                if (section == null) {
                    return;
                }
                tmpOffset = Math.min(tmpOffset, section.getStartOffset());
                tmpEnd = Math.max(tmpEnd, section.getEndOffset());

                SectionProperties oldSP;
                oldSP = propertiesPool.getSectionProperties(section.attr);
                int id = propertiesPool.addSectionProperties(properties);
                event.addEdit(new AttributeUndoableEdit(section, id, true));
                section.attr = id;
                this.annotationManager.changeUpdate(section, oldSP, properties, event, true);
                offset = section.getEndOffset();
            } while (offset < end);
            event.end();
            // If the touched sections reach past the request, the event range widens to cover
            // them: a request 10..20 inside section 0..50 fires with 0..50.
            if (tmpOffset != range.getStartOffset() || tmpEnd != end) {
                event.setRange(new Range(range.mStory, tmpOffset, Bias.Forward, tmpEnd, Bias.Forward));
            }
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    /** 기존 properties 의 값을 복사한 뒤 새 properties 의 값으로 덮어쓴다. */
    private static void setNewProperties(Properties oldProps, Properties props, Properties newProps) {
        // Old keys are copied first and the given ones are then put over them, so the given value
        // wins on a clash: old {bold, size 10} with {size 12} gives {bold, size 12}. A null old
        // set yields just a copy of props.
        if (oldProps != null) {
            for (Iterator it = oldProps.iterator(); it.hasNext();) {
                Properties.Key key = (Properties.Key) it.next();
                newProps.put(key, oldProps.get(key));
            }
        }
        for (Iterator it = props.iterator(); it.hasNext();) {
            Properties.Key key = (Properties.Key) it.next();
            newProps.put(key, props.get(key));
        }
    }

    public final void setOverridingLvl(Range range, ListProperties listProps, ListDef sourceListDef) {
        try {
            this.writeLock();
            PropertiesPool pool = this.propertiesPool;
            // Looks up the list whose ilfo equals the one in listProps; lst stays null if none
            // matches.
            int ilfo = listProps.getIlfo(true).intValue();
            ArrayList<List> lstList = pool.getLists().getList(true);
            List lst = null;
            if (lstList != null) {
                int size = lstList.size();
                for (int i = 0; i < size; i++) {
                    lst = lstList.get(i);
                    if (lst.getIlfo(true) != null && lst.getIlfo(true).intValue() == ilfo) {
                        break;
                    } else {
                        lst = null;
                    }
                }
            }
            int ilvl = listProps.getIlvl(true);
            // The changes below go to the clone nList; lst is later handed to the undo edit next
            // to it.
            List nList = lst.clone();
            LvlOverride lvlOverride = nList.getLvlOverride(ilvl);

            // An override for ilvl is created when the list has none yet.
            if (lvlOverride == null) {
                lvlOverride = new LvlOverride();
                nList.addLvlOverride(ilvl, lvlOverride);
            }
            lvlOverride.setILvl(ilvl);

            // The new level starts as a copy of the source definition's first level, takes the
            // paragraph properties of the level now used at this ilfo and ilvl, and is renumbered
            // to ilvl.
            Lvl sLvl = (Lvl) sourceListDef.getLvl(true).get(0).clone();
            PropertiesPool propPool = this.propertiesPool;
            Lvl prevLvl = null;
            if (listProps != null && listProps.getIlfo(true).intValue() > 0) {
                prevLvl = ListUtils.getlvl(propPool, listProps.getIlfo(true), listProps.getIlvl(true));
            }
            sLvl.setParagraphProperties(prevLvl.getParagraphProperties(true));
            sLvl.setIlvl(ilvl);

            boolean isBulListStyle = false;
            if (sLvl.getNfc(true).intValue() == 0x17) {
                isBulListStyle = true;
            }
            boolean isBulList = false;
            if (prevLvl.getNfc(true).intValue() == 0x17) {
                isBulList = true;
            }
            // The condition reduces to the source level's nfc not being 0x17; only then is the
            // level text renumbered.
            if ((!isBulListStyle && !isBulList) || (!isBulListStyle && isBulList)) {
                String lvlText = sLvl.getLvlText(true);
                StringBuilder sb = new StringBuilder();

                int len = lvlText.length();
                // Only the first '%' is rewritten: the character after it becomes ilvl+1. Example:
                // "%1." with ilvl 2 gives "%" + "3" + "." = "%3.".
                for (int i = 0; i < len; i++) {
                    if (lvlText.charAt(i) != '%') {
                        continue;
                    }
                    sb.append(lvlText.substring(0, i + 1));
                    sb.append(String.valueOf(ilvl + 1));
                    sb.append(lvlText.substring(i + 2));
                    break;
                }
                sLvl.setLvlText(sb.toString());
            }

            lvlOverride.setLvl(sLvl);

            // The cloned list takes the place of the pool entry with the same ilfo.
            ArrayList<List> listList = this.propertiesPool.getLists().getList(true);
            int size = listList.size();
            for (int i = 0; i < size; i++) {
                if (lst.getIlfo(true).equals(listList.get(i).getIlfo(true))) {
                    listList.set(i, nList);
                    break;
                }
            }

            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.CHANGE, this);
            ListChangeUndoableEdit edit = new ListChangeUndoableEdit(0, nList, lst, this);
            event.addEdit(edit);
            event.end();
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    // ===================================================================
    // ======================== add / remove / insert model element
    // ===================================================================

    /**
     * List 를 추가한다.
     * 
     * @param range undo 가 발생했을 때 undo 를 attach 하여 redo, undo 까지 가능하게 해준다.
     * @param aList 추가할 List
     */
    public final void addList(Range range, List aList) {
        this.writeLock();
        try {
            // The list is added to the pool and recorded as an undoable edit within one CHANGE
            // event, all under the write lock.
            ListChangeUndoableEdit edit = new ListChangeUndoableEdit(3, aList, this);

            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.CHANGE, this);
            this.propertiesPool.getLists().addList(aList);
            event.addEdit(edit);
            event.end();
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    /**
     * ListDef를 추가한다.
     * 
     * @param range undo 가 발생했을 때 undo 를 attach 하여 redo, undo 까지 가능하게 해준다.
     * @param aListDef 추가할 List Definition
     */
    public final void addListDef(Range range, ListDef aListDef) {
        this.writeLock();
        try {
            ListChangeUndoableEdit edit = new ListChangeUndoableEdit(1, aListDef, this);
            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.CHANGE, this);
            this.getPropertiesPool().getLists().addListDef(aListDef);
            event.addEdit(edit);
            event.end();
            fireChangedUpdate(event);
            UndoableEditEvent delegate = new UndoableEditEvent(this, event);
            fireUndoableEditUpdate(delegate);
        } finally {
            this.writeUnlock();
        }
    }

    // ===================================================================
    // ======================== lock
    // ===================================================================

    /**
     * Acquires a lock to begin mutating the document. This should be done within a try-finally block because the
     * lock is required to be released when writes are finished.
     */
    public final synchronized void writeLock() {
        // Any counted reader blocks this, including the calling thread's own read lock, so a
        // thread must release its read lock before asking for the write lock or it waits on
        // itself.
        boolean interrupted = false;
        try {
            while ((this.numReaders > 0) || (this.currWriter != null)) {
                // The owning thread re-enters by counting another level, unless a fire*Update
                // notification is running, in which case any nested write is refused.
                if (Thread.currentThread() == currWriter) {
                    if (this.notifyingListeners) {
                        // a listener tried to mutate the document during notification.
                        throw new IllegalStateException("Attempt to mutate in notification");
                    }
                    this.numWriters++;
                    return;
                }
                // An interrupt while waiting is logged and the wait goes on, so the method returns
                // only with the lock; the interrupt status is set again once it is held.
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                    TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
                }
            }
            // Reached only with no readers and no writer; the count restarts at 1.
            this.currWriter = Thread.currentThread();
            this.numWriters = 1;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Releases a write lock previously obtained via <code>writeLock</code>. After decrementing the lock count this
     * will notifyAll if the lock count becomes 0 so that readers/writers can begin acquiring locks.
     */
    public final synchronized void writeUnlock() {
        // Each writeLock needs one writeUnlock. At zero the owner is cleared and all waiting
        // threads wake to compete again; extra calls leave the count at zero.
        if (--this.numWriters <= 0) {
            this.numWriters = 0;
            this.currWriter = null;
            this.notifyAll();
        }
    }

    /**
     * Acquires a lock to begin reading some state from the document. There can be multiple readers at the same time.
     * Writing cannot begin until there are no more readers.
     */
    public final synchronized void readLock() {
        boolean interrupted = false;
        try {
            // Waits only while another thread writes; any number of readers may hold the lock at
            // once.
            while (this.currWriter != null) {
                if (this.currWriter == Thread.currentThread()) {
                    // writer has full read access.
                    return;
                }
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                    TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
                }
            }
            // Counted reads block writeLock until readUnlock brings the count back to zero; the
            // writer thread returned above without being counted.
            this.numReaders++;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Does a read unlock. This signals any queued writers to attempt a write lock.
     */
    public final synchronized void readUnlock() {
        if (this.currWriter == Thread.currentThread()) {
            // writer has full read access.... ignore
            return;
        }
        // Unbalanced unlocks fail here instead of driving the count negative.
        if (this.numReaders <= 0) {
            throw new IllegalStateException("bad lock state");
        }
        this.numReaders--;
        // notify wakes a single waiting thread.
        this.notify();
    }

    public final void addDocumentListener(DocumentListener listener) {
        this.listenerList.add(DocumentListener.class, listener);
    }

    public final void addDocumentFormatter(DocumentListener documentFormatter) {
        // Only one formatter is kept; a new call replaces the previous one.
        this.documentFormatter = documentFormatter;
    }

    public final void addDocumentModifiedListener(DocumentModifiedListener listener) {
        this.listenerList.add(DocumentModifiedListener.class, listener);
    }

    public final void addUndoableEditListener(UndoableEditListener listener) {
        this.undoableEditListener.add(UndoableEditListener.class, listener);
    }

    public final void fireInsertUpdate(DocumentEvent event) {
        // While the flag is set, a listener that tries to take the write lock again on this thread
        // gets IllegalStateException.
        this.notifyingListeners = true;
        try {
            Object[] listeners = listenerList.getListenerList();
            // Listeners run newest first, and the formatter runs after all of them.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).insertUpdate(event);
                }
            }

            if (this.documentFormatter != null) {
                this.documentFormatter.insertUpdate(event);
            }
        } finally {
            this.notifyingListeners = false;
        }
        // The document is marked modified after the flag is cleared, so DocumentModifiedListeners
        // run outside the guard.
        this.setModified(true);
    }

    public final void fireRemoveUpdate(DocumentEvent event) {
        this.notifyingListeners = true;
        try {
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).removeUpdate(event);
                }
            }
            if (this.documentFormatter != null) {
                this.documentFormatter.removeUpdate(event);
            }
        } finally {
            this.notifyingListeners = false;
        }
        // Like the insert case, the modified flag is set only after the guard is lifted.
        this.setModified(true);
    }

    public final void fireChangedUpdate(DocumentEvent event) {
        this.notifyingListeners = true;
        try {
        	if (event instanceof UndoGroupEvent) {
                // Each UndoGroupEvent passed here flips pendingEvent.
                this.pendingEvent = !this.pendingEvent;
            }
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).changedUpdate(event);
                }
            }
            if (this.documentFormatter != null) {
                this.documentFormatter.changedUpdate(event);
            }
        } finally {
            this.notifyingListeners = false;
        }
        this.setModified(true);
    }

    public final void fireUndoableEditUpdate(UndoableEditEvent editEvent) {
        Object[] listeners = this.undoableEditListener.getListenerList();
        // Undo listeners run in registration order, without the notification guard and without
        // marking the document modified.
        for (int i = 0; i <= listeners.length - 2; i += 2) {
            if (listeners[i] == UndoableEditListener.class) {
                ((UndoableEditListener) listeners[i + 1]).undoableEditHappened(editEvent);
            }
        }
    }

    /**
     * default undo manager create 후 listener 로 등록까지 한다.
     */
    protected WriteUndoManager createUndoManager() {
    	// Runs from the constructor through initListeners, so an override executes before the
    	// subclass's own field initializers; the manager returned is already registered as an
    	// undoable-edit listener.
    	WriteUndoManager undo = new WriteUndoManager(this);
        addUndoableEditListener(undo);
        return undo;
    }

    public final WriteUndoManager getUndoManager() {
        return undoManager;
    }

    public final boolean canUndo() {
        // Both report false when no undo manager exists.
        return this.undoManager == null ? false : this.undoManager.canUndo();
    }

    public final boolean canRedo() {
        return this.undoManager == null ? false : this.undoManager.canRedo();
    }

    public final void undo() {
        // Does nothing without a manager; a CannotUndoException is logged and swallowed, so
        // callers get no failure signal. redo below behaves the same way.
        try {
            if (this.undoManager != null) {
                this.undoManager.undo();
            }
        } catch (CannotUndoException rue) {
            TFLog.trace(TFLog.Category.WRITE, rue.getMessage(), rue);
        }
    }

    public final void redo() {
        try {
            if (this.undoManager != null) {
                this.undoManager.redo();
            }
        } catch (CannotRedoException rue) {
            TFLog.trace(TFLog.Category.WRITE, rue.getMessage(), rue);
        }
    }

    /**
     * Element 의 Annotation 을 관리하는 Manager.
     */
    public final AnnotationManager getAnnotationManager() {
        return this.annotationManager;
    }

    public final void addAnnotationElement(Element e, boolean factor) {
        this.annotationManager.add(e, false);
    }

    public final void addAnnotationElement(CommentStory u) {
        this.annotationManager.add(u);
    }

    public final void addAnnotationElement(BookMark b) {
        this.annotationManager.add(b);
    }

    public final ListNumberManager getListNumberManager() {
        return listNumberManager;
    }

    // //////////////// group event handler //////////////

    public static boolean isAnnotationOriginal() {
        return false;
    }

    /**
     * Nesting depth of startGroupEvent calls; only the outermost start and its matching end fire
     * events.
     */
    private int groupDepth;
    private boolean pendingEvent;

    public final void startGroupEvent(Range range) {
        // Only the outermost start fires: undo listeners get the group start before document
        // listeners get the GROUPSTART event.
        if (this.groupDepth == 0) {
            DefaultDocumentEvent event = new DefaultDocumentEvent(range, EventType.GROUPSTART, this);
            event.end();
            UndoableEditEvent startEvent =
                    new UndoableEditEvent(this, new UndoGroupStartEvent(range));
            fireUndoableEditUpdate(startEvent);
            fireChangedUpdate(event);
        }
        this.groupDepth += 1;
    }

    public final void endGroupEvent() {
        // Fires only when the outermost group closes, so calls must pair with startGroupEvent.
        // Example: start, start, end, end fires at the first start and the last end; an extra end
        // drives the depth below zero, after which the next start fires nothing.
        if (this.groupDepth == 1) {
            // The GROUPEND event uses story 0 with offsets 0..0 rather than the group's range.
            DefaultDocumentEvent event = new DefaultDocumentEvent(new Range(
            		0,
                    0,
                    Bias.Forward,
                    0,
                    Bias.Forward), EventType.GROUPEND, this);
            event.end();
            fireUndoableEditUpdate(new UndoableEditEvent(this, new UndoGroupEndEvent()));
            fireChangedUpdate(event);
        }
        this.groupDepth -= 1;
    }

    public final boolean isInGroupEvent() {
        return (this.groupDepth > 0);
    }

}
