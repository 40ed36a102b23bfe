package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;

import java.util.ArrayList;

/**
 * Formula manager. This manager manages AbstractFormula objects.
 *  
 */
public class AbstractFormulaManager implements Cloneable {

    /** Array */
    private ArrayList m_array;

    /**
     * Constructor.
     */
    public AbstractFormulaManager() {
	m_array = new ArrayList();
    }

    /**
     * Constructor
     * 
     * @param array the formula list
     */
    private AbstractFormulaManager(ArrayList array) {
	// Adopts the given list without copying; every caller passes a list that nothing else holds.
	m_array = array;
    }

    /**
     * Appends the given formula.
     * 
     * @param af Abstract formula to add.
     */
    public void add(AbstractFormula af) {
	m_array.add(af);
    }

    /**
     * Adds all of the elements in the formula manager given to this manager
     * 
     * @param fm formula manager
     */
    public final void add(AbstractFormulaManager fm) {
	// A null manager is ignored. The same formula objects are added, not clones, so both managers
	// share them.
	if (fm != null)
	    for (int i = 0; i < fm.m_array.size(); i++)
		m_array.add(fm.getAbstractFormula(i));
    }

    /**
     * Gets number of elements of the array.
     * 
     * @return m_array.size
     */
    public final int size() {
	return m_array.size();
    }

    /**
     * Removes the element at the specified position in m_array shifting any subsequent
     * elements to the left (subtracts one from their indices).
     * 
     * @param index the index of the element to remove
     */
    public void remove(int index) {
	m_array.remove(index);
    }

    /**
     * Removes the formula whose range contains the given cell, if any.
     * 
     * @param row the row of the cell
     * @param col the column of the cell
     */
    public final void remove(int row, int col) {
	// Only the last formula whose range holds the cell is removed, even if earlier ones also hold
	// it.
	int index = getAbstractFormulaIndex(row, col);

	if (index != -1)
	    remove(index);
    }

    /**
     * Returns a copy of this manager whose list shares the same formulas.
     *
     * @return a clone of this instance.
     */
    public Object clone() {
	// The new list shares the formula objects, so adding or removing entries is independent but
	// edits to a formula show in both.
	return new AbstractFormulaManager((ArrayList) m_array.clone());
    }

    /**
     * Full-copies this FormulaManager.
     * 
     * @return a copy of this FormulaManager.
     */
    public final AbstractFormulaManager copy() {
	ArrayList array = new ArrayList();

	if (m_array.size() > 0) {

	    // Each formula's own clone is used, so array formulas keep their type and option in the
	    // copy.
	    for (int i = 0; i < m_array.size(); i++) 	    
		array.add(((AbstractFormula) m_array.get(i)).clone());
	}

	return new AbstractFormulaManager(array);
    }

    /**
     * Returns the formula at the given index.
     * 
     * @param index Index of AbstractFormula
     * @return Abstract formula
     */
    public final AbstractFormula getAbstractFormula(int index) {
	return ((AbstractFormula) m_array.get(index));
    }

    /**
     * Returns the formula whose range contains the given cell.
     * 
     * @param row Index to row
     * @param col Index to col
     * @return Abstract formula, or null if there is none
     */
    public final AbstractFormula getAbstractFormula(int row, int col) {
	int af_index = getAbstractFormulaIndex(row, col);

	return af_index == -1 ? null : (AbstractFormula) m_array.get(af_index);
    }

    /**
     * Returns the index of the last formula whose range contains the given cell.
     * 
     * @param row Index to row
     * @param col Index to col
     * @return Index of the abstract formula, or -1 if there is none
     */
    public final int getAbstractFormulaIndex(int row, int col) {
	int i = 0;

	// Scans from the end so the most recently added formula wins where ranges overlap.
	for (i = m_array.size() - 1; i >= 0; i--)
	    if (((AbstractFormula) m_array.get(i)).getRange().contains(row, col))
		return i;

	return -1;
    }

    /**
     * Gets the formula manager of the formulas whose range intersects the range given
     * and does not intersect the range of except.
     * 
     * @param range The range given.
     * @param except The range to be excepted. Maybe null.
     * @return AbstractFormulaManager mutually intersected within the range.
     */
    public final AbstractFormulaManager getIntersectedFormulaManager(CVRange range,
	    CVRange except) {
	ArrayList array = new ArrayList();

	// A null range gives null rather than an empty manager.
	if (range == null)
	    return null;

	AbstractFormula af;
	CVRange srcrng;

	int array_size = m_array.size();

	for (int i = 0; i < array_size; i++) {
	    af = (AbstractFormula) m_array.get(i);
	    srcrng = af.getRange();

	    // With no except range, every intersecting formula is kept; any overlap with except, even
	    // partial, drops the formula.
	    if (srcrng.intersects(range) && (except == null || !except.intersects(srcrng)))
		array.add(af);
	}

	return new AbstractFormulaManager(array);
    }
    
    /**
     * Gets the formula manager of the formulas whose range intersects the range given.
     * 
     * @param range The range given.
     * @return AbstractFormulaManager mutually intersected within the range.
     */
    public final AbstractFormulaManager getIntersectedFormulaManager(CVRange range) {
	ArrayList array = new ArrayList();

	if (range == null)
	    return null;

	AbstractFormula af;
	int array_size = m_array.size();

	for (int i = 0; i < array_size; i++) {
	    af = (AbstractFormula) m_array.get(i);

	    if (af.getRange().intersects(range))
		array.add(af);
	}

	return new AbstractFormulaManager(array);
    }

    /**
     * Gets the formula manager of the formulas whose range intersects any range of
     * the selection.
     * 
     * @param selection the selection.
     * @return the intersected formula manager.
     */
    public final AbstractFormulaManager getIntersectedFormulaManager(CVSelection selection) {
	// Works on a copy so a formula hit by several selection ranges is added only once. The
	// backward scan lets remove(j) run without skipping unvisited entries. The result is grouped
	// by selection range, in reverse list order within each.
	ArrayList array = (ArrayList) m_array.clone();
	ArrayList array2 = new ArrayList();

	if (selection == null)
	    return null;

	AbstractFormula af;
	CVRange rng;
	int sel_refcnt = selection.getRefCount();

	for (int i = 0; i < sel_refcnt; i++) {
	    rng = selection.getRef(i);

	    for (int j = array.size() - 1; j >= 0; j--) {
		af = (AbstractFormula) array.get(j);

		if (af.getRange().intersects(rng)) {
		    array2.add(af);
		    array.remove(j);
		}
	    }
	}

	return new AbstractFormulaManager(array2);
    }

    /**
     * Gets the contained formula manager in the range. <br>
     * Contained means the formula's range is contained in the range given as parameter.
     * 
     * @param range the whole range.
     * @return the contained formula manager of the range.
     */
    public final AbstractFormulaManager getContainedFormulaManager(CVRange range) {
	ArrayList array = new ArrayList();

	if (range == null)
	    return null;

	AbstractFormula af;
	int array_size = m_array.size();

	for (int i = 0; i < array_size; i++) {
	    af = (AbstractFormula) m_array.get(i);

	    if (range.contains(af.getRange()))
		array.add(af);
	}

	return new AbstractFormulaManager(array);
    }

    /**
     * Gets the contained formula manager in the region.<br>
     * Contained means the formula's range is contained in the region given as parameter.
     * 
     * @param region the whole region.
     * @return the contained formula manager of the region.
     */
    public final AbstractFormulaManager getContainedFormulaManager(CVRegion region) {
	// A formula is returned only if a single range of the region holds it. A range covered only by
	// the union of several region ranges is left out.
	ArrayList array = (ArrayList) m_array.clone();
	ArrayList array2 = new ArrayList();

	if (region == null)
	    return null;

	AbstractFormula af;
	CVRange rng;
	int region_refcnt = region.getRefCount();

	for (int i = 0; i < region_refcnt; i++) {
	    rng = region.getRef(i);

	    for (int j = array.size() - 1; j >= 0; j--) {
		af = (AbstractFormula) array.get(j);

		if (rng.contains(af.getRange())) {
		    array2.add(af);
		    array.remove(j);
		}
	    }
	}

	return new AbstractFormulaManager(array2);
    }

    /**
     * Removes the formula from the formula manager by comparing the range of the formula
     * manager given.
     * 
     * @param formula_mgr the formula manager whose formula is to be removed from the
     *        given formula manager.
     */
    public final void remove(AbstractFormulaManager formula_mgr) {
	// A null manager is ignored. Matching is by range equality only; formula bytes are not
	// compared.
	if (formula_mgr != null) {
	    AbstractFormulaManager formula_mgr2 = formula_mgr;

	    try {
		// falls back to the given manager if cloning fails
		formula_mgr2 = (AbstractFormulaManager) formula_mgr.clone();
	    } catch (Exception e) {
		formula_mgr2 = formula_mgr;
	    }

	    AbstractFormula formula1;
	    AbstractFormula formula2;
	    // Runs backward so remove(i) does not shift formulas still to be checked.
	    for (int i = m_array.size() - 1; i >= 0; i--) {
		formula1 = getAbstractFormula(i);

		int rm_fmgr_size = formula_mgr2.m_array.size();

 		for (int j = 0; j < rm_fmgr_size; j++) {
		    formula2 = formula_mgr2.getAbstractFormula(j);

		    if (formula1.getRange().equals(formula2.getRange())) {
			remove(i);
			// The matched entry is taken out of the copy, so each given formula removes at most
			// one formula here. For example, two given entries with range A remove two of three
			// stored formulas with range A.
			formula_mgr2.remove(j);
			break;
		    }
		}
	    }
	}
    }

    /**
     * Returns the formula whose range has the given cell as its top-left cell.
     * 
     * @param cell formula cell
     * @return the formula, or null if there is none.
     */
    public final AbstractFormula isTopLeftFormulaCell(CVFormulaCell cell) {
	// The list is searched only when byte 2 of the cell's formula is 1; otherwise null is
	// returned. That array must hold at least three bytes.
	if (cell.getFormula()[2] == 1) {

	    for (int i = m_array.size() - 1; i >= 0; i--) {
    		if (getAbstractFormula(i).getRange().isTopLeft(cell.getRowIndex(),
    			cell.getColIndex())) {
    		    return getAbstractFormula(i);
    		}
	    }
	}
    
	return null;
    }

    
    /**
     * @return Returns <code>true</code> if this object contains formula.
     */
    public final boolean contains(AbstractFormula af) {
	if (m_array.size() > 0) {
	

	    for (int i = 0; i < m_array.size(); i++) {
		// Uses the stored formula's equals, so a stored CVArrayFormula also requires a matching
		// option.
		if (((AbstractFormula) m_array.get(i)).equals(af))
		    return true;
	    }
	}
	
	return false;
    }
    
    

}
