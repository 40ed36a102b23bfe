/*
 * Parses an EXTERNSHEET record in one of two layouts. Under BIFF7 it reads a single entry: it
 * builds a supporting book from an encoded path, marks it as add-in, internal or VBA, and resolves
 * the named sheet to an index stored in exSheetIndex. Otherwise it reads a counted list of XTI
 * entries. The book's XTI manager is first sized to that count, and each entry is then placed both
 * in m_XTI and at the same position in that manager.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

public final class ExternSheetRecord extends Record
{

    public ExternSheetRecord(IBiffRecordReader reader, int where)
    {
        super(reader);
        m_nXTI = 0;
        m_where = where;
    }

    public final void parse()
    {
        IBiffRecordReader reader = m_reader;
        if(reader.isBiff7())
        {
            // The positional read is compared with two fixed codes: 14849 marks an add-in and 1025
            // an internal reference.
            int sup = reader.readShort(reader.getPos());
            supbook = new CVSupBook(reader.getBook());
            boolean isAddin = sup == 14849;
            boolean isInternalReference = sup == 1025;
            // The byte read here supplies the length of the encoded name.
            CVEncodedUnicodeString encodedFileName = reader.readEncodedUnicode(reader.readByte());
            String fileName = encodedFileName.getText();
            String sheetName = null;
            // Text without ']' is a plain sheet name in this book. Otherwise the encoded name
            // becomes the text from the second character up to the last ']', and the sheet name is
            // whatever follows it: "[B.xls]S1" gives "B.xls" and "S1".
            if(fileName.indexOf("]") == -1)
            {
                isInternalReference = true;
                sheetName = fileName;
            } else
            {
                encodedFileName.setText(fileName.substring(1, fileName.lastIndexOf(93)));
                sheetName = fileName.substring(fileName.lastIndexOf(93) + 1);
            }
            boolean isVbaFunction = false;
            // The test runs on the full text as read, because setText above does not shorten
            // fileName.
            if(fileName != null && fileName.length() > 8 && fileName.substring(0, 8).equals("Analysis"))
                isVbaFunction = true;
            supbook.setAddInFunction(isAddin);
            supbook.setInternalReference(isInternalReference);
            supbook.setVbaFunction(isVbaFunction);
            int index = supbook.addTabName(sheetName);
            CVXTIMgr xtiMgr = reader.getBook().m_xtiMgr;
            if(isInternalReference)
            {
                // The sheet is looked up only when m_where is 1; otherwise exSheetIndex stays 0.
                // If no sheet name matches, index keeps the tab index returned by addTabName.
                if(m_where == 1)
                {
                    String names[] = reader.getBook().getSheetNameList();
                    for(int j = 0; j < names.length; j++)
                    {
                        String name = names[j];
                        if(!name.equals(sheetName))
                            continue;
                        index = j;
                        break;
                    }
    
                    exSheetIndex = reader.getBook().findExternSheetIndex(index, index);
                }
            } 
            else
            {
            	supbook.setEncodedFileName(encodedFileName);
            	
            	int indexToUse = index;
            	
            	// Look up the sheet's actual index in the external book; -1 when no sheet matches.
            	try
            	{
            		String[] sheetNames = CVBaseFilterUtility.getExternBook(reader.getBook().getBookInfo(), supbook).getSheetNameList();
            		supbook.setTabNames(sheetNames);
            		supbook.setTabCount(sheetNames.length);
            		int matched = -1;
            		// The loop does not stop at a match, so when names repeat the last match wins.
            		for (int i = 0; i < sheetNames.length; i++)
            		{
            			if (sheetNames[i].equals(sheetName))
            			{
            				matched = i;
            			}
            		}
            		index = indexToUse = matched;
            	}
            	catch (Exception e)
            	{
            		// keep the supbook's tab index
            	}

            	// Both index arguments hold the matched position, or both hold the supbook tab
            	// index when loading the external book failed.
            	exSheetIndex = xtiMgr.getIndexOf(reader.getBook().m_SupBookMgr.getIndexOf(supbook), index, indexToUse);
            }
        } else
        {
            // Each entry is three shorts: supporting book, first tab and last tab.
            m_nXTI = reader.readShort();
            m_XTI = new CVXTI[m_nXTI];
            reader.getBook().m_xtiMgr.setCount(m_nXTI);
            for(int i = 0; i < m_nXTI; i++)
            {
                int supbook = reader.readShort();
                int index1 = reader.readShort();
                int index2 = reader.readShort();
                CVXTI xti = new CVXTI(supbook, index1, index2);
                m_XTI[i] = xti;
                reader.getBook().m_xtiMgr.set(i, xti);
            }

        }
    }

    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[EXTERNSHEET]\n");
        sb.append("    Count of XTI : ").append(m_nXTI).append('\n');
        // m_XTI stays null after a BIFF7 parse, so in that case only the count line is printed.
        if(m_XTI != null)
        {
            for(int i = 0; i < m_XTI.length; i++)
            {
                sb.append("    ").append(m_XTI[i].toString()).append('\n');
            }

        }
        sb.append("[/EXTERNSHEET]\n");
        return sb.toString();
    }

    public CVSupBook supbook;
    public int exSheetIndex;
    private CVXTI m_XTI[];
    private int m_nXTI;
    private int m_where;
}
