/*
 * Parses one external-name record into a CVExternName and files it with the book manager that
 * matches its supporting book. The option word decides the layout. Plain names carry a sheet
 * number, a name string and a formula parsed from the rest of the record. OLE names carry a
 * four-byte storage id and a link string instead. Add-in and VBA names pass their new index back
 * to the active formula parser, while internal-reference names are built but never stored.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVSupBook;

public final class ExternNameRecord extends Record
{

    public ExternNameRecord(IBiffRecordReader reader, CVSupBook supBook)
    {
        super(reader);
        m_oleId = null;
        this.supBook = supBook;
    }

    public final void parse()
    {
        IBiffRecordReader reader = m_reader;
        int options = reader.readShort();
        // Bits 0 to 4 of the option word each set one flag; options 0x0A, for example, sets only
        // WantAdvise and Ole.
        m_bBuiltin = (options & 1) == 1;
        m_bWantAdvise = (options & 2) >> 1 == 1;
        m_bWantPict = (options & 4) >> 2 == 1;
        m_bOle = (options & 8) >> 3 == 1;
        m_bOleLink = (options & 16) >> 4 == 1;
        int k1 = 0;
        int k2 = 0;
        String s = null;
        boolean isOLE = m_bOle || m_bOleLink;
        if(!isOLE)
        {
            // k2 is the sheet number, used only when the name goes to the external tab list; for
            // OLE names it stays 0.
            k2 = reader.readShort();
            reader.skip(2);
            m_strExternalName = reader.isBiff7() ? reader.readString() : reader.readUnicode();
            CVFormulaImporter formulaParser = reader.getExternFormulaParser();
            // The extern parser is given the supporting book's position in the book's SupBook
            // list, then parses from the current position to the end of the record.
            formulaParser.setVbaSheetIndex(reader.getBook().m_SupBookMgr.getIndexOf(supBook));
            m_bNameFormula = formulaParser.getParsedExpr(reader.getRecord(), reader.getPos(), reader.getRecordLength());
        } else
        {
            
            // The same four bytes are read once as hex text and, after rewinding, again as an int.
            // m_oleId joins the hex in reverse read order, last byte first.
            String hexB4 = CVObjParser.toHexString(reader.readByte());
            String hexB3 = CVObjParser.toHexString(reader.readByte());
            String hexB2 = CVObjParser.toHexString(reader.readByte());
            String hexB1 = CVObjParser.toHexString(reader.readByte());
            reader.setPos(reader.getPos() - 4);
            k1 = reader.readInt();
            m_oleId = hexB1 + hexB2 + hexB3 + hexB4;
            s = reader.readUnicode();
            // A trailing byte is consumed and discarded.
            reader.readByte();
        }
        // For OLE names both the name text and the formula are still null at this point.
        CVExternName name = new CVExternName(m_strExternalName, m_bNameFormula, (short)options);
        if(isOLE)
        {
            name.setOle2StorageName(k1);
            name.setLinkName(s);
        }
        if(this.supBook.isAddInFunction())
        {
            int nAddinIndex = reader.getBook().m_AddinMgr.add(name);
            if(reader.getFormulaParser() != null)
                reader.getFormulaParser().addAddinIndex(nAddinIndex);
        } else
        if(this.supBook.isVbaFunction())
        {
            int nVbaIndex = reader.getBook().m_VbaMgr.add(name);
            if(reader.getFormulaParser() != null)
                reader.getFormulaParser().addVbaIndex(nVbaIndex);
        } else
        if(!this.supBook.isInternalReference())
        {
            name.setSheetIndex(k2);
            this.supBook.getExternTabMgr().add(name);
        }
    }

    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("[EXTERNNAME]\n");
        buf.append("    Builtin = ").append(m_bBuiltin).append('\n');
        buf.append("    WantAdvise = ").append(m_bWantAdvise).append('\n');
        buf.append("    WantPict = ").append(m_bWantPict).append('\n');
        buf.append("    Ole = ").append(m_bOle).append('\n');
        buf.append("    OleLink = ").append(m_bOleLink).append('\n');
        buf.append("    External Name = ").append(m_strExternalName).append('\n');
        buf.append("[/EXTERNNAME]\n");
        return buf.toString();
    }

    public String m_oleId;
    private CVSupBook supBook;
    private boolean m_bBuiltin;
    private boolean m_bWantAdvise;
    private boolean m_bWantPict;
    private boolean m_bOle;
    private boolean m_bOleLink;
    private String m_strExternalName;
    private byte m_bNameFormula[];
}
