package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * CV의 Name class를 extends 받아 구현한 class.
 */
public class Name extends CVName implements RecalcTarget{

    /**
     * 이 이름을 수식에 포함하고 있는 Dependents중 이 이름의 value를 이용하고 있는 cell들.
     */
    private ArrayList<FormulaEmbedded> valueDependents = new ArrayList<FormulaEmbedded>();

    /**
     * 이 이름을 수식에 포함하고 있는 Dependents중 이 이름을 reference로 이용하고 있는 cell들.
     */
    private ArrayList<FormulaEmbedded> referenceDependents = new ArrayList<FormulaEmbedded>();

    /** Name List내에서 자기 자신에 대한 index */
    private int index;

    /** next cell */
    private RecalcTarget nextCell;

    /** traversing flag */
    private boolean onTraversing;

    /** Circular Reference flag */
    private boolean isCircle = false;

    /**
     * True if the name recalculates itself even without an updated event.
     */
    private boolean isAlwaysCalc = false;

    protected Name() { }

    private byte recalcType;

    /**
     * @param book
     * @param name
     * @param formula
     * @param sheetIndex
     * @param parseMode
     * @param globalName
     */
    public Name(ABook book, String name, byte[] formula, int sheetIndex, short parseMode, boolean globalName) {
        // The superclass is built first; both flags are then forced false, so a new name is never
        // treated as self-complete or a direct reference until a caller sets them.
        super(book, name, formula, sheetIndex, parseMode, globalName);
        this.isSelfComplete = false;
        this.isDirectReference = false;
    }

    /**
     * @see com.tf.spreadsheet.doc.CVName#clone()
     */
    public Object clone() {
        // The formula bytes are copied so the clone can be edited without changing this name's
        // formula; a null formula stays null.
        byte[] formula = null;
        if(getFormula() != null){
            formula = new byte[getFormula().length];
            System.arraycopy(getFormula(), 0, formula, 0, formula.length);
        }

        int sheetIndex = getSheetIndex();

        // The clone is built through the public constructor, which resets isSelfComplete and
        // isDirectReference, so both are copied back below.
        Name cloned = new Name((Book)super.getBook(), getName(), formula, sheetIndex, m_sOption, globalName);
        cloned.index = index;
        // Only the lists are new; the dependent objects inside are shared with this name.
        cloned.valueDependents.addAll(valueDependents);
        cloned.referenceDependents.addAll(referenceDependents);
        cloned.isSelfComplete = isSelfComplete;
        cloned.isDirectReference = isDirectReference;
        return cloned;
    }

    /**
     * 이 이름을 이용하고 있는 수식(cell)을 추가한다.
     *
     * @param dependent dependent
     */
    public final void addReferenceDependent(FormulaEmbedded dependent) {
        // 자기 자신은 추가하지 않는다.
        if (dependent.equals(this))
            return;
        // Linear scan keeps the list free of duplicates, so each add costs O(n) in the list size.
        for (int para = 0; para < referenceDependents.size(); para++) {
            if (referenceDependents.get(para).equals(dependent)) {
                return;
            }
        }
        referenceDependents.add(dependent);
    }

    /**
     * 이 이름을 이용하고 있는 수식(cell)을 추가한다.
     *
     * @param dependent dependent
     */
    public final void addValueDependent(FormulaEmbedded dependent) {
        // 자기 자신은 추가하지 않는다.
        if (dependent.equals(this))
            return;
        // Linear scan keeps the list free of duplicates, so each add costs O(n) in the list size.
        for (int para = 0; para < valueDependents.size(); para++) {
            if (valueDependents.get(para).equals(dependent)) {
                return;
            }
        }
        valueDependents.add(dependent);
    }

    /**
     *
     * @param dependent
     */
    public final void deleteValueDependent(FormulaEmbedded dependent) {
        valueDependents.remove(dependent);
    }

    /**
     *
     * @param dependent
     */
    public final void deleteReferenceDependent(FormulaEmbedded dependent) {
        referenceDependents.remove(dependent);
    }

    /**
     * dependents를 비운다.
     */
    public final void removeValueDependents() {
        valueDependents.clear();
    }

    /**
     * 이 Name의 value를 이용하고 있는 수식(cell)들을 추출한다.
     * dependent가 Name이면 그 Name의 value dependents도 재귀적으로 추출한다.
     *
     * @param result
     */
    public final void fillValueDependents(List<FormulaEmbedded> result) {
        fillValueDependents(result, new IdentityHashMap<Name, Boolean>());
    }

    private void fillValueDependents(List<FormulaEmbedded> result, Map<Name, Boolean> path) {
        path.put(this, Boolean.TRUE);
        for (int para = 0; para < valueDependents.size(); para++) {
            FormulaEmbedded r = valueDependents.get(para);
            result.add(r);
            // Embedded type 2 marks a Name, so a name that uses this name's value also contributes
            // its own value dependents. A name already on the current path is not expanded
            // again, and a dependent reachable by two paths is added twice.
            if (r.getEmbeddedType() == 2) {
                Name p = (Name) r;
                if (!path.containsKey(p))
                    p.fillValueDependents(result, path);
            }
        }
        path.remove(this);
    }

    /**
     * @return Returns the dependents.
     */
    public final List<FormulaEmbedded> getValueDependents() {
        // The live list is returned, not a copy, so callers that modify it change this name's
        // dependents.
        return valueDependents;
    }

    /**
     * @return Returns the dependents.
     */
    public final List<FormulaEmbedded> getReferenceDependents() {
        return referenceDependents;
    }

    public final boolean isValueDependent() {
        return valueDependents != null && valueDependents.size() > 0;
    }

    /**
     * @param index The index to set.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /*
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        // Names order by index; a FormulaCell always sorts before a Name, and any other object
        // sorts after it.
        int tempReturn = 0;
        if (o instanceof Name) {
            Name temp = (Name)o;
            if (temp.index > this.index) {
                tempReturn = -1;
            } else if (temp.index < this.index) {
                tempReturn =  1;
            }
        } else {
            if(o instanceof FormulaCell){
                return 1;
            }
            tempReturn = -1;
        }
        return tempReturn;
    }

    public IRange[] getPrecedents() {
        return feProperty.ref;
    }

    /**
     *
     * @param ref
     */
    public void setPrecedents(IRange[] ref) {
        feProperty.ref = ref;
    }

    public boolean isAdd() {
        return feProperty.add;
    }

    /**
     * @param add
     */
    public void setAdd(boolean add) {
        feProperty.add = add;
    }

    /**
     * insert delete row col을 했을때 수식을 변경한다.
     *
     * @param range
     * @param num
     * @param isInsert
     */
    public void updateFormulaForInsDelCell(CVBook book, int type, CVRange range, int num, boolean isInsert) {
        // The formula array is passed in and not reassigned here, so insert or delete of rows and
        // columns edits it in place; isUpdated then forces recalculation.
        CVFormulaModifier.insDelRowCol((Book)super.getBook(), this.getFormula(), this.getSheetIndex(), type, range, num, isInsert);
        isUpdated = true;
    }

    /**
     * cut and paste 를 했을 때 수식을 변경한다.
     *
     * @param sheetIndex
     * @param fromRange
     * @param fromSheetIndex
     * @param toRange
     */
    public void updateFormulaForCutAndPaste(CVBook book, int sheetIndex, CVRange fromRange, int fromSheetIndex, CVRange toRange) {
        // Unlike insert/delete, cut and paste yields a new formula array, which replaces the old
        // one.
        this.setFormula(CVFormulaModifier.getUpdatedFormulaForCutPaste((Book)super.getBook(), this.getFormula(), this.getSheetIndex(), sheetIndex, fromRange, fromSheetIndex, toRange));
        isUpdated = true;
    }

    /**
     * merge링 할때 merge되는 range를 대표 셀로 바꾼다.
     *
     * @param sheetIndex
     * @param range
     */
    public void updateFormulaForMerge(CVBook book, int sheetIndex, CVRange range) {
        CVFormulaModifier.updateRangeForMergedRange((Book)super.getBook(), this.getFormula(), sheetIndex, range);
        isUpdated = true;
    }

    /*
     * @see com.tf.spreadsheet.doc.CVName#generateResult(com.tf.cvcalc.doc.CVBook)
     */
    public void generateResult(CVBook visibleBook) {
        // Recalculation needs a formula and a self-complete name, plus one of three triggers:
        // recalc type 2, always-calc, or a pending update. Otherwise the previous result is kept.
        if (getFormula() != null && isSelfComplete && (recalcType == 2 || isAlwaysCalc || isUpdated)) {
            result = visibleBook.getFormulaManager().getFormulaCalculator().calcDefinedNames(getName(), getFormula());
        }
        // The update flag is consumed on every call, even when nothing was recalculated.
        isUpdated = false;
    }

    public final boolean hasNextCell() {
        return nextCell != null;
    }

    public final boolean isCircle() {
        return this.isCircle;
    }

    /**
     * @param isCircle
     */
    public final void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        // A name in a circular reference is also marked always-calc, so clearing the circle flag
        // clears always-calc too.
        this.isAlwaysCalc = isCircle;
    }

    /**
     * detect leaf cell
     */
    public final boolean isLeafCell() {
        // Leaf test is identity with the shared FormulaCell.virtualLeaf sentinel, not a null
        // check.
        return nextCell == FormulaCell.virtualLeaf;
    }

    /**
     * @param nextCell nextCell
     */
    public final void setNextCell(RecalcTarget nextCell) {
        this.nextCell = nextCell;
    }

    /**
     * @param onTraversing
     */
    public final void setTraversing(boolean onTraversing) {
        this.onTraversing = onTraversing;
    }

    public final boolean isTraversing() {
        return this.onTraversing;
    }

    public final RecalcTarget getNextCell() {
        return nextCell;
    }

    public final boolean isAlwaysCalc() {
        return isAlwaysCalc;
    }

    /**
     * @param isAlwaysCalc
     */
    public final void setAlwaysCalc(boolean isAlwaysCalc) {
        this.isAlwaysCalc = isAlwaysCalc;
    }

    /**
     * update 여부 설정. dependent Name들에도 같은 값을 설정한다.
     * @param b
     */
    public final void setUpdated(boolean b) {
        setUpdated(b, new IdentityHashMap<Name, Boolean>());
    }

    private void setUpdated(boolean b, Map<Name, Boolean> visited) {
        // The flag spreads through both value and reference dependents that are Names. Each name
        // is visited once, so a cycle of names ends.
        if (visited.put(this, Boolean.TRUE) != null)
            return;
        isUpdated = b;
        for (int para = 0; para < valueDependents.size(); para++) {
            FormulaEmbedded r = valueDependents.get(para);
            if (r.getEmbeddedType() == 2) {
                Name p = (Name) r;
                p.setUpdated(b, visited);
            }
        }
        for (int para = 0; para < referenceDependents.size(); para++) {
            FormulaEmbedded r = referenceDependents.get(para);
            if (r.getEmbeddedType() == 2) {
                Name p = (Name) r;
                p.setUpdated(b, visited);
            }
        }
    }

    /**
     * @see com.tf.calc.doc.RecalcTarget#getEmbeddedType()
     */
    public byte getEmbeddedType() {
        return 2;
    }

    /*
     * @see com.tf.calc.doc.RecalcTarget#isRecalcable()
     */
    public boolean isRecalcable() {
        return true;
    }

    public final boolean isUpdated() {
        return this.isUpdated;
    }

    public final byte getRecalcType() {
        return recalcType;
    }

    /**
     * @param recalcType
     */
    public final void setRecalcType(byte recalcType) {
        this.recalcType = recalcType;
    }

    /**
     * 빈 Name object를 생성한다.
     */
    protected final CVName createName() {
        return new Name();
    }
    /**
     * 이 Name의 상태를 공유하는 복제본을 만든다.
     */

    public final CVName cloneForClass() {
        // The copy shares the dependent lists and feProperty with this name, so later changes
        // through either object are seen by both.
        Name ret = (Name)super.cloneForClass();
        ret.valueDependents = this.valueDependents;
        ret.referenceDependents = this.referenceDependents;
        ret.index = this.index;
        ret.nextCell = this.nextCell;
        ret.onTraversing = this.onTraversing;
        ret.isCircle = this.isCircle;
        ret.isAlwaysCalc = this.isAlwaysCalc;
        ret.recalcType = this.recalcType;
        ret.feProperty = this.feProperty;
        ret.isUpdated = this.isUpdated;
        return ret;
    }

    /**
     * 이 Name object가 표현 중인 수식 property object
     */
    private FormulaEmbeddedProperty feProperty = new FormulaEmbeddedProperty();

    /**
     * update상태 flag. true이면 generateResult에서 다시 계산한다.
     */
    private boolean isUpdated = false;
}
