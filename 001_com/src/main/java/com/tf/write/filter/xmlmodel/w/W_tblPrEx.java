/*
 * Writes a row-level w:tblPrEx holding only the properties that differ from the table properties
 * in _tblPr. For each property, getPropertyState gives one of four states depending on which side
 * has it. The state decides among skipping it, writing this object's value, or writing a reset
 * value when only the table sets it. The writers change this object as they go: borders and cell
 * margins are trimmed in place, and reset values are stored before being written. A second export
 * therefore starts from the changed state.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;

import java.io.IOException;
import java.util.Enumeration;

public final class W_tblPrEx extends W_tblPr {
    /**
     * Never null: it starts as an empty W_tblPr and set_tblPr ignores null. getPropertyState
     * relies on this because it reads the field without a check.
     */
    private W_tblPr _tblPr = new W_tblPr();

    public final void set_tblPr(W_tblPr _tblPr) {
        if (_tblPr != null) {
            this._tblPr = _tblPr;
        }
    }

    @Override
    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer) throws IOException {
        // Nothing is written when isEmptyProp reports no properties. Otherwise the children follow
        // the fixed order jc, cell spacing, borders, shading, cell margins.
        if (!this.isEmptyProp()) {
            xmlSerializer.writeStartElement("w:tblPrEx");
            this.write_jc(wDoc, xmlSerializer);
            this.write_tblCellSpacing(xmlSerializer);
            this.write_tblBorders(wDoc, xmlSerializer);
            this.write_shd(wDoc, xmlSerializer);
            this.write_tblPrExCellMar(wDoc, xmlSerializer);
            xmlSerializer.writeEndElement();
        }
    }

    /*
     * Property states (see getPropertyState):
     * 0 - exists in both _tblPr and this
     * 1 - exists only in _tblPr
     * 2 - exists only in this
     * 3 - exists in neither
     */

    private void write_jc(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer) throws IOException {
        // jc
        switch (this.getPropertyState(W_tblPr.PROP_KEY_jc)) {
            case 0: {
                // Equal values mean the row inherits the table's alignment, so nothing is written.
                boolean isSame = (_tblPr.get_jc() != null && this.get_jc() != null && _tblPr.get_jc().equals(this.get_jc()));

                if (!isSame) {
                    xmlSerializer.writeStartElement("w:jc");
                    // The stored value is used as an index into JC_NAME.
                    xmlSerializer.writeAttribute("w:val", JC_NAME[this.get_jc().intValue()]);
                    xmlSerializer.writeEndElement();
                }
                break;
            }
            case 1: {
                // The table sets an alignment that the row lacks, so an explicit left is written.
                xmlSerializer.writeStartElement("w:jc");
                xmlSerializer.writeAttribute("w:val", "left");
                xmlSerializer.writeEndElement();
                break;
            }
            case 2: {
                xmlSerializer.writeStartElement("w:jc");
                xmlSerializer.writeAttribute("w:val", JC_NAME[this.get_jc().intValue()]);
                xmlSerializer.writeEndElement();
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (JDebug.DEBUG) {
                    JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                }
                break;
            }
        }
    }

    @Override
    public final void write_tblCellSpacing(SimpleXmlSerializer xmlSerializer) throws IOException {
        // cell spacing
        switch (this.getPropertyState(W_tblPr.PROP_KEY_tblCellSpacing_type)) {
            case 0: {
                // Both type and width must be present on both objects and equal for the spacing to
                // be skipped.
                boolean isSame = (_tblPr.get_tblCellSpacing_type() != null &&
                                  _tblPr.get_tblCellSpacing_w() != null &&
                                  this.get_tblCellSpacing_type() != null && this.get_tblCellSpacing_w() != null &&
                                  _tblPr.get_tblCellSpacing_type().equals(this.get_tblCellSpacing_type()) &&
                                  _tblPr.get_tblCellSpacing_w().equals(this.get_tblCellSpacing_w()));

                if (!isSame)
                    super.write_tblCellSpacing(xmlSerializer);
                break;
            }
            case 1: {
                // A zero type and width are stored on this object first, so the inherited writer
                // emits zero spacing.
                this.set_tblCellSpacing_type(0);
                this.set_tblCellSpacing_w(0);
                super.write_tblCellSpacing(xmlSerializer);
                break;
            }
            case 2: {
                super.write_tblCellSpacing(xmlSerializer);
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (JDebug.DEBUG) {
                    JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                }
                break;
            }
        }
    }

    private void write_tblBorders(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer) throws IOException {
        // Table Borders
        switch (this.getPropertyState(W_tblPr.PROP_KEY_tblBorders)) {
            case 0: {
                // borders equal to those of _tblPr are dropped
                if (_tblPr.get_tblBorders() != null && this.get_tblBorders() != null) {
                    W_tblBorders axisBorders = _tblPr.get_tblBorders();
                    W_tblBorders ownBorders = this.get_tblBorders();

                    // Sides equal to the table's are removed from this object's own borders, not
                    // from a copy.
                    ownBorders.modifyTblPrBordersEx (axisBorders);
                    
                    // When every side matched, the borders are removed entirely so that no empty
                    // w:tblBorders is written.
                    if( ownBorders.isEmpty() )
                        this.remove_tblBorders ();
                }
                
                if (this.get_tblBorders() != null) {
                    this.get_tblBorders().exportXML(wDoc, xmlSerializer);
                }
                break;
            }
            case 1: {
                // Borders present only on the table are not written.
                break;
            }
            case 2: {
                if (this.get_tblBorders() != null) {
                    this.get_tblBorders().exportXML(wDoc, xmlSerializer);
                }
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (JDebug.DEBUG) {
                    JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                }
                break;
            }
        }
    }

    private void write_shd(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer) throws IOException {
        // Table shading
        switch (this.getPropertyState(W_tblPr.PROP_KEY_shd)) {
            case 0: {
                boolean isSame = (_tblPr.get_shd() != null && this.get_shd() != null && _tblPr.get_shd().equals(this.get_shd()));

                // Shading equal to the table's is skipped.
                if (!isSame)
                    this.get_shd().exportXML(wDoc, xmlSerializer);
                break;
            }
            case 1: {
                // A new default W_shd is stored on this object and written in place of the table's
                // shading.
                W_shd shd = new W_shd();
                this.set_shd(shd);
                this.get_shd().exportXML(wDoc, xmlSerializer);

                break;
            }
            case 2: {
                this.get_shd().exportXML(wDoc, xmlSerializer);
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (JDebug.DEBUG) {
                    JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                }
                break;
            }
        }
    }

    private void write_tblPrExCellMar(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer) throws IOException {
        // Table Cell mar
        switch (this.getPropertyState(W_tblPr.PROP_KEY_tblCellMar)) {
            case 0: {
                // Exist in both _tblPr and this
                if (_tblPr.get_tblCellMar() != null && this.get_tblCellMar() != null) {
                    boolean isTableMar = true;
                    HMargin own_margin = this.get_tblCellMar();
                    HMargin axis_margin = _tblPr.get_tblCellMar();
                    // Each side is compared against the same side of the table margin. A side left
                    // with type -1 afterwards is treated as unset, both in the check below and by
                    // W_tblCellMar's export.
                    own_margin.top.modifyProperties(axis_margin.top);
                    own_margin.left.modifyProperties(axis_margin.left);
                    own_margin.bottom.modifyProperties(axis_margin.bottom);
                    own_margin.right.modifyProperties(axis_margin.right);

                    own_margin = this.get_tblCellMar();
                    isTableMar = own_margin.top.get_type() == -1 &&
                    own_margin.left.get_type() == -1 &&
                    own_margin.bottom.get_type() == -1 &&
                    own_margin.right.get_type() == -1;

                    if (isTableMar) { // 전부 ND 값이면 remove
                        this.remove_tblCellMar();
                    }
                }

                if (this.get_tblCellMar() != null) {
                    this.get_tblCellMar().exportXML(wDoc, xmlSerializer);
                }

                break;
            }
            case 1: {
                W_tblCellMar curMar = new W_tblCellMar();
                HMargin axis_margin = _tblPr.get_tblCellMar();
                
                // Only sides that the table sets are given defaults; every other side
                // keeps type -1 and is skipped on export.
                if (axis_margin.top.get_type() != -1)
                    curMar.top.setPropertyDefault();
                if (axis_margin.left.get_type() != -1)
                    curMar.left.setPropertyDefault();
                if (axis_margin.bottom.get_type() != -1)
                    curMar.bottom.setPropertyDefault();
                if (axis_margin.right.get_type() != -1)
                    curMar.right.setPropertyDefault();

                // The built margin is stored on this object, so later reads of the cell margin see
                // it.
                this.set_tblCellMar(curMar);

                if (this.get_tblCellMar() != null) {
                    this.get_tblCellMar().exportXML(wDoc, xmlSerializer);
                }

                break;
            }
            case 2: {
                // A cell margin present only here is written as it is.
                if (this.get_tblCellMar() != null) {
                    this.get_tblCellMar().exportXML(wDoc, xmlSerializer);
                }
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (JDebug.DEBUG) {
                    JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                }
                break;
            }
        }
    }

    private int getPropertyState(Object propKey) {
        // Example: the table has the key and this object does not, giving state 1; only this
        // object has it, giving state 2.
        return (_tblPr.containsKey(propKey)) ? ((this.containsKey(propKey)) ? 0 : 1)
                : ((this.containsKey(propKey)) ? 2 : 3);
    }

    /**
     * 해당 W_tblPr의 속성들을 복사한다.
     * 
     * @param tblProperties W_tblPr
     */
    public final void copyProperties(W_tblPr tblProperties) {
        // Copies every non-null entry, overwriting a value already stored under the same key. Keys
        // absent from the source keep their current values here.
        Enumeration keys = tblProperties.__properties.keys();

        while (keys.hasMoreElements()) {
            final Object key = keys.nextElement();
            final Object value = tblProperties.__properties.get(key);

            if (value != null) {
                this.__properties.put(key, value);
            }
        }
    }

}
