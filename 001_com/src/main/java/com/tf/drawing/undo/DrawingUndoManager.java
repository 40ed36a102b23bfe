package com.tf.drawing.undo;

import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.IShapeList;
import com.tf.drawing.Rule;
import com.tf.drawing.RuleChangeListener;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListChangeListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeTypeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * This is class to support undo (and redo) for drawing. The drawing undo manager manages a compound
 * edit for undo, which contains all the undo information. Classes that extend this class supply
 * the active container document and post the finished edits.
 */
public abstract class DrawingUndoManager implements DrawingModelListener,
		RuleChangeListener, ShapeListChangeListener {

	/**
	 * Shapes that currently have this manager as a model listener; kept so endEdit() can detach
	 * every one and so no shape is registered twice. Created lazily on the first beginEdit.
	 */
	protected Set<IShape> added;
	/**
	 * the current compound edit
	 */
	protected CompoundEdit compoundEdit;

	/**
	 * number of edits added to the current compound edit
	 */
	protected int level = 0;
	
	/**
	 * begin selection
	 */
	protected ShapeRange beginSelection;
	
	/**
	 * create an undoable edit by the shape and changed object
	 */
	private UndoableEdit createEdit(IShape shape, Key key, Object value) {
		UndoableEdit edit;
		// A PROPERTIES change carries a map of key to old value, so it expands into one nested
		// compound edit holding a child edit per key, ended at once so it cannot absorb further
		// edits.
		if (key.equals(IShape.PROPERTIES)) {
			HashMap<?,?> hashMap = (HashMap<?,?>) value;
			CompoundEdit curr = new CompoundEdit();
			for (Iterator<?> x = hashMap.keySet().iterator(); x.hasNext();) {
				Key k = (Key) x.next();
				curr.addEdit(createEdit(shape, k, hashMap.get(k)));
			}
			curr.end();
			edit = curr;
		} else {
			// Format values get their own edit type; every other key falls back to PropertyEdit,
			// whose undo removes the key when the old value was null.
			if (key.isFormat()) {
				Format oldFormat = (Format) value;
				edit = new FormatEdit(shape, key, oldFormat);
			} else {
				edit = new PropertyEdit(shape, key, value);
			}
		}
		return edit;
	}

	/**
	 * Subclasses may override this to supply a richer list edit.
	 */
	protected UndoableEdit createShapeListEdit(ShapeListChangeEvent e) {
		return new ShapeListEdit(e);
	}
	

	private void addEdit(UndoableEdit e) {
		// Edits arriving outside beginEdit/endEdit, or after the compound edit has ended, are
		// dropped and do not count toward level.
		if (compoundEdit == null || !compoundEdit.isInProgress()) {
			return;
		}
		compoundEdit.addEdit(e);
		// level counts accepted edits only; postEdit() posts nothing while it is zero.
		level++;
	}

	/**
	 * Begin a compound edit for undo on the active container document.
	 */
	public void beginEdit() {
		beginEdit(getActiveContainerDocument());
	}
	
	/**
	 * start an undoable edit for the given container document.
	 * @param doc - container document 
	 */
	public void beginEdit(IDrawingContainer doc) {
		// The list and rule listeners added here stay registered until endEdit() removes them from
		// the active document, so doc should be that same document.
		SolverContainer solverContainer = doc.getSolverContainer();
		IShapeList shapeList = doc.getShapeList();
		shapeList.addShapeListChangeListener(this);
		solverContainer.addRuleChangeListener(this);

		beginEdit(shapeList.rangeSelected());
	}

	/**
	 * Begin a compound edit for undo
	 * 
	 * @param beginRange
	 *            (All of the shapes in this range will be added as model listener, so that the undo
	 *            manager listens the change made to the shape.)
	 *            
	 */
	public final void beginEdit(ShapeRange beginRange) {
		// Order matters: the begin selection is stored before a fresh compound edit replaces any
		// unposted one, and level restarts at zero.
		beginSelection = beginRange;
		addModelListener(beginRange);
		level = 0;
		compoundEdit = new CompoundEdit();
	}

	private void addModelListener(ShapeRange beginRange) {
		// prepare the connectors to be handled
		IDrawingContainer doc = getActiveContainerDocument();
		if (added == null) {
			added = new HashSet<IShape>();
		}
		for (int index = 0; index < beginRange.size(); index++) {
			IShape shape = beginRange.get(index);
			addModelListener(shape);
			// Connectors attached to a selected non-connector shape change along with it, so they
			// are listened to as well even though they are not selected.
			if (!ShapeTypeUtils.isConnectorShape(shape.getShapeType())) {
				Rule.ConnectorRule[] rule = DrawingUtil.findRuleByShape(shape);
				for (int j = 0; j < rule.length; j++) {
					// findShape may return null for a missing connector; addModelListener skips
					// registration for null.
					IShape connector = doc.findShape(rule[j].connectorID);
					addModelListener(connector);
				}
			}
		}
	}
	
	private void addModelListener(IShape shape) {
		if (shape != null && !added.contains(shape)) {
			shape.addModelListener(this);
			added.add(shape);
		}
		// Groups are walked into recursively so edits to child shapes are recorded too.
		if (shape instanceof GroupShape) {
			GroupShape group = (GroupShape) shape;
			addModelListener(group.getChildren());
		}
	}
	
	/**
	 * Records the selection change from beginSelection to the current selection. Requires an
	 * active compound edit; with none it fails on null.
	 */
	protected void addSelectEdit() {
		IShapeList list = getActiveContainerDocument().getShapeList();
		CompoundEdit undoSelection = this.getCurrentCompoundEdit();
		undoSelection.addEdit(new SelectEdit(beginSelection, list.rangeSelected()));
	}

	/**
	 * Ends a compound edit. The undoable edit is not posted to the undo manager. To do that, call
	 * postEdit()
	 */
	public void endEdit() {
		// The select edit is added while the compound edit is still in progress, before end()
		// closes it. It does not raise level, so a selection-only change is never posted.
		addSelectEdit();
		removeModelListeners();
		getActiveContainerDocument().getShapeList().removeShapeListChangeListener(this);
		getActiveContainerDocument().getSolverContainer().removeRuleChangeListener(this); 
		beginSelection = null;
		compoundEdit.end();
	}

	/**
	 * Assumes added was created by a prior beginEdit; clearing it lets the next edit register the
	 * same shapes again.
	 */
	protected final void removeModelListeners() {
		for (IShape shape:added) {
			shape.removeModelListener(this);
		}
		added.clear();
	}

	/**
	 * Ends a compound edit. The undoable edit is not posted to the undo manager. To do that, call
	 * postEdit()
	 * 
	 * @param rangeBegin
	 *            (All of the shapes in this range will be removed as model listener.)
	 */
	public final void endEdit(ShapeRange rangeBegin) {
		// Detaches only the given range's shapes; listeners on connectors and group children and
		// the list and rule listeners are left in place, and added is not cleared.
		for (int i = 0; i < rangeBegin.size(); i++) {
			IShape shape = rangeBegin.get(i);
			shape.removeModelListener(this);
		}
		compoundEdit.end();
	}

	/**
	 * post the undo edit to the undo manager
	 */
	public void postEdit() {
		// An edit with no recorded changes is discarded instead of posted; in both cases the
		// manager is reset for the next beginEdit.
		if (level != 0) {
			postEdit(compoundEdit);
		}
		compoundEdit = null;
		level = 0;
	}

	public abstract void postEdit(UndoableEdit edit);

	/**
	 * Get the currently processing compound edit. This should be called after beginEdit()
	 * 
	 * @return the current undoable edit in progress
	 */
	public final CompoundEdit getCurrentCompoundEdit() {
		return compoundEdit;
	}

	/**
	 * Invoked when the model is changed
	 *
	 * @param e the DrawingModelEvent
	 */
	public final void propertyChanged(DrawingModelEvent e) {
		// Only undoable keys become edits; selection changes are captured as a select edit even
		// though SELECTION is not undoable.
		if (e.getKey().isUndoable()) {
			if (compoundEdit != null) {
				IShape shape = (IShape) e.getSource();
				addEdit(createEdit(shape, e.getKey(), e.getOldValue()));
			}
		} else if(e.getKey() == IShape.SELECTION && compoundEdit != null) {
			addSelectEdit();
		}
	}

	public void listChanged(ShapeListChangeEvent e) {
		if (compoundEdit != null) {
			UndoableEdit edit = createShapeListEdit(e);
			addEdit(edit);
		}
	}

	public final void ruleChanged(Rule oldValue, Rule newValue) {
		if (compoundEdit != null) {
			IDrawingContainer doc = getActiveContainerDocument();
			SolverContainer sc = doc.getSolverContainer();

			RuleEdit ruleEdit = new RuleEdit(oldValue, newValue, sc);
			addEdit(ruleEdit);
		}
	}
	
	/**
	 * Undo removes the new rule before restoring the old one, and redo does the reverse; a null
	 * side means the rule was added or deleted, not replaced.
	 */
	protected final class RuleEdit extends AbstractUndoableEdit {
		private Rule oldRule;
		private Rule newRule;
		private SolverContainer solverContainer;
		public RuleEdit(Rule oldValue, Rule newValue, SolverContainer sc) {
			oldRule = oldValue;
			newRule = newValue;
			solverContainer = sc;
		}
		public final void undo() {
			super.undo();
			if (newRule != null) {
				solverContainer.removeRule(newRule); 
			}
			if (oldRule != null) {
				solverContainer.addRule(oldRule);
			}
		}
		public final void redo() {
			super.redo();
			if (oldRule != null) {
				solverContainer.removeRule(oldRule); 
			}
			if (newRule != null) {
				solverContainer.addRule(newRule);
			}
		}
	}
	
	public class ShapeListEdit extends AbstractUndoableEdit {
		protected ShapeListChangeEvent e;
		protected IShape current;
		public ShapeListEdit(ShapeListChangeEvent e) {
			this.e = e;
		}

		public final void undo() {
			super.undo();
			// event type: 0 = added, 1 = removed, 2 = changed
			switch (e.getType()) {
			case 0: {
				undoAdded();
				break;
			}
			case 1: {
				undoRemove();
				break;
			}
			case 2: {
				IShapeList list = e.getShapeList();
				current = list.get(e.getIndex());
				list.set(e.getIndex(), e.getOldShape());
			}
			}
		}
		
		public void undoRemove() {
			IShapeList list = e.getShapeList();
			list.add(e.getIndex(), e.getOldShape());
		}

		public void undoAdded() {
			IShapeList list = e.getShapeList();
			// For an added shape the event's old shape is the one that was inserted; it is kept in
			// current so redoAdded can reinsert it at the same index.
			current = e.getOldShape();
			list.remove(current);
		}

		public final void redo() {
			super.redo();
			switch (e.getType()) {
			case 0: {
				redoAdded();
				break;
			}
			case 1: {
				redoRemoved();
				break;
			}
			case 2: {
				IShapeList list = e.getShapeList();
				list.set(e.getIndex(), current);
			}
			}
		}

		public void redoAdded() {
			IShapeList list = e.getShapeList();
			list.add(e.getIndex(), current);
		}

		public void redoRemoved() {
			IShapeList list = e.getShapeList();
			list.remove(e.getIndex());
		}
	}
	
	protected final class FormatEdit extends AbstractUndoableEdit {
		private IShape shape;

		private Key key;

		private Format oldFormat;

		private Format currFormat;

		public FormatEdit(IShape shape, Key key, Format oldFormat) {
			this.shape = shape;
			this.key = key;
			this.oldFormat = oldFormat;
		}

		public final void undo() {
			super.undo();
			// The present format is captured at undo time so redo restores it; redo before undo
			// would put null.
			currFormat = (Format) shape.get(key);
			// The key is removed before put, perhaps so the shape treats the restore as a fresh
			// value rather than an update.
			shape.remove(key);
			shape.put(key, oldFormat);
		}

		public final void redo() {
			super.redo();
			shape.remove(key);
			shape.put(key, currFormat);
		}
	}

	protected final class PropertyEdit extends AbstractUndoableEdit {
		private IShape shape;

		private Key key;

		private Object oldValue;

		private Object currValue;

		public PropertyEdit(IShape shape, Key key, Object oldValue) {
			this.shape = shape;
			this.key = key;
			this.oldValue = oldValue;
		}

		public final void undo() {
			super.undo();
			// Like FormatEdit, the current value is captured during undo for redo to reapply.
			currValue = shape.get(key);
			if (oldValue == null) {
				shape.remove(key);
			} else {
				shape.put(key, oldValue);
			}
		}

		public final void redo() {
			super.redo();
			shape.put(key, currValue);
		}
	}

	public final class SelectEdit extends  AbstractUndoableEdit  {
		
		private ShapeRange beginSelection;
		private ShapeRange endSelection;
		
		public SelectEdit(ShapeRange beginSel, ShapeRange endSel) {
			beginSelection = beginSel;
			endSelection = endSel;
		}
		
		public final void undo() {
			super.undo();
			select(beginSelection);
		}
		
		public final void redo() {
			super.redo();
			select(endSelection);
		}

		/**
		 * Every shape in the list is set explicitly, so shapes outside the range are cleared
		 * rather than left selected.
		 */
		private void select(ShapeRange range) {
			IDrawingContainer doc = getActiveContainerDocument();
			IShapeList list = doc.getShapeList();
			for (int i = 0; i<list.size(); i++) {
				IShape shape = list.get(i);
				if (range.indexOf(shape) != -1) {
					shape.setSelected(true);
				} else {
					shape.setSelected(false);
				}
			}
		}
	}
	
	public abstract IDrawingContainer getActiveContainerDocument();
}
