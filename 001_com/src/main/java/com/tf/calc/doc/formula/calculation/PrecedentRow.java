package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaEmbedded;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the precedent entries of one row, grouped by sheet: dependentSheets has at most one
 * DependentSheet per xti value, and xti -1 is used for entries without a sheet index.
 */
public class PrecedentRow {

    /**
     * 참조된 시트들에 대한 정보들이다.
     */
    List<DependentSheet> dependentSheets = new LinkedList<DependentSheet>();

    /**
     * Formula Embedded 를 추가한다.
     * 이 메소드는 임포트 상황에서만 사용되어야 한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     * @param id - formulaEmbeddedId
     */
    public final void addFormulaEmbeddedForImport(int xti, FormulaEmbedded fe,
            int id) {
        DependentSheet ds = findDependentSheet(xti);
        ds.importAdd(fe, id);
    }

    /**
     * Formula Embedded 를 임포트용으로 추가한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     */
    public final void addFormulaEmbeddedForImport(int xti, FormulaEmbedded fe) {
        DependentSheet ds = findDependentSheet(xti);
        ds.importAdd(fe, 0);
    }

    /**
     * Formula Embedded 리스트를 추가한다. 마지막 항목을 추가할 때만 정렬한다.
     * 
     * @param feList - FormulaEmbedded 리스트
     */
    public final void addFormulaEmbedded(List<FormulaEmbedded> feList) {
        // Every entry but the last is added unsorted, and the last add sorts the whole sheet list
        // once. An empty list adds nothing, yet findDependentSheet(-1) still creates the -1 sheet.
        DependentSheet ds = findDependentSheet(-1);
        for (int i = 0; i < feList.size(); i++) {
            FormulaEmbedded fe = feList.get(i);
            if (i == feList.size() - 1) { // sort
                ds.add(fe, 0);
            } else { // unsort
                ds.addNotSort(fe, 0);
            }
        }
    }

    /**
     * Formula Embedded 를 추가한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     */
    public final void addFormulaEmbedded(int xti, FormulaEmbedded fe) {
        DependentSheet ds = findDependentSheet(xti);
        ds.add(fe, 0);
    }

    /**
     * Formula Embedded 를 추가한다.
     * 
     * @param fe - Formula Embedded
     */
    public final void addFormulaEmbedded(FormulaEmbedded fe) {
        DependentSheet ds = findDependentSheet(-1);
        ds.add(fe, 0);
    }
    
    /**
     * Formula Embedded 를 삭제한다.
     * 
     * @param fe - Formula Embedded
     */
    public final void deleteFormulaEmbedded(FormulaEmbedded fe) {
        DependentSheet ds = findDependentSheet(-1);
        ds.delete(fe);
    }

    /**
     * Formula Embedded 를 지정된 xti 와 index 에 추가한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     * @param id - formulaEmbeddedId
     */
    public final void addFormulaEmbedded(int xti, FormulaEmbedded fe, int id) {
        DependentSheet ds = findDependentSheet(xti);
        ds.add(fe, id);
    }

    /**
     * Formula Embedded 를 지정된 xti 와 index 에 정렬 없이 추가한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     * @param id - formulaEmbeddedId
     * @param info 수식에 대한 정보
     */
    public final void addFormulaEmbeddedNotSort(int xti, FormulaEmbedded fe,
            int id, FormulaRefInfoObserver info) {
        // The sheet is left unsorted here and recorded in info.modifyList so the caller can sort
        // it later. A sheet can be recorded more than once if several adds reach it.
        DependentSheet ds = findDependentSheet(xti);
        ds.addNotSort(fe, id);
        info.modifyList.add(ds);
    }

    /**
     * Formula Embedded 를 삭제한다.
     * 
     * @param xti - XTI index
     * @param fe - Formula Embedded
     */
    public final void deleteFormulaEmbedded(int xti, FormulaEmbedded fe) {
        DependentSheet ds = findDependentSheet(xti);
        ds.delete(fe);
    }

    /**
     * 해당 XTI index 가 리스트에 존재하는지 알아보고, 존재한다면 그 리스트를
     * 반환하고, 존재하지 않는다면 만들어서 준다.
     * 
     * @param xti
     * @return
     */
    protected final DependentSheet findDependentSheet(int xti) {
        // This is a linear search, and the first match wins. Because a missing xti is always
        // created and appended, no duplicate xtiIndex is ever added through this method.
        DependentSheet dependentSheet = null;
        for (int i = 0; i < dependentSheets.size(); i++) {
            DependentSheet ds = dependentSheets.get(i);
            if (ds.xtiIndex == xti) {
                dependentSheet = ds;
                break;
            }
        }

        if (dependentSheet == null) {
            // Lookups never return null. A delete or lookup on a new xti still leaves an empty
            // DependentSheet in the list.
            dependentSheet = new DependentSheet(xti);
            dependentSheets.add(dependentSheet);
        }

        return dependentSheet;
    }

    /**
     * Precedent Row 가 아무정보도 가지고 있지 않은 생성된 빈 객체인지를 알아낸다.
     * 
     * @return
     */
    public final boolean isDefault() {
        // 리스트가 비어있거나 모든 dependentSheet 가 default 상태여야 한다.
        boolean isDefault = true;
        for (int i = 0; i < dependentSheets.size(); i++) {
            DependentSheet ds = dependentSheets.get(i);
            // A sheet with position <= 0 counts as holding nothing, so empty sheets left behind by
            // findDependentSheet do not make the row non-default. An empty list is default too.
            if (ds.position <= 0) {
                // continue. don't do anything.
            } else {
                isDefault = false;
                break;
            }
        }
        return isDefault;
    }
    
}
