/*
 * Writes a w:tblStylePr element for one conditional table-style override. The int type selects the
 * w:type attribute, for example 1 for firstRow. Then any of the paragraph, run, table, row and
 * cell properties that are set follow in that fixed order. The remaining members are plain
 * accessors for these parts.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_tblStylePr implements IStyleOverrideTypeValue, IXMLExporter
{
    /**
     * Selects the w:type value. It defaults to 0, which matches no case, so set_type must be
     * called with a value from 1 to 12 before export.
     */
    private int _type;

    private W_pPr _pPr = null;
    private W_rPr _rPr = null;
    private W_tblPr _tblPr = null;
    private W_trPr _trPr = null;
    private W_tcPr _tcPr = null;

    @Override
    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer xmlSerializer)
            throws InvalidFormatException, IOException
    {
        // Element name
        xmlSerializer.writeStartElement("w:tblStylePr");

        // attr
        switch (this._type)
        {
            // Values 1 to 12 map in order to firstRow, lastRow, firstCol, lastCol, band1Vert,
            // band2Vert, band1Horz, band2Horz, neCell, nwCell, seCell and swCell.
            case 1:
            {
                xmlSerializer.writeAttribute("w:type", "firstRow");
                break;
            }
            case 2:
            {
                xmlSerializer.writeAttribute("w:type", "lastRow");
                break;
            }
            case 3:
            {
                xmlSerializer.writeAttribute("w:type", "firstCol");
                break;
            }
            case 4:
            {
                xmlSerializer.writeAttribute("w:type", "lastCol");
                break;
            }
            case 5:
            {
                xmlSerializer.writeAttribute("w:type", "band1Vert");
                break;
            }
            case 6:
            {
                xmlSerializer.writeAttribute("w:type", "band2Vert");
                break;
            }
            case 7:
            {
                xmlSerializer.writeAttribute("w:type", "band1Horz");
                break;
            }
            case 8:
            {
                xmlSerializer.writeAttribute("w:type", "band2Horz");
                break;
            }
            case 9:
            {
                xmlSerializer.writeAttribute("w:type", "neCell");
                break;
            }
            case 10:
            {
                xmlSerializer.writeAttribute("w:type", "nwCell");
                break;
            }
            case 11:
            {
                xmlSerializer.writeAttribute("w:type", "seCell");
                break;
            }
            case 12:
            {
                xmlSerializer.writeAttribute("w:type", "swCell");
                break;
            }
            default:
            {
                // Unlike the other files here, ASSERT is called without a DEBUG check. If it
                // returns, the element is still written without a w:type attribute.
                JDebug.ASSERT((false), "Invalid Value", true); //$NON-NLS-1$
                break;
            }
        }

        // Null parts are skipped; the ones present are written in the order pPr, rPr, tblPr, trPr,
        // tcPr.
        if (this._pPr != null)
        {
            // The paragraph properties are exported with no section properties.
            this._pPr.exportXML(wDoc, xmlSerializer, null);
        }
        if (this._rPr != null)
        {
            this._rPr.exportXML(wDoc, xmlSerializer);
        }
        if (this._tblPr != null)
        {
            this._tblPr.exportXML(wDoc, xmlSerializer);
        }
        if (this._trPr != null)
        {
            this._trPr.exportXML(wDoc, xmlSerializer);
        }
        if (this._tcPr != null)
        {
            this._tcPr.exportXML(wDoc, xmlSerializer);
        }

        xmlSerializer.writeEndElement();
    }

    public final W_pPr get_pPr()
    {
        return this._pPr;
    }

    public final void set_pPr(W_pPr _pPr)
    {
        this._pPr = _pPr;
    }

    public final W_rPr get_rPr()
    {
        return this._rPr;
    }

    public final void set_rPr(W_rPr _rPr)
    {
        this._rPr = _rPr;
    }

    public final W_tblPr get_tblPr()
    {
        return this._tblPr;
    }

    public final void set_tblPr(W_tblPr _tblPr)
    {
        this._tblPr = _tblPr;
    }

    public final W_tcPr get_tcPr()
    {
        return this._tcPr;
    }

    public final void set_tcPr(W_tcPr _tcPr)
    {
        this._tcPr = _tcPr;
    }

    public final W_trPr get_trPr()
    {
        return this._trPr;
    }

    public final void set_trPr(W_trPr _trPr)
    {
        this._trPr = _trPr;
    }

    public final int get_type()
    {
        return this._type;
    }

    /**
     * Any int is stored; only 1 to 12 produce a type attribute on export.
     */
    public final void set_type(int type)
    {
        this._type = type;
    }
}
