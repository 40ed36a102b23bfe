/*
 * Keeps a document's text in a StringBuilder that starts as a lone newline, and gives concrete
 * documents what they build on: range-checked reads, a reentrant write lock, listener lists and
 * the element classes. Subclasses supply the root element, insertString and remove, which replace
 * chains in that order. Each change is described by a DefaultDocumentEvent, a CompoundEdit that
 * goes to the document listeners and, unless reporting is blocked, to the undoable edit listeners.
 * Elements act as their own attribute sets and fall back to their parent element. Branches find a
 * child by binary search over offsets, and leaves hold a half-open character range.
 */
package com.tf.show.doc.text;

import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentListener;
import com.tf.show.doc.text.undo.UndoableEditEvent;
import com.tf.show.doc.text.undo.UndoableEditListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * The text and the element tree of a document, with its listeners. The text always ends with
 * an implied newline that {@link #getLength()} does not count.
 */
public abstract class AbstractDocument implements Document {

    /** the text, ending with the implied newline */
    protected final StringBuilder content = new StringBuilder("\n");

    /**
     * Each listener list is guarded by synchronizing on the list itself, both when it changes and
     * when it is copied for firing.
     */
    private final ArrayList<DocumentListener> documentListeners = new ArrayList<DocumentListener>();
    private final ArrayList<UndoableEditListener> undoableEditListeners = new ArrayList<UndoableEditListener>();
    /**
     * This lock is reentrant, so one thread may nest writeLock calls, but it needs one writeUnlock
     * for each of them.
     */
    private final ReentrantLock writeLock = new ReentrantLock();

    /** while set, no undoable edit is reported */
    private boolean undoBlocked = false;

    protected AbstractDocument() {
    }

    @Override
    public int getLength() {
        // The implied newline is left out of the count, so the text "ab" stored as "ab\n" has
        // length 2, and an empty document has length 0.
        return content.length() - 1;
    }

    @Override
    public String getText(int offset, int length) throws BadLocationException {
        // The bound is the full content length, not getLength(), so the implied newline can be
        // read: on "ab\n", getText(2, 1) returns "\n". The exception's offset is offset + length.
        if (offset < 0 || length < 0 || offset + length > content.length()) {
            throw new BadLocationException("Invalid location", offset + length);
        }
        return content.substring(offset, offset + length);
    }

    /**
     * Returns the position at the end of the document, after the implied newline.
     */
    public final Position getEndPosition() {
        // The offset is read on every call, so the position follows later edits; it is always
        // getLength() + 1.
        return new Position() {
            @Override
            public int getOffset() {
                return content.length();
            }
        };
    }

    /**
     * Returns the position at the start of the document.
     */
    public final Position getStartPosition() {
        return new Position() {
            @Override
            public int getOffset() {
                return 0;
            }
        };
    }

    public abstract Element getDefaultRootElement();

    public Element[] getRootElements() {
        // Only one root exists, and each call builds a new one-element array.
        return new Element[] { getDefaultRootElement() };
    }

    /**
     * Removes length characters at offset and inserts text there.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // Nothing happens when no text is removed and none is inserted. Otherwise the removal runs
        // before the insertion at the same offset, so the new text takes the old text's place.
        // Each step is a separate call that reports its own change.
        if (length == 0 && (text == null || text.length() == 0)) {
            return;
        }
        if (length > 0) {
            remove(offset, length);
        }
        if (text != null && text.length() > 0) {
            insertString(offset, text, attrs);
        }
    }

    // locking

    public final void writeLock() {
        writeLock.lock();
    }

    public final void writeUnlock() {
        // A call from a thread that does not hold the lock is ignored instead of throwing
        // IllegalMonitorStateException.
        if (writeLock.isHeldByCurrentThread()) {
            writeLock.unlock();
        }
    }

    // listeners

    public void addDocumentListener(DocumentListener listener) {
        synchronized (documentListeners) {
            documentListeners.add(listener);
        }
    }

    public void removeDocumentListener(DocumentListener listener) {
        synchronized (documentListeners) {
            documentListeners.remove(listener);
        }
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        synchronized (undoableEditListeners) {
            undoableEditListeners.add(listener);
        }
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        synchronized (undoableEditListeners) {
            undoableEditListeners.remove(listener);
        }
    }

    public List<UndoableEditListener> getUndoableEditListeners() {
        synchronized (undoableEditListeners) {
            // Callers get a copy, so they can iterate it while listeners are added or removed.
            return new ArrayList<UndoableEditListener>(undoableEditListeners);
        }
    }

    /**
     * Stops (true) or restarts (false) reporting undoable edits.
     */
    public void blockUndoHappened(boolean block) {
        // Only fireUndoableEditUpdate reads this flag. Document listeners are still notified while
        // it is set.
        undoBlocked = block;
    }

    protected final boolean isUndoBlocked() {
        return undoBlocked;
    }

    /**
     * Firing iterates this snapshot, so a listener that adds or removes listeners during the event
     * does not disturb the loop; such changes apply from the next event on.
     */
    private DocumentListener[] documentListeners() {
        synchronized (documentListeners) {
            return documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        }
    }

    protected void fireInsertUpdate(DocumentEvent e) {
        for (DocumentListener l : documentListeners()) {
            l.insertUpdate(e);
        }
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        for (DocumentListener l : documentListeners()) {
            l.removeUpdate(e);
        }
    }

    protected void fireChangedUpdate(DocumentEvent e) {
        for (DocumentListener l : documentListeners()) {
            l.changedUpdate(e);
        }
    }

    /**
     * Reports the edit to the undoable edit listeners unless reporting is blocked.
     */
    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        // The flag is checked when the edit is fired, not when the change is made, so an edit
        // fired while blocked is dropped for good.
        if (undoBlocked) {
            return;
        }
        for (UndoableEditListener l : getUndoableEditListeners()) {
            l.undoableEditHappened(e);
        }
    }

    /**
     * The change of a document, reported to the document listeners and, as an undoable edit, to
     * the undoable edit listeners. A removal keeps the removed text and its attributes, an
     * attribute change the attributes before the change.
     */
    public class DefaultDocumentEvent extends CompoundEdit implements DocumentEvent {

        /**
         * These fields are public and mutable; the document's remove fills text, attrList and
         * paraAttrList before the event is ended and fired.
         */
        public int offset;
        public int length;
        public DocumentEvent.EventType type;
        /** the removed text of a removal */
        public String text;
        /** the character attributes before a removal or a change */
        public ArrayList<ChangeAttribute> attrList = new ArrayList<ChangeAttribute>();
        /** the paragraph attributes before a removal */
        public ArrayList<ChangeAttribute> paraAttrList = new ArrayList<ChangeAttribute>();

        public DefaultDocumentEvent(int offset, int length, DocumentEvent.EventType type) {
            this.offset = offset;
            this.length = length;
            this.type = type;
        }

        @Override
        public int getOffset() {
            return offset;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public DocumentEvent.EventType getType() {
            return type;
        }

        @Override
        public Document getDocument() {
            return AbstractDocument.this;
        }

        /**
         * Returns the edits this change is made of.
         */
        public Vector<UndoableEdit> getEdits() {
            // This is the live list that CompoundEdit keeps, so adding to or clearing it changes
            // this event's edits.
            return edits;
        }

        @Override
        public boolean isSignificant() {
            // Always significant, so an undo manager treats every change as its own step even when
            // it holds no sub-edits.
            return true;
        }

        @Override
        public String getPresentationName() {
            // INSERT gives "addition", REMOVE gives "deletion", and any other type gives "style
            // change".
            return type == DocumentEvent.EventType.INSERT ? "addition"
                    : type == DocumentEvent.EventType.REMOVE ? "deletion" : "style change";
        }

        @Override
        public String toString() {
            return type + " [" + offset + "," + length + "]";
        }
    }

    /**
     * The attributes of a range of text, kept to put them back later.
     */
    public static class ChangeAttribute {

        /**
         * The range is in document offsets at the time of capture; later edits do not move it.
         */
        public int offset;
        public int length;
        public AttributeSet attr;
        /** true for character attributes, false for paragraph attributes */
        public boolean isLeaf;

        public ChangeAttribute(int offset, int length, AttributeSet attr, boolean isLeaf) {
            this.offset = offset;
            this.length = length;
            this.attr = attr;
            this.isLeaf = isLeaf;
        }

        @Override
        public String toString() {
            return (isLeaf ? "char" : "para") + "[" + offset + "," + length + "] " + attr;
        }
    }

    /**
     * An element of the document. It is its own attribute set: an attribute it does not define
     * is looked up in its resolve parent and then in its parent element.
     */
    public abstract class AbstractElement implements Element, MutableAttributeSet {

        private AbstractElement parent;
        private final SimpleAttributeSet attributes;

        protected AbstractElement(AbstractElement parent, AttributeSet a) {
            this.parent = parent;
            // A null set gives an empty SimpleAttributeSet, so attributes is never null.
            this.attributes = a != null ? new SimpleAttributeSet(a) : new SimpleAttributeSet();
        }

        /**
         * Package-private, so the document can re-parent runs and paragraphs when it moves them
         * between branches.
         */
        final void setParent(AbstractElement parent) {
            this.parent = parent;
        }

        @Override
        public Document getDocument() {
            return AbstractDocument.this;
        }

        @Override
        public Element getParentElement() {
            return parent;
        }

        @Override
        public AttributeSet getAttributes() {
            // Returning the element itself means attribute changes made through the result change
            // the element.
            return this;
        }

        // AttributeSet

        @Override
        public int getAttributeCount() {
            return attributes.getAttributeCount();
        }

        @Override
        public boolean isDefined(Object attrName) {
            // Only the element's own set is checked, so isDefined can be false while getAttribute
            // still finds a value from a parent.
            return attributes.isDefined(attrName);
        }

        @Override
        public boolean isEqual(AttributeSet attr) {
            // Compares only the own set; inherited values play no part.
            return attributes.isEqual(attr);
        }

        @Override
        public AttributeSet copyAttributes() {
            return attributes.copyAttributes();
        }

        @Override
        public Object getAttribute(Object attrName) {
            // When the own set gives null, the parent element is asked, and it repeats the same
            // step, so the lookup climbs to the root. A value found nowhere returns null.
            Object value = attributes.getAttribute(attrName);
            if (value == null && parent != null) {
                value = parent.getAttribute(attrName);
            }
            return value;
        }

        @Override
        public Enumeration<?> getAttributeNames() {
            // Lists only the own set's names, not inherited ones.
            return attributes.getAttributeNames();
        }

        @Override
        public boolean containsAttribute(Object name, Object value) {
            // Uses the inherited lookup, so with a null value the result is true only when no
            // element up the chain defines the name.
            Object v = getAttribute(name);
            return value == null ? v == null : value.equals(v);
        }

        @Override
        public AttributeSet getResolveParent() {
            // An explicitly set resolve parent wins. Without one, the parent element stands in, so
            // a paragraph with no style resolves to its section.
            AttributeSet a = attributes.getResolveParent();
            if (a == null && parent != null) {
                a = parent;
            }
            return a;
        }

        // MutableAttributeSet

        @Override
        public void addAttribute(Object name, Object value) {
            attributes.addAttribute(name, value);
        }

        @Override
        public void addAttributes(AttributeSet attr) {
            attributes.addAttributes(attr);
        }

        @Override
        public void removeAttribute(Object name) {
            attributes.removeAttribute(name);
        }

        @Override
        public void removeAttributes(Enumeration<?> names) {
            attributes.removeAttributes(names);
        }

        @Override
        public void removeAttributes(AttributeSet attr) {
            // Passing the element itself, as the document does for a replacing attribute change,
            // is routed to the own set, so the match runs against the own attributes rather than
            // the element view, whose lookups also reach the parent.
            if (attr == this) {
                attributes.removeAttributes(attributes);
            } else {
                attributes.removeAttributes(attr);
            }
        }

        @Override
        public void setResolveParent(AttributeSet parent) {
            attributes.setResolveParent(parent);
        }

        @Override
        public String toString() {
            return getName() + "[" + getStartOffset() + "," + getEndOffset() + "] " + attributes;
        }
    }

    /**
     * An element holding other elements: the section or a paragraph.
     */
    public class BranchElement extends AbstractElement {

        private final String name;
        /**
         * Package-private so the document can insert, remove and move children directly; the list
         * is kept in offset order.
         */
        final ArrayList<AbstractElement> children = new ArrayList<AbstractElement>();

        public BranchElement(String name, AbstractElement parent, AttributeSet a) {
            super(parent, a);
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getStartOffset() {
            // An empty branch reports 0 for both start and end.
            return children.isEmpty() ? 0 : children.get(0).getStartOffset();
        }

        @Override
        public int getEndOffset() {
            return children.isEmpty() ? 0 : children.get(children.size() - 1).getEndOffset();
        }

        @Override
        public int getElementIndex(int offset) {
            // The search is binary. An offset before the start gives 0, and one at or after the
            // end gives the last index, so out-of-range offsets land on the nearest child. With
            // children [0,3), [3,5), [5,9), offset 4 returns 1 and offset 20 returns 2.
            int upper = children.size() - 1;
            if (upper < 0 || offset < getStartOffset()) {
                return 0;
            }
            if (offset >= getEndOffset()) {
                return upper;
            }
            int lower = 0;
            while (lower <= upper) {
                int mid = (lower + upper) >>> 1;
                Element e = children.get(mid);
                if (offset < e.getStartOffset()) {
                    upper = mid - 1;
                } else if (offset >= e.getEndOffset()) {
                    lower = mid + 1;
                } else {
                    return mid;
                }
            }
            // Reached only when the offset falls in a gap between children. With [0,3) and [5,9),
            // offset 4 ends with lower 1, so the child after the gap is returned.
            return Math.max(0, Math.min(lower, children.size() - 1));
        }

        @Override
        public int getElementCount() {
            return children.size();
        }

        @Override
        public Element getElement(int index) {
            // Out-of-range indexes give null instead of throwing.
            return (index >= 0 && index < children.size()) ? children.get(index) : null;
        }

        @Override
        public boolean isLeaf() {
            return false;
        }
    }

    /**
     * A run of characters with the same attributes.
     */
    public class LeafElement extends AbstractElement {

        /**
         * The run covers [p0, p1). The fields are package-private so the document can shift and
         * split runs in place.
         */
        int p0;
        int p1;

        public LeafElement(AbstractElement parent, AttributeSet a, int p0, int p1) {
            super(parent, a);
            this.p0 = p0;
            this.p1 = p1;
        }

        @Override
        public String getName() {
            return "content";
        }

        @Override
        public int getStartOffset() {
            return p0;
        }

        @Override
        public int getEndOffset() {
            return p1;
        }

        @Override
        public int getElementIndex(int offset) {
            // A leaf has no children, so no index exists and -1 is returned for every offset.
            return -1;
        }

        @Override
        public int getElementCount() {
            return 0;
        }

        @Override
        public Element getElement(int index) {
            return null;
        }

        @Override
        public boolean isLeaf() {
            return true;
        }
    }
}
