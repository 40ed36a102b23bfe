/*
 * Serializes a table model to a w:tbl element: table properties, then a w:tblGrid, then the rows
 * in stored order. If a grid with column widths was already stored, it is written as is. Otherwise
 * the grid is rebuilt from the rows. It uses absolute column positions when the first row carries
 * them, or accumulated cell widths when it does not. That sorted list of positions is then passed
 * to every row's export. Optional StartFragment and EndFragment processing instructions wrap the
 * element when their flags are set.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.util.Converter;

import java.io.IOException;
import java.util.Vector;

public final class W_tbl implements IEndFragmentElt, IParaLevelElement {

    /*
     * <w:tbl> <w:tblPr> <w:tblStyle w:val="TableGrid"/> <w:tblLook w:val="04A0" w:firstRow="1"
     * w:lastRow="0" w:firstColumn="1" w:lastColumn="0" w:noHBand="0" w:noVBand="1"/>
     * </w:tblPr> <w:tblGrid>
     * <w:gridCol w:w="392"/> ...
     * </w:tblGrid>
     * <w:tr>...</w:tr>
     * ...
     * </w:tbl>
     */

    public W_tblPr _tblPr = null;
    /**
     * Rows in document order. An entry may be an annotation row; it is cast to W_tr only after
     * is_aml_annotation() returns false.
     */
    public java.util.Vector<ITblRow> _rows = new java.util.Vector<ITblRow>();
    /**
     * Grid read from the source. When it or its width array is null, exportXML builds a temporary
     * grid and clears this field again afterwards.
     */
    public W_tblGrid _tblGrid = null;

    public final void add_row(ITblRow p_tr) {
        this._rows.addElement(p_tr);
    }

    /**
     * Returns null for any position at or past the end of the list.
     */
    public final ITblRow get_row(int pos) {
        return (pos > this._rows.size() - 1) ? null : this._rows.elementAt(pos);
    }

    @Override
    public final void exportXML(W_wordDocument p_wD, SimpleXmlSerializer xmlSerializer) throws InvalidFormatException,
            IOException {

        // The instruction is written before the w:tbl start tag, so it brackets the whole table
        // from outside.
        if (this.startFragment) {
            xmlSerializer.writeProcessingInstruction("StartFragment");
        }
        xmlSerializer.writeStartElement("w:tbl");
        if (Debug.DEBUG) {
            Debug.ASSERT(this._tblPr != null, "The table property isn't initialized.(null)", true);
        }
        if (this._tblPr != null) {
            this._tblPr.exportXML(p_wD, xmlSerializer);
        }

        // 테이블 그리드가 있으면 그리드를 출력하고
        // 아니면 Margin 을 계산하여 Grid Tag 를 생성한다.
        if (this._tblGrid != null && this._tblGrid.getTableGrid() != null) {
            this._tblGrid.exportXML(p_wD, xmlSerializer);

            // With a stored grid the rows are exported without a margin list.
            for (int i = 0; i < this._rows.size(); i++) {
                this._rows.elementAt(i).exportXML(p_wD, xmlSerializer);
            }
        } else {
            // 중복을 제거한 각 cell의 시작위치 정보
            java.util.Vector<Integer> unitMarginList = new java.util.Vector<Integer>();

            // row 의 tblcell의 start Margin을 분석해서 Margin 을 구한다.
            this._tblGrid = new W_tblGrid();

            // The first row decides how the grid is built, so at least one row is required;
            // elementAt(0) throws on an empty vector. If that row is an annotation, no grid is
            // written and every row gets an empty list.
            ITblRow row = this._rows.elementAt(0);

            if (!row.is_aml_annotation()) {
                // Rows with gridColPos hold absolute start positions, and the first list entry
                // becomes the grid origin in write_tblGrid. Without them, cell widths are summed
                // into right edges measured from 0 by write_tblGrid_old.
                if (((W_tr) row).get_gridColPos() != null) {
                    this.makeSpanInfo(unitMarginList);
                    this._tblGrid.write_tblGrid(xmlSerializer, unitMarginList);
                } else {
                    this.makeSpanInfo_old(unitMarginList);
                    this._tblGrid.write_tblGrid_old(xmlSerializer, unitMarginList);
                }
            }

            for (int i = 0; i < this._rows.size(); i++) {
                this._rows.elementAt(i).exportXML(p_wD, xmlSerializer, unitMarginList);
            }

            // The built grid is dropped so that the next export rebuilds it from the current rows.
            this._tblGrid = null;
        }

        xmlSerializer.writeEndElement();
        if (this.endFragment) {
            xmlSerializer.writeProcessingInstruction("EndFragment");
        }

    }

    /**
     * Merges the gridColPos values of every non-annotation row into one ascending list without
     * duplicates. Example: list [0, 500, 1000] and a row [0, 300, 1000] give 0 matched, 300
     * inserted before 500, and 1000 matched, resulting in [0, 300, 500, 1000].
     */
    public final void makeSpanInfo(Vector<Integer> p_marginList) {
        /*
         * gridColPos 값이 존재할때
         * GridList를 만든다.
         */
        for (int i = 0; i < this._rows.size(); i++) {
            if (!this._rows.elementAt(i).is_aml_annotation()) {
                W_tr row = (W_tr) this._rows.elementAt(i);
                // A non-annotation row without positions ends the whole merge, and the list keeps
                // whatever earlier rows added.
                if (row.get_gridColPos() == null) {
                    return;
                }
                int s = 0;
                int mar = 0;
                int m = 0;
                for (int j = 0; j < row.get_gridColPos().size(); j++) {
                    mar = row.get_gridColPos().elementAt(j).intValue();
                    // s is not reset between positions of one row, so each search resumes where
                    // the previous one stopped; this relies on each row's positions being
                    // ascending.
                    for (; s < p_marginList.size(); s++) {
                        m = p_marginList.elementAt(s).intValue();
                        if (mar < m) {
                            p_marginList.insertElementAt(new Integer(mar), s);
                            break;
                        } else if (mar == m) {
                            break;
                        }
                    }
                    // The position is larger than every entry, so it goes at the end.
                    if (s == p_marginList.size()) {
                        p_marginList.addElement(new Integer(mar));
                    }
                }
            }
        }
    }

    /**
     * Builds the ascending list of cell right edges by summing each row's cell gridCol widths.
     * Example: widths 500 and 700 give edges 500 and 1200. A later row whose edge lies within
     * TOLERANCE of 1200 reuses that entry instead of adding a new one.
     */
    public final void makeSpanInfo_old(Vector<Integer> p_marginList) {
        /*
         * gridColPos 값이 없을때 각 cell 의 폭을 누적하여 그리드를 만든다.
         */
        // 허용 오차: 변환된 1 단위의 절반
        float ratio = Converter.convert(5, 1.0F, 0);
        // The cast truncates, so the tolerance is the whole-number part of half the converted
        // value.
        int TOLERANCE = (int) (ratio / 2);

        for (int i = 0; i < this._rows.size(); i++) {
            if (!this._rows.elementAt(i).is_aml_annotation()) {
                W_tr row = (W_tr) this._rows.elementAt(i);
                int s = 0;
                int mar = 0;
                int m = 0;
                for (int j = 0; j < row.getCellSize(); j++) {
                    W_tc cell = (W_tc) row.getCell(j);

                    // A cell without tcPr or gridCol adds 0, so its edge equals the previous one
                    // and matches the entry already there.
                    mar += (cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) ? cell.get_tcPr().get_gridCol().intValue() : 0;
                    for (; s < p_marginList.size(); s++) {
                        m = p_marginList.elementAt(s).intValue();

                        // A match within tolerance keeps the stored value, so the first edge
                        // recorded for a column wins over later near values.
                        if (mar >= m - TOLERANCE && mar <= m + TOLERANCE) {
                            // a near margin already exists
                            break;
                        } else if (mar < p_marginList.elementAt(s).intValue()) {
                            // if not exist then insert new mar into p_marginList in order of being
                            p_marginList.insertElementAt(new Integer(mar), s);
                            break;
                        }
                    }

                    // Reach to last size, add new margin
                    if (s == p_marginList.size()) {
                        p_marginList.addElement(new Integer(mar));
                    }
                }
            }
        }
    }

    @Override
    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer, W_sectPr sectPr)
            throws IOException, InvalidFormatException {
        // The section properties argument is not used; export is the same as the two-argument
        // form.
        this.exportXML(wDoc, xmlSerializer);

    }

    // Fragment start/end flags
    public boolean startFragment = false;
    public boolean endFragment = false;

    @Override
    public final void setStartFragment(boolean startFragment) {
        this.startFragment = true;
    }

    @Override
    public final void setEndFragment(boolean endFragment) {
        this.endFragment = true;
    }
}
