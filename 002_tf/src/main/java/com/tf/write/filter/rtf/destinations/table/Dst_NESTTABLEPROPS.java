/*
 * Reads the table properties of a nested table and, as each row ends, hands them to the row just
 * buffered in the shared TableHandler's current table handle. Control words go to the inherited
 * property handler first, and only those it does not take reach this class's switch. At the
 * row-ending word, the collected table, row and cell properties and any revision annotations are
 * written onto that row. After the last row, the table is popped from the handler, built and added
 * to the enclosing table.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;

public class Dst_NESTTABLEPROPS extends TablePropertyHandler
{
    // TableHandle wrapping
    private TableHandler tableHandler = null;

    public Dst_NESTTABLEPROPS(RTFReader reader, TableHandler tableHandler)
    {
        super(reader, new BRC(reader), true);

        this.tableHandler = tableHandler;
    }

    @Override
    public boolean handleControlWord(ControlWord word)
    {
        boolean result = true;

        if (!super.handleControlWord(word))
        {
            switch (word.getKey())
            {                
                case 689:
                    endRow();
                    if (isLastRow())
                    {
                        TableHandle table = tableHandler.popTableHandle();
                        // When the table properties were revised, the previous tblPr is kept in a
                        // formatting annotation on the new tblPr, with a fresh annotation id and
                        // the revision's author and date.
                        if (revisionInfo.isRevised())
                        {
                            AML_annotation tcAnnotation = new HPropFormatting();
                            tcAnnotation._id = getReader().generateAnnotationId();
                            tcAnnotation._author = revisionInfo.getAuthor();
                            tcAnnotation._createdate = new HDate(revisionInfo.getCreateDate());
                            HTablePropContent content = new HTablePropContent();
                            content.tblPr = old_tblPr;
                            tcAnnotation.content = content;
                            table.getTblPr().set_annotation(tcAnnotation);
                        }
                        tableHandler.addNestTblToTable(table.makeTable());
                    }
                    break;
                default:
                    result = false;
                    break;
            }
        }

        return result;
    }
    
    public void endRow()
    {
        tap.makeCompleteProperties();
        trp.makeCompleteProperties();
        
        // With no explicit table indent and a zero wBefore, the indent is derived by calc_tblInd
        // from the row and the left cell margin, and stored with type 2.
        if (!tap.isTblIndDefined() && trp.get_wBefore() == 0) {
            tap.getTblPr().set_tblInd_type(2);
            tap.getTblPr().set_tblInd_w(trp.calc_tblInd(tap.getTblCellMarginLeft()));
        }
        
        //cellprs를 handle시킨다
        TableHandle t = tableHandler.getCurrentTableHandle();
        RowHandle row = t.getLastRow();
        // Cell properties are matched to the row's cells by position; see RowHandle.setTcPrs for
        // mismatched counts.
        row.setTcPrs(cellPrs);
        
        
        
        // Only row index 0 supplies the table-wide tblPr. Every row, the first included, also gets
        // a tblPrEx built from its own tblPr together with the table's.
        if (tap.getTblPr() != null && this.getRowIndex() == 0)
            t.setTblPr(tap.getTblPr());                                
                
        W_tblPrEx tblPrEx = new W_tblPrEx();
        tblPrEx.copyProperties(tap.getTblPr());
        tblPrEx.set_tblPr(t.getTblPr());
        tblPrEx.setAllPropertiesAgain();        
        row.setTblPrEx(tblPrEx);                
        
        if (cellxs != null)
        {
            // The grid starts at the row's left edge, followed by each cell boundary in order. For
            // example, a left edge of 100 with boundaries 2000 and 4000 adds 100, 2000 and 4000.
            trp.add_gridCol(trp.getTrleft());            
            for (int z = 0; z < cellxs.size(); z++)
            {
                trp.add_gridCol(cellxs.elementAt(z).intValue());
            }
            row.setGridCols(trp.get_gridCols());
        }
        
        //row에 추가할 trPr관련 annotaion 을 추가 한다.
        AML_annotation txAnnotation = tableHandler.getPAR().get_annotation_insertion();
        // Insertion and deletion annotations of the current paragraph properties are copied onto
        // the row's trPr, which is created first if still missing.
        if(txAnnotation != null) {
            if(trp.get_trPr() == null)
                trp.make_trPr();
            trp.get_trPr().set_annotation_insertion(txAnnotation);
        }        
        
        AML_annotation delAnnotation = tableHandler.getPAR().get_annotation_deletion();
        if(delAnnotation != null) {
            if(trp.get_trPr() == null)
                trp.make_trPr();

            trp.get_trPr().set_annotation_deletion(delAnnotation);
        }
        
        //cell PrChange
        if(this.revisionInfo.isRevised()) {
            // There is one formatting annotation per saved old cell property, in the same order,
            // so annotation i records the earlier tcPr of cell i.
            AML_annotation[] tcAnnotations = new AML_annotation[old_tcPrs.size()];
            for(int i=0; i<tcAnnotations.length; i++) {
                tcAnnotations[i] = new HPropFormatting();
                tcAnnotations[i]._id = getReader().generateAnnotationId();
                tcAnnotations[i]._author = revisionInfo.getAuthor();
                tcAnnotations[i]._createdate = new HDate(revisionInfo.getCreateDate());
                HCellPropContent content = new HCellPropContent();
                content.tcPr = old_tcPrs.get(i);
                tcAnnotations[i].content = content;
            }
            row.setCellAnnotations(tcAnnotations);
        }        
        
        //row에 trPr을 설정한다
        if (trp.get_trPr() != null)
        {
            trp.get_trPr().setAllPropertiesAgain();
            row.setTrPr(trp.get_trPr());
        }        
        
        // The row is flagged complete only after all its properties are set.
        row.setEnd(true);
    }
    
}
