package com.tf.cvcalc.doc;

import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.MutableInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the comments of one sheet, keyed by cell position. It keeps their shapes in the sheet's
 * shape list and tells listeners about additions and removals.
 */
public class CVCommentMgr {
    
    /**
     * A single key object reused by every getComment call instead of allocating a new one. Calls
     * running at the same time would overwrite each other's value.
     */
    private MutableInteger mutableKey = new MutableInteger(0);
    /**
     * Keyed by getCommentKey, which derives the key from the comment's current row and column. A
     * comment must leave the map before its position changes and go back in afterwards, as
     * moveCommentTo does.
     */
    public Map<MutableInteger, CVComment> storage = new HashMap<MutableInteger, CVComment>();
    private List<IAddRemoveListener> listeners = new ArrayList<IAddRemoveListener>();
    private CVSheet sheet;
    private IShapeList shapeList; 
    
    public CVCommentMgr(CVSheet sheet) {
        this.sheet = sheet;
        shapeList = sheet.getShapeList();
    }

    public final int getCommentCount() {
        return storage.values().size();
    } 
    
    /**
     * Adds new Comment object to this Worksheet and fires an event.
     * @param commentInfo The CVComment of new Comment 
     */
    public final void addComment(CVComment commentInfo) {
        MutableInteger mKey = getCommentKey(commentInfo);      
        // A comment at a position that is already taken replaces the earlier map entry.
        storage.put(mKey, commentInfo);
        shapeList.add(commentInfo.getShape());
        fireEvent(true, commentInfo);
    }
 
    /**
     * Only updates the map: no shape is added to the shape list and no listener is notified.
     * moveCommentTo uses it to re-key comments that have moved.
     */
    public final void addAtStorage(CVComment commentInfo) {
        MutableInteger mKey = getCommentKey(commentInfo);      
        storage.put(mKey, commentInfo);
    }
    
    public void fireEvent(boolean fAdded, Object eventObject) {
        // Listeners are called in the order they were registered. The size is read once, so a
        // listener added during the loop is not called this round.
        int size = listeners.size();
        for (int i=0; i<size; i++) {
            IAddRemoveListener listener = listeners.get(i);
            if (fAdded) {
                listener.objectAdded(eventObject);
            } else {
                listener.objectRemoved(eventObject);
            }            
        }
    }
    
    /**
     * Returns the CVComment that correspondes to the given cell coordinate
     * @param row the row coordinate of a cell
     * @param col the column coordinate of a cell
     */
    public final CVComment getComment(int row, int col) {
        // This string must be built exactly as in getCommentKey, or lookups miss.
        String hashKeyBase = row + "x" + col;
        mutableKey.value = hashKeyBase.hashCode();
        CVComment result = storage.get(mutableKey);
        if(result == null){
            return null;
        }
        return result;
    }

    /**
     * Returns Comment iterator that is a collection of all comments in this Worksheet 
     */
    public final Iterator<CVComment> getAllComments() {
        return storage.values().iterator();
    }

    /**
     * Returns Comment iterator that is a collection of comments residing in the given range
     */
    public final Iterator<CVComment> getCommentsIn(CVRange range) {
        // The matches are copied into a list, so callers may change storage while using the
        // returned iterator. removeComments relies on this.
        List<CVComment> result = new LinkedList<CVComment>();
        Iterator<CVComment> allCommentsIterator = getAllComments();
        while (allCommentsIterator.hasNext()) {
            CVComment arbitratryComment = allCommentsIterator.next();
            if (range.contains(arbitratryComment.getRow(), arbitratryComment.getCol())) {
                result.add(arbitratryComment);
            }
        }
        return result.iterator();
    }

    /**
     * Move(change) the location of comments residing in the given range by the given row and column offsets
     * Be aware that this method moves comments by force. That is this method does not check dup-position comments
     */
    public final void moveCommentTo(CVRange range, int deltaRow, int deltaCol) {
        // All affected entries leave the map before any is re-added. If one comment's new key
        // equals another's old key, the later removal therefore cannot delete the comment that was
        // just moved.
        Iterator<CVComment> targetCommentsIterator = getCommentsIn(range);
        List<CVComment> targetRowList = new ArrayList<CVComment>();
        while (targetCommentsIterator.hasNext()) {
            CVComment currentComment = targetCommentsIterator.next();
            MutableInteger mkey = getCommentKey(currentComment);
            storage.remove(mkey);
            targetRowList.add(currentComment);
        }
        if (targetRowList.size() > 0) {            
            for (int index=0; index<targetRowList.size(); index++) {
                CVComment targetComment = targetRowList.get(index);
                IShape commentShape = targetComment.getShape();
                int oldRow = targetComment.getRow();
                int oldCol = targetComment.getCol();
                int newTargetRow = oldRow + deltaRow;   
                int newTargetCol = oldCol + deltaCol;
                targetComment.setRow(newTargetRow);                
                targetComment.setCol(newTargetCol);
                addAtStorage(targetComment);
                
                // Change shape bounds
                CVRCBounds bounds = ((CVShapeBounds)commentShape.getBounds()).getRcBounds();
                CVRange shapeRange = new CVRange(bounds.row1, bounds.col1, bounds.row2, bounds.col2);
                shapeRange.moveTo(
                        shapeRange.getRow1() + deltaRow, 
                        shapeRange.getCol1() + deltaCol
                );
                bounds = new CVRCBounds(
                        shapeRange.getRow1(), 
                        bounds.rowOffset1,
                        shapeRange.getCol1(), 
                        bounds.colOffset1,
                        shapeRange.getRow2(), 
                        bounds.rowOffset2,
                        shapeRange.getCol2(), 
                        bounds.colOffset2
                );
                commentShape.setBounds( new CVShapeBounds(bounds));                
            }
        }
    }

    /**
     * Removes Comment objects that reside in given range, except those in exceptRange, from this Worksheet 
     */
    public final void removeComments(CVRange range, CVRange exceptRange) {
        // This walks a snapshot list, so removeComment can change storage here. With a null
        // exceptRange, every comment in the range is removed.
        Iterator<CVComment> commentsToBeAdjusted = getCommentsIn(range);
        while (commentsToBeAdjusted.hasNext()) {
            CVComment arb = commentsToBeAdjusted.next();
            if ( exceptRange != null && exceptRange.contains(arb.getRow(), arb.getCol())) {
                continue;
            }
            removeComment(arb);
        }
    }
    
    /**
     * Translates CVComment into MutableInteger object which can be used as a key in internal hash table.
     */
    static public MutableInteger getCommentKey(CVComment commentInfo) { 
        int srcRow = commentInfo.getRow();
        int srcCol = commentInfo.getCol();
        // For example, row 3 and column 12 give "3x12", and the key is that string's hashCode.
        String hashKeyBase = srcRow + "x" + srcCol;
        return new MutableInteger(hashKeyBase.hashCode());
    }
    
    
    /**
     * Removes Comment from this Worksheet
     */
    public final void removeComment(CVComment commentInfo) {
        MutableInteger key = getCommentKey(commentInfo);
        storage.remove(key);
        // The shape leaves the sheet's shape list, and listeners receive the comment itself as the
        // event object.
        shapeList.remove(commentInfo.getShape());
        fireEvent(false, commentInfo);
    }
    
    /**
     * Adds a listener that is notified when comments are added or removed.
     */
    final public void addListener(IAddRemoveListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes a listener added by addListener.
     */
    final public void removeListener(IAddRemoveListener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates IShape instance for storing comment text.
     */
    public IShape createCommentShape(CVSheet sheet) {
        // 202: text box shape type
        IShape result = sheet.create(202, true, false);
        
        Map<IShape.Key, Object> visProperties = new HashMap<IShape.Key, Object>(); 
        Format.copyMap(createCommentDefaultProperties(), visProperties);
        visProperties.put(IShape.CONNECT_TYPE, new Integer(-1));
        result.putAll(visProperties);
        
        // New comment shapes start hidden.
        result.setHidden(true);
        
        return result;
    }

    /**
     * Creates the default properties for comment. 
     */
    protected static Hashtable createCommentDefaultProperties() {
        // A fresh table is built on every call, so callers may change what they get back.
        Hashtable<IShape.Key, Object> props = new Hashtable<IShape.Key, Object>();
        FillFormat fillFormat = new FillFormat();
        fillFormat.setColor(new MSOColor(134217808));
        fillFormat.setSecondColor(new MSOColor(134217808));
        ShadowFormat shadowFormat = new ShadowFormat();
        shadowFormat.setColor(new MSOColor(0));
        props.put(IShape.FILL_FORMAT, fillFormat);
        props.put(IShape.SHADOW_FORMAT, shadowFormat);
        return props;
    }
    
}
