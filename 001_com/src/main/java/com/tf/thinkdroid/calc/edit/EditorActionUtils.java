/*
 * Static helpers for editor actions. They apply font changes to a shape's text box runs under the
 * drawing undo manager, and font and vertical-alignment changes to a sheet's current cell
 * selection. They also refresh the undo/redo action state and toggle the hidden state of comment
 * shapes in a range. Each cell-format helper follows the same order: build a CVFormatSetter for
 * the sheet, set the attribute, call updateSelRange, shrink the sheet over the selection's rows,
 * then fire a "cellData" event through the activity.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.undo.IUndoManager;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.IActionbarManager;

import java.util.Iterator;

public final class EditorActionUtils {
	
    /**
     * Rebuilds every style run of the text box: each run's font is cloned, changed as action
     * selects, and replaced by the font manager's index for the new font, while the run start is
     * kept. obj must match the action: Short for 0, Byte for 1, Boolean for 2 to 5, and it is
     * ignored for 6 and 7. An unknown action still rebuilds the runs with unchanged clones. With
     * no client text box, nothing is done and no undo edit is opened.
     */
    public static final void doFontActionToShape(CalcEditorActivity app, IShape shape, int action, Object obj) {
    	CVTextObject clientTextbox = (CVTextObject)shape.getClientTextbox();
    	if (clientTextbox != null) {
    		DrawingUndoManager um = app.getDrawingUndoManager();
    		um.beginEdit();
    		
            CellFontMgr sfm = app.getBook().getCellFontMgr();
    		Strun[] struns = clientTextbox.getStruns();
    		Strun[] newStruns = new Strun[struns.length];
    		
    		CellFont newFont = null;
    		for (int idx = 0; idx < struns.length; idx++) {
    			CellFont font = (CellFont) sfm.get(struns[idx].m_sFontIndex);
    			// The change is made on a clone, so the font fetched from the manager is not
    			// altered; the result gets its own index through getIndexOf.
    			newFont = (CellFont)font.clone();
    			
                switch (action) {
                    case 0: // size
                    	newFont.setSize(((Short)obj).shortValue());
                        break;
                    case 1: // color
                    	newFont.setFontColor(((Byte)obj).byteValue());
                        break;
                    case 2: // bold
                    	newFont.setBold(((Boolean)obj).booleanValue());
                        break;
                    case 3: // italic
                    	newFont.setItalic(((Boolean)obj).booleanValue());
                        break;
                    // Superscript and subscript exclude each other: turning one on clears the
                    // other, while turning one off leaves the other as it was.
                    case 4: // superscript
                    	boolean set = ((Boolean)obj).booleanValue();
                    	newFont.setSuper(set);
                        if (set) {
                        	newFont.setSub(false);
                        }
                        break;
                    case 5: // subscript
                    	boolean set2 = ((Boolean)obj).booleanValue();
                    	newFont.setSub(set2);
                        if (set2) {
                        	newFont.setSuper(false);
                        }
                        break;
                    // Size steps by 1.0 with no bound applied here; e.g. 10.0 becomes 11.0 for
                    // action 6 and 9.0 for action 7.
                    case 6: // size increase
                    	newFont.setSize(newFont.getSize() + 1.0f);
                    	break;
                    case 7: // size decrease
                    	newFont.setSize(newFont.getSize() - 1.0f);
                    	break;
                    default:
                        break;
                }
                
                // The index from getIndexOf is narrowed to short to fit the run's font index
                // field.
                newStruns[idx] = new Strun(struns[idx].m_sRunStart, (short)sfm.getIndexOf(newFont));
    		}
    		// A cloned text box carrying the new runs replaces the old one on the shape, so the
    		// old text box object is not edited in place.
    		CVTextObject newTxo = (CVTextObject)clientTextbox.clone();
    		newTxo.setStruns(newStruns);
    		shape.setClientTextbox(newTxo);
    		
    		um.endEdit();
    		um.postEdit();
    	}
    }
    
    /**
     * The Boolean is passed straight through, so only the on/off actions 2 to 5 fit this wrapper.
     */
    public static final void doFontOnOffPropToShape(CalcEditorActivity app, IShape shape, int action, Boolean obj) {
        doFontActionToShape(app, shape, action, obj);
    }
    
    /**
     * oldValue and newValue are not forwarded: the event is obtained with nulls for both, passed
     * to propertyChange, then recycled as soon as that call returns.
     */
    public static final void fireEvent(CalcEditorActivity app, Object src, String type, Object oldValue, Object newValue) {
        CVMutableEvent me = CVMutableEvent.obtain(src, type, null, null);
        app.propertyChange(me);
        me.recycle();
    }
    
    /**
     * Returns a getter already loaded through readSelectionRange with the book's current selection
     * range.
     */
    public static CVFormatGetter getCurrentFormatGetter(CVBook book){
    	CVFormatGetter formatGetter = new CVFormatGetter(book);
        formatGetter.readSelectionRange();
        return formatGetter;
    }

    /**
     * Each action is enabled exactly when the undo manager can redo or undo, and invalidate is
     * called on the action bar manager afterwards.
     */
    public static final void refreshUndoRedo(IUndoManager mgr, IActionbarManager amgr) {
    	
    	if (mgr.canRedo()){
    		amgr.setEnabled(R.id.calc_act_redo, true);
    	} else {
    		amgr.setEnabled(R.id.calc_act_redo, false);
    	}
    	
    	if (mgr.canUndo()){
    		amgr.setEnabled(R.id.calc_act_undo, true);
    	} else {
    		amgr.setEnabled(R.id.calc_act_undo, false);
    	}
    	
    	amgr.invalidate();
    }
    
    /**
     * This differs from setSuperScript only in the last two setFont arguments: here the
     * second-to-last is false and the last is set, and there the two are swapped.
     */
    public static void setSubScript(CalcEditorActivity app, Sheet sh, boolean set) {
        CVFormatSetter formatSetter = new CVFormatSetter(sh);
        formatSetter.setFont(false, (byte) 0, false, null, false, 0.0F, true, (byte) 0, false, false, false, false, false, false, true,
        		false, set);
        formatSetter.updateSelRange();
        CVSelection prevSelection =
        	sh.getSelection();    
        // Shrink covers the selection's rows from getMinRow(sh) to getMaxRow, read after
        // updateSelRange has run.
        sh.shrink(prevSelection.getMinRow(sh), prevSelection.getMaxRow());
        
        fireEvent(app, sh, "cellData", null, null);
    }
    
    public static void setSuperScript(CalcEditorActivity app, Sheet sh, boolean set) {
        CVFormatSetter formatSetter = new CVFormatSetter(sh);
        formatSetter.setFont(false, (byte) 0, false, null, false, 0.0F, true, (byte) 0, false, false, false, false, false, false, true,
        		set, false);
        formatSetter.updateSelRange();
        CVSelection prevSelection =
        	sh.getSelection();    
        sh.shrink(prevSelection.getMinRow(sh), prevSelection.getMaxRow());
        
        fireEvent(app, sh, "cellData", null, null);
    }
    
    /**
     * The selection's current rotation is read first and passed back unchanged as the last
     * setAlignment argument, so only the vertical alignment is meant to change.
     */
    public static void setVAlign(CalcEditorActivity app, Sheet sheet, int align){
    	CVFormatGetter formatGetter = new CVFormatGetter(sheet.getBook());
    	CVSelection prevSelection = sheet.getSelection();
    	// This reads the given sheet's selection explicitly, whereas getCurrentFormatGetter reads
    	// the book's selection range.
    	formatGetter.readSelectionRange(prevSelection);
    	
    	CVFormatSetter formatSetter = new CVFormatSetter(sheet);
        formatSetter.setAlignment(false, 0, false, (byte) 0, true, align,
        		false, false, false, false, false, false, true, (short)formatGetter.getRotate());
        formatSetter.updateSelRange();
        
        
        sheet.shrink(prevSelection.getMinRow(sheet), prevSelection.getMaxRow());
        
        fireEvent(app, sheet, "cellData", null, null);
    }
    
	/**
	 * Walks the comments that the sheet's comment manager finds within range.
	 */
	public static void setVisiblityOfCommentShapeIn(CVSheet sh, CVRange range, boolean hidden) {
        Iterator<CVComment> comments = sh.getCommentMgr().getCommentsIn(range);
        while (comments.hasNext()) {
            CVComment comment = comments.next();
            // Only comments flagged isDoNotHide are affected, and their shapes follow the hidden
            // argument.
            if (comment.isDoNotHide()) {
                IShape shape = comment.getShape();
                // setHidden is called only when the state would change, so shapes that already
                // match are left untouched.
                if (shape.isHidden() != hidden) {
                    shape.setHidden(hidden);
                }
            }
        }
    }
}
