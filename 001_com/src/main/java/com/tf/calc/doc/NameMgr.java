package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVName;

import java.util.List;

/**
 * Name manager whose names are always Name instances, as createName shows; the casts below rely on
 * this.
 */
public final class NameMgr extends CVNameMgr {


    public NameMgr(CVBook book) {
        super(book);
    }

    /**
     * sheetIndex 에 해당하는 sheet의 name들의 formula를 clear시킨다.
     * 
     * @param sheetIndex
     */
    public final void clearAll(int sheetIndex) {
        // Size is read once; the loop only edits names and never adds or removes them.
        int count = size();
        for (int para = 0; para < count; para++) {
            Name name = (Name) get(para);
            // Names with no formula are skipped, so clearing twice does nothing the second time.
            if (name.getSheetIndex() == sheetIndex && name.getFormula() != null) {
                // beforeEdit runs before the formula is dropped, so the reference info is removed
                // while the old formula still exists.
                this.beforeEdit(name);
                name.setFormula(null);
                name.setResult(null);
                if (name.isValueDependent()) {
                    name.removeValueDependents();
                }
            }
        }
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVNameMgr#beforeEdit(com.tf.spreadsheet.doc.CVName)
     */
    public final void beforeEdit(CVName name) {
        // Only built-in names get the superclass handling; the reference counts are updated for
        // every name.
        if (isBuiltInName(name.getName())) {
            super.beforeEdit(name);
        }
        // 이 name을 참조하고 있던 formula의 참조 카운트를 지운다.
        ((Book) book).getFormulaRefHandler().deleteFormulaRefInfo((Name) name);
    }

    /**
     * @see com.tf.cvcalc.doc.CVNameMgr#afterEdit(int, com.tf.spreadsheet.doc.CVName)
     */
    public final void afterEdit(int index, CVName name) {
        ((Name) name).setIndex(index);
        // The index is set first so the stored index matches the list position before reference
        // info is added.
        if (isBuiltInName(name.getName())) {
            super.afterEdit(index, name);
        }
        // 이 name을 참조하고 있던 formula의 참조 카운트를 업데이트 한다.
        ((Book) book).getFormulaRefHandler().addFormulaRefInfo((Name) name);
    }

    /**
     * 여러개의 name을 넣는다. sheet 별 name이면 해당 sheet에 title name을 설정한다. builtin name은 계산한다.
     * 
     * @param list
     */
    public final void importAll(List<CVName> list) {
        // The given list becomes the manager's list itself, without a copy; each name's index is
        // then set to its position.
        this.names = list;

        int size = list.size();
        for (int para = 0; para < size; para++) {
            Name name = (Name) list.get(para);
            if (!name.isGlobalName()) {
                CVSheet sheet = (CVSheet) book.getSheet(name.getSheetIndex());
                if (sheet != null) {
                    sheet.setTitleName(name, name.getRegion());
                }
            }
            name.setIndex(para);
            if (name.isBuiltin()) {
                // Built-in names are calculated right away on import; others wait for normal
                // recalculation.
                calc(name);
            }
        }
    }

    /**
     * @see com.tf.cvcalc.doc.CVNameMgr#createName(com.tf.spreadsheet.doc.ABook, java.lang.String, byte[], int, short,
     *      boolean)
     */
    protected final CVName createName(ABook book, String name, byte[] formula, int sheetIndex, short m_sOption,
            boolean global) {
        return new Name(book, name, formula, sheetIndex, m_sOption, global);
    }
}
