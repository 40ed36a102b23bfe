package com.tf.calc.doc.edit;

import com.tf.calc.doc.FormulaCell;

/**
 * Formula cell block.
 */
public final class FormulaCellBlock extends Block {
    /**
     * Constructs the instance.
     */
    FormulaCellBlock(BlockType _blockType) {
        super(_blockType);
        // A private field with the same name hides the superclass field; only this class sees this
        // copy.
        this.blockType = _blockType;
    }
    
    /**
     * Retrn original block because of formulas that cannot be specified from block.
     */
    final Block getNext() {
        return this;
    }
    
    /**
     * Return new block have origin value.
     */
    final Block getCopiedNext() {
        return this;
    }
    
    /**
     * Add a clone of the formula cell.
     */
    final void addItem(Object _formulaCell) {
        // Each cell is cloned when added, so later edits to the original cell do not reach the
        // block.
        FormulaCell formulaCell = (FormulaCell) _formulaCell;
        if (formulaCells == null) {
            formulaCells = new FormulaCell[1];
            formulaCells[0] = (FormulaCell) formulaCell.clone();
        } else {
            FormulaCell[] temp = new FormulaCell[formulaCells.length + 1];
            System.arraycopy(formulaCells, 0, temp, 0, formulaCells.length);
            temp[formulaCells.length] = (FormulaCell) formulaCell.clone();
            formulaCells = temp;
        }
    }
    
    /**
     * Return item of formula cell data.
     */
    final Object getItem(int _index) {
        return formulaCells == null ? null : formulaCells[_index];
    }
    
    /**
     * Return size of formula cell collection.
     */
    final int getItemCount() {
        // Returns -1, not 0, when no cell has been added.
        return formulaCells == null ? -1 : formulaCells.length;
    }
    
    /**
     * Return string expression of this instance.
     */
    public final String toString() {
        String ret = super.toString();
        for (int i = 0; i < formulaCells.length; i++) {
            ret += formulaCells[i] + "\n";
        }
        
        return ret;
    }
    
    /*
     * Member variables.
     */
    private FormulaCell[] formulaCells = null;
    
    private BlockType blockType = null;
}
