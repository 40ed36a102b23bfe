/*
 * Applies tab operations from the sheet tab UI to the book, where a tab index is used directly as
 * a sheet index: copying, inserting, hiding, unhiding, moving, deleting and renaming sheets. Each
 * operation returns a title or a flag telling the caller whether anything changed. A move fires a
 * sheetListModified event so listeners can re-sync the active tab. A deletion first discards undo
 * state and refreshes the undo and redo actions.
 */
package com.tf.thinkdroid.calc.edit.tab;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.view.tab.ViewerTabManager;

public final class EditorTabManager extends ViewerTabManager {
    
    public EditorTabManager(CalcEditorActivity activity) {
        super(activity);
    }
    
    private Book getBook() {
        return (Book) activity.getBook();
    }
    
    /**
     * /////////////////////////////////////////////////////////////////////
     * override
     * \/////////////////////////////////////////////////////////////////////
     */
    @Override
    public final String getTitleOnCopy(int tabIndex) {
        final Book book = getBook();
        // The sheet is read back at the same index after the copy, so the returned name belongs to
        // whatever sheet now sits at tabIndex.
        book.copySheet(tabIndex);
        
        final CVSheet sheet = book.getSheet(tabIndex);
        return (sheet != null)? sheet.getName() : null;
    }
    
    @Override
    public final String getTitleOnCreate(int tabIndex) {
        final Book book = getBook();
        // The new sheet is inserted at tabIndex and then given the activity's default zoom.
        book.insertSheet(tabIndex, true); 

        final CVSheet sheet = book.getSheet(tabIndex);
        
        // Apply the preference settings to the sheet.
        sheet.setZoomRatio(activity.getDefaultZoomFactor());     

        return (sheet != null)? sheet.getName() : null;
    }
    
    @Override
    public final boolean hideTab(int tabIndex) {
        final Book book = getBook();
        
        boolean edited;
        final CVSheet sheet = book.getSheet(tabIndex);
        // A sheet that is already hidden reports no edit; otherwise its state byte is set and the
        // change is reported.
        if (sheet.isHidden()) {
            edited = false;  
        } else {
            sheet.setState((byte) 32); 
            edited = true;
        }
        
        return edited;
    }
    
    @Override
    public final boolean moveTab(int oldIndex, int newIndex) {
        /*
         * Notify the TabWidget of new sheet layout.
         */
        final Book book = getBook();
        boolean unmoved = false;
        try {
            // A moveSheet result equal to oldIndex counts as no move; a CircularRefException
            // leaves unmoved false, so that case still fires the event and reports an edit.
            unmoved = book.moveSheet(oldIndex, newIndex) == oldIndex;
        } catch (CircularRefException e) {
        }
        
        final boolean edited;
        if (unmoved) {
            edited = false;
        } else {
            // The obtained event is recycled right after firing, so listeners should not hold on
            // to it.
            final CVMutableEvent ev = CVMutableEvent.obtain(book, "sheetListModified", null, null);
            activity.fireEvent(ev);
            ev.recycle();
            edited = true;
        }
        return edited;
    }
    
    @Override
    public final boolean removeTab(int tabIndex) {
        /*
         * Validate before the deletion.
         */
        final Book book = getBook();
        // Deletion is refused when one or fewer sheets remain or when no sheet exists at tabIndex.
        final boolean lastSheet = book.getSheetCount() <= 1;
        if (lastSheet || book.getSheet(tabIndex) == null) {
            return false;
        }

        final CalcEditorActivity editorActivity = (CalcEditorActivity) activity;          

        editorActivity.getActiveUndoManager().discardEditSource(book.getActiveSheet());    

        EditorActionUtils.refreshUndoRedo(editorActivity.getActiveUndoManager(), editorActivity.getActionbarManager());

        book.deleteSheet(tabIndex);
        return true;
    }
    
    @Override
    public final boolean renameTab(int tabIndex, String sheetName) {
        /*
         * Validate before the renaming.
         */
        final Book book = getBook();
        final CVSheet sheet = book.getSheet(tabIndex);
        if (sheet == null) {
            return false;
        }
        
        if (sheetName == null) {
            // A null name is stored as an empty string; no further check runs, so the method
            // returns true whenever the sheet exists.
            sheetName = "";
        }
        sheet.setName(sheetName);
        return true; 
    }
    
    @Override
    public final boolean unhideTab(int tabIndex) {
        final Book book = getBook();
        
        boolean opened;
        final CVSheet sheet = book.getSheet(tabIndex);
        if (sheet.isHidden()) {
            sheet.setState((byte) 16);
            opened = true;
        } else {
            opened = false;
        }
        return opened;
    }
}
