/*
 * Adapts the drawing undo manager to the spreadsheet editor. beginEdit registers this helper as a
 * listener on the current sheet's shape list and solver rules. endEdit records a selection edit,
 * unregisters those listeners and ends the compound edit, so the two calls must be paired. Shape
 * list changes become CalcShapeListEdit records, which keep chart formula references and the
 * book's drawing ID map in step as shapes come and go. Every posted edit is bundled with a
 * RememberCurrentSheetEdit before it reaches the editor book view.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

import javax.swing.undo.UndoableEdit;

public final class DrawingUndoHelper extends DrawingUndoManager {
	/**
	 * Set by beginEdit and read by addSelectEdit and endEdit, so those must not run before the
	 * first beginEdit.
	 */
	private transient IDrawingContainer container;
	CalcEditorActivity activity;
	
    public DrawingUndoHelper(CalcEditorActivity activity) {
		this.activity = activity;
    }
    
    protected void addSelectEdit() {
        IShapeList shapeList = container.getShapeList();
        // Pairs the selection saved when the edit began with the shapes selected now, so undo and
        // redo can restore either one.
        compoundEdit.addEdit(new SelectEdit(beginSelection, shapeList.rangeSelected()));
    }

	/**
	 * Begins the edit of current active object.
	 */
	public void beginEdit() {
        // The drawing container is whatever sheet the book view shows at this moment.
        beginEdit(activity.getBookView().getCurrentSheet());
	}

    /**
     * Begins the edit of target document.
     * @param doc the target document
     */
    public void beginEdit(IDrawingContainer doc) {
        container = doc;
        SolverContainer slv = container.getSolverContainer();
        IShapeList shapeList = container.getShapeList();
        
        // Both registrations are removed again in endEdit; skipping endEdit leaves this helper
        // listening.
        shapeList.addShapeListChangeListener(this);
        slv.addRuleChangeListener(this);
        
        // Starts the edit with the current shape selection as its starting point.
        beginEdit(shapeList.rangeSelected());
    }

    /**
     * creates the undoableEdit.
     * @param evt a ShapeListChangeEvent 
     * @return the created undoableEdit.
     */
    protected UndoableEdit createShapeListEdit(ShapeListChangeEvent evt) {
        return new CalcShapeListEdit(evt);
    }
    
	public void endEdit() {
        // The selection edit is added before the compound edit is ended, so it belongs to the same
        // undo step.
        addSelectEdit();
        removeModelListeners();
        container.getShapeList().removeShapeListChangeListener(this);
        container.getSolverContainer().removeRuleChangeListener(this);
	
		// Cleared so the next beginEdit does not start from a stale selection.
		beginSelection = null;
		compoundEdit.end();
	}

	/**
	 * Returns the current sheet as the active drawing container.
	 */
	public IDrawingContainer getActiveContainerDocument() {
		return activity.getBookView().getCurrentSheet();
	}
    
    /**
     * Invoked when a ShapeList's contents have been changed(e.g. called add, remove, clear..).
     * @param evt the ShapeListChangeEvent 
     */
    public void listChanged(ShapeListChangeEvent evt) {
        // Changes of shapes that belong to a cell comment are not recorded here.
        if (evt.getOldShape() == null || evt.getOldShape().get(CVComment.KEY_SOURCE_COMMENT) == null) {
        	// Events with no old shape always pass through to the superclass.
        	super.listChanged(evt);
        }
    }

	/**
	 * Posts an UndoableEdit to BookView instance.
	 * @param edit an UndoableEdit should be added after this
	 */
	public void postEdit(UndoableEdit edit) {
		// Bundles the edit with a RememberCurrentSheetEdit in one closed compound, so the book
		// view undoes and redoes both as a single step.
		CalcCompoundEdit cv = new CalcCompoundEdit();
		cv.addEdit(edit);
		cv.addEdit(new RememberCurrentSheetEdit(activity.getEditorBookView()));
		cv.end();
		
		activity.getEditorBookView().postEdit(cv);
	}

	/**
	 * It represents UndoableEdit for the drawing shape.
     */
    protected final class CalcShapeListEdit extends ShapeListEdit implements SheetCheckable {
    	
        public CalcShapeListEdit(ShapeListChangeEvent e) {
            super(e);
        }

        /**
         * add FormulaRefInfo of the shape.
         */
        private void addChartFormulaInfo(){
        	// Only a host control shape whose host object is a CalcChartDoc has formula
        	// references; any other shape is left alone.
        	IShape shape = e.getOldShape();
 			CVHostControlShape cvShape = null;
			if (shape instanceof CVHostControlShape) {
				cvShape = (CVHostControlShape)shape;
				IHostObj hostObj = cvShape.getHostObj();
				if (hostObj instanceof CalcChartDoc) {
					// Registers the chart's formula references with the book, so they take part in
					// formula reference handling again.
					activity.getEditorBookView().getBook().getFormulaRefHandler().
						addFormulaRefInfo((CalcChartDoc)hostObj);
				}                						                					 												
			}
        }
        
        /**
         * delete FormulaRefInfo of the shape.
         */
        private void deleteChartFormulaInfo(){
        	IShape shape = e.getOldShape();
 			CVHostControlShape cvShape = null;
			if (shape instanceof CVHostControlShape) {
				cvShape = (CVHostControlShape)shape;
				IHostObj hostObj = cvShape.getHostObj();
				if (hostObj instanceof CalcChartDoc) {
					activity.getEditorBookView().getBook().getFormulaRefHandler().
						deleteFormulaRefInfo((CalcChartDoc)hostObj);
				}                						                					 												
			}
        }

        public void redoAdded() {
            // The shape is back on the sheet, so its chart's formula references are registered
            // again.
            super.redoAdded();
            addChartFormulaInfo();
        }
        
        public void redoRemoved() {
            super.redoRemoved();
            // Removing the shape also drops its chart references and its host drawing container
            // from the book's drawingIDMap.
            deleteChartFormulaInfo();
        	
            IShape shape = e.getOldShape();
 			if (shape instanceof CVHostControlShape) {
 				if (((CVHostControlShape)shape).getHostDrawingContainer() != null) {
 					activity.getEditorBookView().getBook().drawingIDMap.remove(((CVHostControlShape)shape).getHostDrawingContainer());                				
 				}
 			}
		 }

        public void undoAdded() {
            super.undoAdded();
            // Undoing an add takes the shape away, so its chart references are deleted.
            deleteChartFormulaInfo();
		}

        public void undoRemove() {
            super.undoRemove();
            // Restoring the shape restores its chart references and maps each cluster number of
            // its host container back to that container. For example, ids {3, 7} add two entries,
            // both pointing to the container. A null container or id array adds nothing.
            addChartFormulaInfo();
            
            IShape shape = e.getOldShape();
 			if (shape instanceof CVHostControlShape) {
 				MSODrawingContainer container = ((CVHostControlShape)shape).getHostDrawingContainer();
 				if (container != null) {
 					int[] ids = container.getClusterNumbers();
 					if (ids != null) {
 						for (int i=0; i<ids.length; i++) {
 							activity.getEditorBookView().getBook().drawingIDMap.put(ids[i], container);                				
 						}            						
 					}
 				}
            }
		}

		/**
		 * {@inheritDoc}
		 * @see com.tf.thinkdroid.calc.edit.undo.SheetCheckable#hasSheet(com.tf.cvcalc.doc.CVSheet)
		 */
		public boolean hasSheet(CVSheet sheet) {
			// An edit belongs to a sheet when both use the same shape list object.
			return sheet.getShapeList() == e.getShapeList();
		}        
    }
}
