/*
 * Walks a formula's node tree as a visitor and makes sure the defined and external names it
 * reaches exist in the book, writing the resulting index back into each name node. Compound,
 * function, root and Mem nodes only recurse into their children, while space-attribute and array
 * nodes are skipped. Name nodes are resolved through the book's name manager. NameX nodes are
 * first moved to an internal XTI and then resolved against add-in, VBA or external-book name
 * tables. A missing external name is created with its value copied from the loaded external book.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;

/**
 * Name을 Register 한다.<br>
 *
 */
public class NamePtgNodeRegister implements IPtgNodeVisitor {
    private int formulaType;
    private int sheetIndex;    // sheet index
    private ABook book;
    private ExternSheetLoader externSheetLoader;

    /**
     * The book supplies the name, XTI, supporting-book, add-in and VBA managers, and
     * externSheetLoader supplies loaded external books by supporting-book index.
     */
    NamePtgNodeRegister(ABook book, ExternSheetLoader externSheetLoader) {
        this.book = book;
        this.externSheetLoader = externSheetLoader;
    }

    /** 관려 Data를 초기화 한다. */
    void init(int formulaType, int sheetIndex) {
        this.formulaType = formulaType;
        this.sheetIndex = sheetIndex;
    }

    public void visit(BasePtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(ReferenceOperatorPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(FuncVarPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(FuncPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(RootPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(NamePtgNode ptgNode) {
        String defName = ptgNode.getName();
        int sheetIndex = ptgNode.getSheetIndex();
        ANameMgr nameMgr = this.book.getNameMgr();

        // A node with a sheet index of 0 or more is looked up for that sheet; otherwise the lookup
        // that takes no sheet is used.
        int nameIndex = (sheetIndex >= 0) ? nameMgr.indexOfDefName(defName, sheetIndex) : nameMgr.indexOfDefName(defName);

        // 등록되어 있는 Name이 없으면 새롭게 Name을 생성한다.
        if (nameIndex == -1) {
            // A missing name is added with no definition, either for the node's sheet or with the
            // fixed 65534 sheet value and the last flag set to true.
            if (sheetIndex >= 0) {
                nameIndex = nameMgr.add(defName, null, sheetIndex, (short) 0, false);
            } else {
                nameIndex = nameMgr.add(defName, null, 65534, (short) 0, true);
            }
        }

        // Name-manager positions are 0-based but the stored index is 1-based, so position 0
        // becomes 1.
        nameIndex += 1;     // 1 base로 변환
        ptgNode.setIndex(nameIndex);
    }

    public void visit(NameXPtgNode ptgNode) {
        // NameX Ptg 의 현재 Xti를 Internal_Xti로 변경한다.
        String defName = ptgNode.getName();
        int xtiIndex = ptgNode.getXti();
        // The new XTI keeps the old supporting book but uses 65534 for both sheet fields, and the
        // node is pointed at that XTI's index in the manager.
        CVXTI oldXti = (CVXTI) this.book.m_xtiMgr.get(xtiIndex);
        CVXTI intXti = new CVXTI(oldXti.getIndexSupBook(), 65534, 65534);
        ptgNode.setXti(this.book.m_xtiMgr.getIndexOf(intXti));

        // Stays -1 when the supporting book is an internal reference, because none of the branches
        // below applies in that case.
        int nameIndex = -1;
        CVSupBook supBook = (CVSupBook) this.book.m_SupBookMgr.get(oldXti.getIndexSupBook());
        if (supBook.isAddInFunction()) {
            //addin function ref
            nameIndex = this.book.m_AddinMgr.getExternNameIndex(defName);

            // addin name 등록
            if (nameIndex == -1) {
                // New add-in names are stored upper-cased with two zero option bytes, while the
                // lookup above uses the name as written.
                String internFunc = defName.toUpperCase();
                nameIndex = this.book.m_AddinMgr.add(new CVExternName(internFunc, new byte[2], (short) 0));
            }

        } else if (supBook.isVbaFunction()) {
            //vba function ref
            nameIndex = this.book.m_VbaMgr.getExternNameIndex(defName);

            // vba name 등록
            if (nameIndex == -1) {
                String internFunc = defName.toUpperCase();
                nameIndex = this.book.m_VbaMgr.add(new CVExternName(internFunc, new byte[2], (short) 0));
            }
        } else if (!supBook.isInternalReference()) {
            CVExternNameMgr externTabMgr = supBook.getExternTabMgr();
            this.book.m_SupBookMgr.loadExternBook(supBook, oldXti.getIndexSupBook(), false);

            nameIndex = externTabMgr.getExternNameIndex(defName);
            if (nameIndex == -1) {
                Object value = null;
                // If the external book or its name is not found, value stays null and the name is
                // still added with no result.
                ABook tempExternBook = this.externSheetLoader.getBook(oldXti.getIndexSupBook());
                byte options[] = {0, 0};
                if (tempExternBook != null) {
                    String definedName = defName;
                    int idx = tempExternBook.getNameMgr().indexOf(definedName);
                    if (idx >= 0) {
                        CVName tempName = tempExternBook.getNameMgr().get(idx);
                        CVExternBookContext context = new CVExternBookContext(tempExternBook, this.book);
                        // The name's result is copied with its XTI references remapped into this
                        // book and tagged with this node's class type.
                        value = this.updateXtiOfExternRange(ptgNode.getClassType(), context, tempName.getResult());
                    }
                }
                CVExternName externName = new CVExternName(defName, options, (short) 0);
                externName.setResult(value);
                nameIndex = externTabMgr.add(externName);
            }
        }

        ptgNode.setIndex(nameIndex);
    }

    /**
     * RangePtg류의 Xti를 Internal로 변경시켜주는 함수.<br>
     *
     * @param bt
     * @param context
     * @param rgb
     * @return CVRange3D
     */
    private CVRange3D updateXtiOfExternRange(byte bt, CVExternBookContext context, CVRange3D rgb) {
        // Cloned so that the class-type and XTI updates do not change the external book's stored
        // range.
        rgb = rgb.clone();
        rgb.setClassType(bt);
        rgb.setXtiIndex(context.handleXti(rgb.getXtiIndex()));

        return rgb;
    }

    /**
     * Result들에 Xti가 있는 모든정보 Internal로 변경해주는 함수.<br>
     *
     * @param bt
     * @param context
     * @param result
     * @return
     */
    private Object updateXtiOfExternRange(byte bt, CVExternBookContext context, Object result) {
        // Only ranges and regions are remapped; any other result is returned unchanged. A region
        // is rebuilt range by range, cloning plain ranges and remapping 3D ones.
        if (result instanceof CVRange3D) {
            result = this.updateXtiOfExternRange(bt, context, (CVRange3D) result);
        } else if (result instanceof CVRegion) {
            CVRegion region = (CVRegion) result;
            CVRegion newRegion = new CVRegion();
            for (int i = 0, cnt = region.getRefCount(); i < cnt; i++) {
                CVRange rgb = region.getRef(i);
                CVRange newRgb = (rgb instanceof CVRange3D) ? this.updateXtiOfExternRange(bt, context, (CVRange3D) rgb) : rgb.clone();
                newRegion.addRange(newRgb);
            }

            result = newRegion;
        }

        return result;
    }

    public void visit(SpaceAttrPtgNode ptgNode) {
        // ignore
    }

    public void visit(ArrayPtgNode ptgNode) {
        // ignore
    }

    /**
     * Recursing into Mem nodes reaches the names wrapped inside them.
     */
    public void visit(MemAreaPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(MemAreaNPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

    public void visit(MemPtgNode ptgNode) {
        ptgNode.acceptChildren(this);
    }

}
