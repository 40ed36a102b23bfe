package com.tf.show.doc.text;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.undo.UndoableEditEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The styled text of a shape: a section of paragraphs, each a list of character runs. The
 * document also keeps its own text styles by kind and level, to which its paragraphs resolve,
 * and knows the shape it belongs to.
 * <p>
 * Every change comes in up to three forms: the plain one notifies the document listeners and
 * reports an undoable edit, the form ending in 1 (and insertString2) only notifies the document
 * listeners, the form ending in 2 does neither (call {@link #updateView()} afterwards).
 */
public class DefaultStyledDocument extends AbstractDocument implements StyledDocument, IMasterTextStyle {

    /**
     * The children of root are paragraphs (BranchElement) and the children of a paragraph are runs
     * (LeafElement); the casts throughout rely on this.
     */
    private final BranchElement root;
    private StyleContext styles = new StyleContext();
    /** the binary text type: 0 title, 1 body, 2 notes, 4 other, 5 center body, 6 center title,
     *  7 half body, 8 quarter body */
    private int textType = 4;
    private IShape shapeObject;
    /** the bullet styles collected by makeExStyleListForExport */
    private ArrayList<AttributeSet> exStyleList = new ArrayList<AttributeSet>();

    public DefaultStyledDocument() {
        root = new BranchElement("section", null, null);
        BranchElement paragraph = new BranchElement("paragraph", root, null);
        // The single run [0,1) covers the implied newline, so even an empty text has one paragraph
        // and one run.
        paragraph.children.add(new LeafElement(paragraph, null, 0, 1));
        root.children.add(paragraph);
    }

    @Override
    public Element getDefaultRootElement() {
        return root;
    }

    @Override
    public Element getParagraphElement(int pos) {
        return root.getElement(root.getElementIndex(pos));
    }

    @Override
    public Element getCharacterElement(int pos) {
        Element paragraph = getParagraphElement(pos);
        return paragraph.getElement(paragraph.getElementIndex(pos));
    }

    // shape, text type and fonts

    public final IShape getShapeObject() {
        return shapeObject;
    }

    public final void setShapeObject(IShape shape) {
        this.shapeObject = shape;
    }

    /**
     * Returns the container of the top-level shape holding this text, normally its slide.
     */
    public final IDrawingContainer getContainer() {
        if (shapeObject == null) {
            return null;
        }
        IShape top = DrawingUtil.getTopLevelShape(shapeObject);
        // When no top-level shape is found, this falls back to the shape's own container.
        return top != null ? top.getContainer() : shapeObject.getContainer();
    }

    /**
     * Returns the font list of the presentation the text is in, or null.
     */
    public final FontCollection getShowFontList() {
        IDrawingContainer container = getContainer();
        // The result is null when there is no shape, no container, or the container's group is not
        // a ShowDoc.
        if (container != null && container.getDrawingGroupContainer() instanceof ShowDoc) {
            return ((ShowDoc) container.getDrawingGroupContainer()).getFontList();
        }
        return null;
    }

    public final int getTextType() {
        return textType;
    }

    public final void setTextType(int textType) {
        this.textType = textType;
    }

    /**
     * Tells whether the text is a title (text type 0 or 6).
     */
    public final boolean isTitleText() {
        return textType == 0 || textType == 6;
    }

    // styles of the document

    @Override
    public Style addMasterTextStyle(MasterStyleTextType textType, int level, Style parent) {
        return styles.addStyle(textType.getLevelName(level), parent);
    }

    @Override
    public Style getMasterTextStyle(MasterStyleTextType textType, int level) {
        return styles.getStyle(textType.getLevelName(level));
    }

    public Style getStyle(String name) {
        return styles.getStyle(name);
    }

    public Enumeration<?> getStyleNames() {
        return styles.getStyleNames();
    }

    /**
     * Makes every paragraph resolve to the style of its level: the style of source for the kind,
     * or, when source has none, the one of fallback.
     */
    public void setResolverStyle(MasterStyleTextType type, IMasterTextStyle source, IMasterTextStyle fallback) {
        writeLock();
        try {
            for (AbstractElement paragraph : root.children) {
                // A paragraph for which neither source nor fallback has a style keeps its resolve
                // parent. This makes no event and no undoable edit.
                int level = ShowStyleConstants.getLevel(paragraph);
                Style style = source != null ? source.getMasterTextStyle(type, level) : null;
                if (style == null && fallback != null) {
                    style = fallback.getMasterTextStyle(type, level);
                }
                if (style != null) {
                    paragraph.setResolveParent(style);
                }
            }
        } finally {
            writeUnlock();
        }
    }

    @Override
    public Style getLogicalStyle(int pos) {
        AttributeSet parent = ((AbstractElement) getParagraphElement(pos)).getResolveParent();
        // Without an own resolve parent, getResolveParent yields the section element, which is not
        // a Style, so the result is null.
        return parent instanceof Style ? (Style) parent : null;
    }

    @Override
    public void setLogicalStyle(int pos, Style s) {
        AbstractElement paragraph = (AbstractElement) getParagraphElement(pos);
        DefaultDocumentEvent e = new DefaultDocumentEvent(paragraph.getStartOffset(),
                paragraph.getEndOffset() - paragraph.getStartOffset(), DocumentEvent.EventType.CHANGE);
        writeLock();
        try {
            // Only an own resolve parent is recorded; otherwise old is null, so the section
            // element is never saved as the old style.
            AttributeSet old = paragraph.isDefined(AttributeSet.ResolveAttribute) ? paragraph.getResolveParent() : null;
            paragraph.setResolveParent(s);
            e.addEdit(new StyleChangeUndoableEdit(paragraph, old, s));
        } finally {
            writeUnlock();
        }
        notifyChange(e, true);
    }

    // text

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        insert(offset, str, a, true);
    }

    /**
     * Inserts the text like {@link #insertString} without reporting an undoable edit.
     */
    public void insertString2(int offset, String str, AttributeSet a) throws BadLocationException {
        insert(offset, str, a, false);
    }

    private void insert(int offset, String str, AttributeSet a, boolean undoable) throws BadLocationException {
        // Null or empty text makes no event.
        if (str == null || str.length() == 0) {
            return;
        }
        // An insertion at offset == getLength() goes before the implied newline; nothing can go
        // after it.
        if (offset < 0 || offset > getLength()) {
            throw new BadLocationException("Invalid insert", offset);
        }
        int len = str.length();
        // The event is built before the lock is taken, and the listeners are called only after the
        // lock is released.
        DefaultDocumentEvent e = new DefaultDocumentEvent(offset, len, DocumentEvent.EventType.INSERT);
        writeLock();
        try {
            content.insert(offset, str);
            insertUpdate(offset, len, a);
        } finally {
            writeUnlock();
        }
        // end() closes the compound edit before any listener sees it, so no further edit can join
        // it.
        e.end();
        fireInsertUpdate(e);
        if (undoable) {
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        }
    }

    /**
     * Puts the inserted characters into the runs and splits the paragraphs at the inserted
     * newlines. Text without attributes has empty attributes, as in javax.swing.text. Text joins
     * the run before it (the first run at the start of a paragraph) when its attributes are the
     * same; otherwise it gets a run of its own.
     */
    private void insertUpdate(int offset, int len, AttributeSet a) {
        if (a == null) {
            a = new SimpleAttributeSet();
        }
        BranchElement paragraph = (BranchElement) root.getElement(root.getElementIndex(offset));
        // The target is the run before offset, so text typed at the end of a run takes that run's
        // style; at the start of a paragraph it is the first run. Example: with runs [0,3) and
        // [3,6), an insertion at 3 has target [0,3).
        int index = offset > paragraph.getStartOffset() ? paragraph.getElementIndex(offset - 1) : 0;
        LeafElement target = (LeafElement) paragraph.children.get(index);

        // Runs starting at or after offset move by len. The target is left out, even when it
        // starts at offset, because its bounds are set below.
        shiftLeaves(offset, len, target);

        if (a.isEqual(target)) {
            // With the same attributes the target just grows and no new run is made.
            target.p1 += len;
        } else {
            // split the target at the offset and put a run of its own between the parts
            int insertAt = index + 1;
            // When offset equals target.p1, nothing is split and the new run goes right after the
            // target; the run after it was already shifted.
            if (offset < target.p1) {
                if (offset > target.p0) {
                    LeafElement tail = new LeafElement(paragraph, target, offset + len, target.p1 + len);
                    target.p1 = offset;
                    // The tail is added at index + 1 first; the new run, added at the same index
                    // below, pushes it to index + 2.
                    paragraph.children.add(index + 1, tail);
                } else {
                    // the text goes before the target
                    target.p0 += len;
                    target.p1 += len;
                    insertAt = index;
                }
            }
            paragraph.children.add(insertAt, new LeafElement(paragraph, a, offset, offset + len));
        }

        // split the paragraphs after every inserted newline
        for (int i = offset; i < offset + len; i++) {
            // The content already holds the text, so the inserted newlines are found there. A
            // split moves no offsets, so going front to back is fine. Example: inserting "a\nb"
            // into an empty text gives "a\nb\n" and one split, at 2.
            if (content.charAt(i) == '\n') {
                splitParagraph(i + 1);
            }
        }
    }

    /**
     * Moves the runs after the offset (the target run excepted) by delta.
     */
    private void shiftLeaves(int offset, int delta, LeafElement except) {
        for (AbstractElement p : root.children) {
            for (AbstractElement child : ((BranchElement) p).children) {
                LeafElement leaf = (LeafElement) child;
                if (leaf != except && leaf.p0 >= offset) {
                    leaf.p0 += delta;
                    leaf.p1 += delta;
                }
            }
        }
    }

    /**
     * Ends the paragraph holding pos - 1 at pos; the rest becomes a new paragraph with the same
     * attributes.
     */
    private void splitParagraph(int pos) {
        // pos - 1 is the newline, so this finds the paragraph that holds it.
        int pIndex = root.getElementIndex(pos - 1);
        BranchElement paragraph = (BranchElement) root.children.get(pIndex);
        // A newline that already ends its paragraph needs no split.
        if (pos >= paragraph.getEndOffset()) {
            return;
        }
        int leafIndex = paragraph.getElementIndex(pos);
        LeafElement leaf = (LeafElement) paragraph.children.get(leafIndex);
        // A run crossing pos is cut first, so the new paragraph starts on a run boundary.
        if (leaf.p0 < pos) {
            LeafElement tail = new LeafElement(paragraph, leaf, pos, leaf.p1);
            leaf.p1 = pos;
            paragraph.children.add(leafIndex + 1, tail);
            leafIndex++;
        }
        // The new paragraph starts with the attributes of the one it was split from.
        BranchElement newParagraph = new BranchElement("paragraph", root, paragraph);
        while (paragraph.children.size() > leafIndex) {
            AbstractElement moved = paragraph.children.remove(leafIndex);
            moved.setParent(newParagraph);
            newParagraph.children.add(moved);
        }
        root.children.add(pIndex + 1, newParagraph);
    }

    @Override
    public void remove(int offset, int len) throws BadLocationException {
        remove(offset, len, true);
    }

    private void remove(int offset, int len, boolean undoable) throws BadLocationException {
        if (len <= 0) {
            return;
        }
        // The end bound is getLength(), so the implied newline can never be removed and the last
        // paragraph keeps it.
        if (offset < 0 || offset + len > getLength()) {
            throw new BadLocationException("Invalid remove", offset + len);
        }
        DefaultDocumentEvent e = new DefaultDocumentEvent(offset, len, DocumentEvent.EventType.REMOVE);
        writeLock();
        try {
            // Text and attributes are read before the delete, while the tree is unchanged; they
            // hold what undo needs.
            e.text = content.substring(offset, offset + len);
            e.attrList = makeAttributeList(offset, len);
            e.paraAttrList = makeParaAttributeList(offset, len);
            content.delete(offset, offset + len);
            removeUpdate(offset, len);
        } finally {
            writeUnlock();
        }
        e.end();
        fireRemoveUpdate(e);
        if (undoable) {
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        }
    }

    /**
     * Cuts the removed range out of the runs, drops the emptied runs and paragraphs and joins a
     * paragraph that lost its newline with the one after it.
     */
    private void removeUpdate(int offset, int len) {
        int end = offset + len;
        // The loop runs backwards so that removing a run or a paragraph does not move the indexes
        // still to visit.
        for (int p = root.children.size() - 1; p >= 0; p--) {
            BranchElement paragraph = (BranchElement) root.children.get(p);
            for (int i = paragraph.children.size() - 1; i >= 0; i--) {
                LeafElement leaf = (LeafElement) paragraph.children.get(i);
                if (leaf.p1 <= offset) {
                    continue;
                }
                if (leaf.p0 >= end) {
                    leaf.p0 -= len;
                    leaf.p1 -= len;
                    continue;
                }
                // A run overlapping the range keeps only what lies outside it. Example: with
                // offset 2 and len 3, [1,4) becomes [1,2), [4,8) becomes [2,5), and [2,5) is
                // dropped.
                int p0 = Math.min(leaf.p0, offset);
                int p1 = leaf.p1 > end ? leaf.p1 - len : offset;
                if (p1 <= p0) {
                    paragraph.children.remove(i);
                } else {
                    leaf.p0 = p0;
                    leaf.p1 = p1;
                }
            }
            // A paragraph whose runs all lay inside the range is dropped.
            if (paragraph.children.isEmpty()) {
                root.children.remove(p);
            }
        }
        // root.children.size() is read again on each pass, because paragraphs are joined inside
        // the loop.
        for (int p = 0; p < root.children.size() - 1; p++) {
            BranchElement paragraph = (BranchElement) root.children.get(p);
            // A paragraph that lost its newline takes in the runs of the following paragraphs
            // until it ends in one; the joined paragraphs' own attributes are dropped.
            while (content.charAt(paragraph.getEndOffset() - 1) != '\n' && p + 1 < root.children.size()) {
                BranchElement next = (BranchElement) root.children.remove(p + 1);
                for (AbstractElement child : next.children) {
                    child.setParent(paragraph);
                    paragraph.children.add(child);
                }
            }
        }
    }

    // attributes

    @Override
    public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) {
        changeCharacterAttributes(offset, length, s, replace, true, true);
    }

    /**
     * Sets the character attributes like {@link #setCharacterAttributes} without reporting an
     * undoable edit.
     */
    public void setCharacterAttributes1(int offset, int length, AttributeSet s, boolean replace) {
        changeCharacterAttributes(offset, length, s, replace, true, false);
    }

    /**
     * Sets the character attributes without notifying anyone.
     */
    public void setCharacterAttributes2(int offset, int length, AttributeSet s, boolean replace) {
        changeCharacterAttributes(offset, length, s, replace, false, false);
    }

    private void changeCharacterAttributes(int offset, int length, AttributeSet s, boolean replace,
            boolean notify, boolean undoable) {
        if (length <= 0 || s == null) {
            return;
        }
        // The range is clipped to [0, content.length()), so the run of the implied newline can
        // take attributes too.
        offset = Math.max(0, offset);
        int end = Math.min(offset + length, content.length());
        if (end <= offset) {
            return;
        }
        DefaultDocumentEvent e = new DefaultDocumentEvent(offset, end - offset, DocumentEvent.EventType.CHANGE);
        writeLock();
        try {
            // Read before the splits and the change, so the list holds the old attributes.
            e.attrList = makeAttributeList(offset, end - offset);
            // After these splits every run lies wholly inside or wholly outside the range. Runs
            // are not merged back afterwards, so repeated changes leave more runs.
            splitLeafAt(offset);
            splitLeafAt(end);
            for (AbstractElement p : root.children) {
                for (AbstractElement child : ((BranchElement) p).children) {
                    LeafElement leaf = (LeafElement) child;
                    if (leaf.p0 >= offset && leaf.p1 <= end) {
                        // The undoable edit copies the run's attributes when it is made, so it
                        // must be created before the change.
                        e.addEdit(new AttributeUndoableEdit(leaf, s, replace));
                        if (replace) {
                            // replace clears the run's own attributes first; values inherited from
                            // the paragraph stay.
                            leaf.removeAttributes(leaf);
                        }
                        leaf.addAttributes(s);
                    }
                }
            }
        } finally {
            writeUnlock();
        }
        if (notify) {
            notifyChange(e, undoable);
        }
    }

    /**
     * Splits the run holding pos so that a run starts at pos.
     */
    private void splitLeafAt(int pos) {
        // At the start or the end of the text there is nothing to split.
        if (pos <= 0 || pos >= content.length()) {
            return;
        }
        BranchElement paragraph = (BranchElement) root.getElement(root.getElementIndex(pos));
        int index = paragraph.getElementIndex(pos);
        LeafElement leaf = (LeafElement) paragraph.children.get(index);
        // Only a cut strictly inside the run splits it; at a boundary the run stays as it is.
        if (leaf.p0 < pos && pos < leaf.p1) {
            LeafElement tail = new LeafElement(paragraph, leaf, pos, leaf.p1);
            leaf.p1 = pos;
            paragraph.children.add(index + 1, tail);
        }
    }

    @Override
    public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) {
        changeParagraphAttributes(offset, length, s, replace, true);
    }

    /**
     * Sets the paragraph attributes like {@link #setParagraphAttributes} without reporting an
     * undoable edit.
     */
    public void setParagraphAttributes1(int offset, int length, AttributeSet s, boolean replace) {
        changeParagraphAttributes(offset, length, s, replace, false);
    }

    private void changeParagraphAttributes(int offset, int length, AttributeSet s, boolean replace,
            boolean undoable) {
        if (s == null) {
            return;
        }
        int index0 = root.getElementIndex(offset);
        // A zero length still means the paragraph at offset. Example: offset 3 with length 4
        // touches the paragraphs holding 3 and 6.
        int index1 = root.getElementIndex(offset + (length > 0 ? length - 1 : 0));
        int start = root.children.get(index0).getStartOffset();
        // The event covers whole paragraphs, not just the given range.
        int end = root.children.get(index1).getEndOffset();
        DefaultDocumentEvent e = new DefaultDocumentEvent(start, end - start, DocumentEvent.EventType.CHANGE);
        writeLock();
        try {
            e.attrList = makeParaAttributeList(start, end - start);
            for (int i = index0; i <= index1; i++) {
                AbstractElement paragraph = root.children.get(i);
                e.addEdit(new AttributeUndoableEdit(paragraph, s, replace));
                if (replace) {
                    paragraph.removeAttributes(paragraph);
                }
                paragraph.addAttributes(s);
            }
        } finally {
            writeUnlock();
        }
        notifyChange(e, undoable);
    }

    /**
     * Adds the attributes to the run of an empty text.
     */
    public void setEmptyCharacterAttributes(AttributeSet s) {
        // Only the run at offset 0 changes, with no event and no undoable edit; on a longer text
        // the other runs keep their attributes.
        writeLock();
        try {
            ((AbstractElement) getCharacterElement(0)).addAttributes(s);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Adds the attributes to the paragraph of an empty text.
     */
    public void setEmptyParagraphAttributes(AttributeSet s) {
        writeLock();
        try {
            ((AbstractElement) getParagraphElement(0)).addAttributes(s);
        } finally {
            writeUnlock();
        }
    }

    private void notifyChange(DefaultDocumentEvent e, boolean undoable) {
        e.end();
        fireChangedUpdate(e);
        if (undoable) {
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        }
    }

    /**
     * Tells the document listeners that the whole text changed, so views refresh.
     */
    public void updateView() {
        // The range includes the implied newline. No undoable edit is made.
        DefaultDocumentEvent e = new DefaultDocumentEvent(0, content.length(), DocumentEvent.EventType.CHANGE);
        e.end();
        fireChangedUpdate(e);
    }

    /**
     * Returns the character attributes of the runs in the range, each with the part of the range
     * it covers.
     */
    public ArrayList<ChangeAttribute> makeAttributeList(int offset, int length) {
        ArrayList<ChangeAttribute> list = new ArrayList<ChangeAttribute>();
        int end = offset + length;
        for (AbstractElement p : root.children) {
            for (AbstractElement child : ((BranchElement) p).children) {
                // Each entry is clipped to the range. Example: runs [0,4) and [4,9) with range
                // 2..5 give the entries (2,2) and (4,3).
                int s = Math.max(child.getStartOffset(), offset);
                int t = Math.min(child.getEndOffset(), end);
                if (s < t) {
                    list.add(new ChangeAttribute(s, t - s, new SimpleAttributeSet(child), true));
                }
            }
        }
        return list;
    }

    /**
     * Returns the attributes of the paragraphs the range touches, each with its whole range.
     */
    public ArrayList<ChangeAttribute> makeParaAttributeList(int offset, int length) {
        ArrayList<ChangeAttribute> list = new ArrayList<ChangeAttribute>();
        int index0 = root.getElementIndex(offset);
        // Entries keep the whole paragraph range and are not clipped; a zero length still gives
        // the paragraph at offset.
        int index1 = root.getElementIndex(offset + (length > 0 ? length - 1 : 0));
        for (int i = index0; i <= index1; i++) {
            AbstractElement paragraph = root.children.get(i);
            list.add(new ChangeAttribute(paragraph.getStartOffset(),
                    paragraph.getEndOffset() - paragraph.getStartOffset(), new SimpleAttributeSet(paragraph), false));
        }
        return list;
    }

    // fields

    /**
     * Tells whether the character at pos belongs to a field.
     */
    public boolean isFieldText(int pos) {
        return ShowStyleConstants.isField(getCharacterElement(pos).getAttributes());
    }

    /**
     * Returns the end of the field at pos: the end of the runs after pos that carry the field
     * (the one at pos when field is null). Returns pos when there is no field at pos.
     */
    public int findFieldEndOffset(int pos, FieldData field) {
        FieldData fd = field != null ? field : ShowStyleConstants.getFieldData(getCharacterElement(pos).getAttributes());
        if (fd == null) {
            return pos;
        }
        int end = pos;
        while (end < getLength()) {
            Element run = getCharacterElement(end);
            // FieldData is compared by identity, so a neighbouring run of another field with equal
            // content ends the walk.
            if (ShowStyleConstants.getFieldData(run.getAttributes()) != fd) {
                break;
            }
            end = run.getEndOffset();
        }
        // The result never passes getLength(), so the implied newline is never part of a field.
        return Math.min(end, getLength());
    }

    /**
     * Returns the start of the field at pos, found by going back over the runs that carry it.
     * Returns pos when there is no field at pos.
     */
    public int findFieldStartOffset(int pos, FieldData field) {
        FieldData fd = field != null ? field : ShowStyleConstants.getFieldData(getCharacterElement(pos).getAttributes());
        if (fd == null) {
            return pos;
        }
        // The walk starts from the start of the run at pos, so the result is at most that start.
        int start = getCharacterElement(pos).getStartOffset();
        while (start > 0) {
            Element run = getCharacterElement(start - 1);
            if (ShowStyleConstants.getFieldData(run.getAttributes()) != fd) {
                break;
            }
            start = run.getStartOffset();
        }
        return start;
    }

    // extended bullets of the binary format

    /**
     * Returns the paragraphs with a run carrying the extended bullet index.
     */
    public List<Element> findExBulletElement(int index) {
        List<Element> result = new ArrayList<Element>();
        for (AbstractElement p : root.children) {
            for (AbstractElement run : ((BranchElement) p).children) {
                if (run.isDefined(ShowStyleConstants.DummyExBulletIndex)
                        && ShowStyleConstants.getDummyExBulletIndex(run) == index) {
                    result.add(p);
                    // One matching run is enough; each paragraph is listed once.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects the distinct picture and number bullets of the paragraphs for saving and returns
     * how many there are.
     */
    public int makeExStyleListForExport() {
        // The list is rebuilt on each call, so indexes from an earlier call may no longer match.
        exStyleList = new ArrayList<AttributeSet>();
        for (AbstractElement p : root.children) {
            AttributeSet style = getExStyle(p);
            // Entries are distinct by isEqual, so paragraphs with equal bullets share one entry.
            if (style != null && indexOfExStyle(style) == -1) {
                exStyleList.add(style);
            }
        }
        return exStyleList.size();
    }

    /**
     * Returns the bullet style at the index of the list made by {@link #makeExStyleListForExport}.
     */
    public AttributeSet getExStyleForExport(int index) {
        return (index >= 0 && index < exStyleList.size()) ? exStyleList.get(index) : null;
    }

    /**
     * Returns the index of the bullet style of the paragraph at pos in the export list, or -1 when
     * the paragraph has no picture or number bullet.
     */
    public int getExIndexForExport(int pos) {
        AttributeSet style = getExStyle((AbstractElement) getParagraphElement(pos));
        if (style == null) {
            return -1;
        }
        int index = indexOfExStyle(style);
        if (index == -1) {
            // A style not yet listed is appended, so indexes handed out earlier stay valid.
            exStyleList.add(style);
            index = exStyleList.size() - 1;
        }
        return index;
    }

    private int indexOfExStyle(AttributeSet style) {
        for (int i = 0; i < exStyleList.size(); i++) {
            if (exStyleList.get(i).isEqual(style)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the picture or number bullet attributes of the paragraph, or null.
     */
    private static AttributeSet getExStyle(AttributeSet paragraph) {
        SimpleAttributeSet style = new SimpleAttributeSet();
        // When both are on, the picture bullet wins.
        if (ShowStyleConstants.isBulletImageOn(paragraph)) {
            ShowStyleConstants.setBulletImagetOn(style, true);
            ShowStyleConstants.setBulletImageIndex(style, ShowStyleConstants.getBulletImageIndex(paragraph));
        } else if (ShowStyleConstants.isBulletNumberOn(paragraph)) {
            ShowStyleConstants.setBulletNumberOn(style, true);
            ShowStyleConstants.setBulletNumberKind(style, ShowStyleConstants.getBulletNumberKind(paragraph));
            ShowStyleConstants.setBulletNumberStart(style, ShowStyleConstants.getBulletNumberStart(paragraph));
        } else {
            return null;
        }
        return style;
    }

    // copy

    /**
     * Returns a deep copy of the document: text, runs, paragraphs, styles, text type and shape.
     * Paragraphs resolving to a style of this document resolve to the copy's style.
     */
    public DefaultStyledDocument cloneDocument() {
        DefaultStyledDocument copy = new DefaultStyledDocument();
        copy.textType = textType;
        // The copy refers to the same shape; the shape is not copied.
        copy.shapeObject = shapeObject;
        copy.styles = (StyleContext) styles.clone();
        // Keyed by identity, this maps each style of this document to the copy's style of the same
        // name.
        IdentityHashMap<Object, Style> styleMap = new IdentityHashMap<Object, Style>();
        for (Enumeration<?> names = styles.getStyleNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            styleMap.put(styles.getStyle(name), copy.styles.getStyle(name));
        }
        // Clearing drops the copy's own implied newline; the appended text brings one back.
        copy.content.setLength(0);
        copy.content.append(content);
        // Removes the paragraph the constructor made.
        copy.root.children.clear();
        for (AbstractElement p : root.children) {
            BranchElement paragraph = copy.new BranchElement("paragraph", copy.root, p);
            // Only paragraph resolve parents are remapped. A paragraph without its own resolve
            // parent resolves to the copy's section, which is not in the map.
            if (styleMap.containsKey(paragraph.getResolveParent())) {
                paragraph.setResolveParent(styleMap.get(paragraph.getResolveParent()));
            }
            for (AbstractElement child : ((BranchElement) p).children) {
                LeafElement leaf = (LeafElement) child;
                paragraph.children.add(copy.new LeafElement(paragraph, leaf, leaf.p0, leaf.p1));
            }
            copy.root.children.add(paragraph);
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("DefaultStyledDocument[");
        for (AbstractElement p : root.children) {
            s.append("\n  ").append(p);
            for (AbstractElement child : ((BranchElement) p).children) {
                s.append("\n    ").append(child).append(" \"")
                        .append(content.substring(child.getStartOffset(), child.getEndOffset()).replace("\n", "\\n"))
                        .append('"');
            }
        }
        return s.append("]").toString();
    }

    /**
     * The change of the attributes of one element.
     */
    public static class AttributeUndoableEdit extends AbstractUndoableEdit {

        protected Element element;
        protected AttributeSet newAttributes;
        protected AttributeSet copy;
        protected boolean isReplacing;

        public AttributeUndoableEdit(Element element, AttributeSet newAttributes, boolean isReplacing) {
            this.element = element;
            this.newAttributes = newAttributes;
            this.isReplacing = isReplacing;
            // The copy is taken at construction, so the edit must be created before the change it
            // records.
            this.copy = element.getAttributes().copyAttributes();
        }

        @Override
        public void undo() {
            super.undo();
            MutableAttributeSet as = (MutableAttributeSet) element.getAttributes();
            // Undo puts back the whole own set as it was, not just the changed attributes.
            as.removeAttributes(as);
            as.addAttributes(copy);
        }

        @Override
        public void redo() {
            super.redo();
            MutableAttributeSet as = (MutableAttributeSet) element.getAttributes();
            if (isReplacing) {
                as.removeAttributes(as);
            }
            as.addAttributes(newAttributes);
        }
    }

    /**
     * The change of the logical style of a paragraph.
     */
    public static class StyleChangeUndoableEdit extends AbstractUndoableEdit {

        protected AbstractElement element;
        protected AttributeSet oldStyle;
        protected Style newStyle;

        public StyleChangeUndoableEdit(AbstractElement element, AttributeSet oldStyle, Style newStyle) {
            this.element = element;
            this.oldStyle = oldStyle;
            this.newStyle = newStyle;
        }

        @Override
        public void undo() {
            super.undo();
            // oldStyle is null when the paragraph had no resolve parent of its own.
            element.setResolveParent(oldStyle);
        }

        @Override
        public void redo() {
            super.redo();
            element.setResolveParent(newStyle);
        }
    }
}
