/*
 * Reads the workbook's shared string table from SAX element callbacks and stores one
 * CVUnicodeString per si element in book.m_SharedStringTable. Si.start resets a text buffer and a
 * run array, each t piece appends text and records a run, and r brackets a working font copied
 * from font 0 that child elements such as b, sz or color change before the text arrives. All
 * actions share the outer fields, so they depend on elements arriving in document order. Text
 * inside rPh is not added to the string.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.text.Strun;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Importer for shared strings part
 */
public final class CVSharedStringsImporter extends XMLPartImporter implements ColorValues {
	
	CVBook book = null;
	/**
	 * When true, Si.end writes each string by index at strCount; otherwise it appends. Sst.start
	 * resets strCount to zero, and each finished si advances it.
	 */
	boolean isUniqueCountExsit = false;
	int strCount;
	
	/**
	 * Working text and run array of the current si; array slots at or beyond strunCount are spare
	 * capacity.
	 */
	StringBuffer m_strText;
	Strun[] m_ayRuns;
	/**
	 * Font of the current r element, or null outside one; the font-attribute actions write into
	 * it, so they need a surrounding r.
	 */
	CellFont m_CellFont = null;
	/**
	 * True while inside rPh, so T.handleString drops phonetic text.
	 */
	boolean isFontFormat;
	int strunCount;


	public CVSharedStringsImporter(CVBook book, XMLPartImporter parent, 
							CachedZipFile zipIn, String partName, DocumentSession session) 
	throws PartNotFoundException {
		super(parent, zipIn, partName, session);
		this.book = book;
	}


	/**
	 * These actions are single instances kept in the map for the whole import.
	 */
	protected final void initTagActions() {
		actions.put("sst", new Sst());
		actions.put("si", new Si());
		actions.put("t", new T());
		
		actions.put("phoneticPr", new PhoneticPr());
	}
	
	/**
	 * Builds a new action on each call and returns null for any other element name.
	 */
	protected final TagAction createTagAction(String qName) {
		if (qName.equals("sz")) return new Sz();
		else if (qName.equals("color")) return new Color();
		else if (qName.equals("rFont")) return new Rfont();
		else if (qName.equals("rPr"  )) return new Rpr();
		else if (qName.equals("rPh"  )) return new Rph();
		else if (qName.equals("r"    )) return new R();
		else if (qName.equals("b"    )) return new B();
		else if (qName.equals("family")) return new Family();
		else if (qName.equals("charset")) return new Charset();
		else if (qName.equals("scheme")) return new Scheme();
		else if (qName.equals("strike")) return new Strike();
		else if (qName.equals("vertAlign")) return new VertAlign();
		else return null;
	}
	
	//
	// tag actions
	//
	private final class Sst extends TagAction {
		public final void start(String qName, Attributes atts) throws SAXException {
			strCount = 0;
			String uniqueCount = atts.getValue("uniqueCount");
			if (uniqueCount != null) {
				isUniqueCountExsit = true;
				// Sizes the table in advance so that Si.end can place strings with set instead of
				// add.
				book.m_SharedStringTable.setCount(Integer.parseInt(uniqueCount));
			}
		}

		public final void end(String qName) throws SAXException {}
	}
	private final class Si extends TagAction {
		public final void start(String qName, Attributes atts) throws SAXException {
			m_strText = new StringBuffer();
			m_ayRuns = new Strun[10];
			strunCount = 0;
		}
		
		public final void end(String qName)
			throws SAXException {
			// An si with no appended text, such as an empty one or one holding only phonetic text,
			// is stored as empty text with no runs.
			if (m_strText.toString().equals("")) {
				
				m_strText.append("");
				m_ayRuns = null;
				CVUnicodeString unistr = new CVUnicodeString(m_strText.toString(), m_ayRuns);
				if (isUniqueCountExsit) {
					book.m_SharedStringTable.set(strCount++, unistr);
				} else {
					book.m_SharedStringTable.add(unistr);
				}
			} else {
				// Trim array
				Strun[] temp = new Strun[strunCount];
				System.arraycopy(m_ayRuns, 0, temp, 0, strunCount);
				m_ayRuns = temp;

				// Fewer than two runs are stored as null; e.g. <si><t>x</t></si> gives text x with
				// no runs, while two r elements holding ab and cd keep runs at positions 0 and 2.
				if (strunCount < 2) {
					m_ayRuns = null; 
				}
				CVUnicodeString unistr = new CVUnicodeString(m_strText.toString(), m_ayRuns);
				if (isUniqueCountExsit) {
					book.m_SharedStringTable.set(strCount++, unistr);
				} else {
					book.m_SharedStringTable.add(unistr);
				} 
				
				// Releases the buffers; the next Si.start allocates fresh ones.
				m_strText = null;
				m_ayRuns = null;
			}	
		}
	}
	
	private final class T extends StringTagAction {
		
		protected final void handleString(String ch) throws SAXException {
			if (!isFontFormat) {
				
				CellFontMgr fontFactory = book.getCellFontMgr();
				
				// Adds ten slots whenever the array is full, so an si can hold any number of text
				// pieces.
				if (m_ayRuns.length <= strunCount) {
					Strun[] temp = new Strun[m_ayRuns.length + 10];
					
					System.arraycopy(m_ayRuns, 0, temp, 0, m_ayRuns.length);
					
					m_ayRuns = temp;						
				}
				
				if (m_CellFont == null) {
					
					// Plain text outside r gets font index 0, and its position is the buffer
					// length after the append.
					m_strText.append(ch);
					short index = (short)m_strText.length();		
					m_ayRuns[strunCount] = new Strun(index, (short)0);
					
					strunCount++;
					
				} else {
					// Looks for an equal font in the manager; if none is found, a clone is passed
					// to getIndexOf, so later changes to m_CellFont do not reach the registered
					// font.
					int value = fontFactory.findIndexOf(m_CellFont);
					if (value == -1) {
						value = fontFactory.getIndexOf((CellFont)m_CellFont.clone());
					}
					 
					// The run starts at the buffer length before the append; e.g. after ab, the
					// next piece starts at 2.
					short m_startPos = (short)m_strText.length();
					m_strText.append(ch);
		
					m_ayRuns[strunCount] = new Strun(m_startPos, (short)value);
					
					strunCount++;
				}
			}
		}
	}
	private final class R extends TagAction {
		
		public final void start(String qName, Attributes atts) throws SAXException {
			// Each run starts from a copy of font 0, so attributes its rPr omits keep font 0's
			// values.
			m_CellFont = (CellFont)book.getCellFontMgr().get(0).clone();
		}
		
		public final void end(String qName) throws SAXException {
			m_CellFont = null; 
		}
	}
	private final class Rph extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			// T.handleString ignores text from start to end of this element.
			isFontFormat = true;
		}
		public final void end(String qName)
			throws SAXException {
			isFontFormat = false;
		}
	}
	private final class Rpr extends TagAction {
		public final void start(String qName, Attributes atts) throws SAXException {
						
		}
		public final void end(String qName)
			throws SAXException {
					
		}
	}

	private final class Rfont extends TagAction {		
		public final void start(String qName, Attributes atts)
			throws SAXException {			
			String m_strValue = atts.getValue("val");
			m_CellFont.setName(m_strValue);
		}
		public final void end(String qName) throws SAXException {}
	}
	private final class Charset  extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {

		}
		public final void end(String qName) 
			throws SAXException {
			
		}
	}
	private final class Family extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			String m_strValue = atts.getValue("val");
			if (m_strValue != null) {
				// Byte.parseByte throws for values outside -128 to 127.
				m_CellFont.setFamily(Byte.parseByte(m_strValue));
			}
		}
		public final void end(String qName) 
			throws SAXException {
					
		}
	}
	private final class Scheme extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
		
		}
		public final void end(String qName) 
			throws SAXException {
				
		}
	}
	private final class Sz extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			String m_strValue = atts.getValue("val");
			
			// Throws if val is missing or not a number; e.g. val 11 sets size 11.0.
			float m_nValue = Float.parseFloat(m_strValue);			
			
			m_CellFont.setSize(m_nValue);
		}
		public final void end(String qName) 
			throws SAXException {
				
		}
	}
	private final class B extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			m_CellFont.setBold(true);
		}
		public final void end(String qName) 
			throws SAXException {
				
		}
	}
	private final class VertAlign extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			// Values other than subscript or superscript leave the font unchanged.
			String m_strValue = atts.getValue("val");
			if( m_strValue != null) {
				if( m_strValue.equals("subscript")) {
					m_CellFont.setSub(true);
				} else if (m_strValue.equals("superscript")) {
					m_CellFont.setSuper(true);
				}
			}
		}
	}
	private final class Strike extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			m_CellFont.setStrike(true);
		}

	}
	private final class Color extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			// The colour becomes an index through XlsxReadUtil.getColorIndex, resolved against the
			// book.
			m_CellFont.setFontColor(XlsxReadUtil.getColorIndex(atts, book));
			
		}
		public final void end(String qName) throws SAXException {}
	}
	private final class PhoneticPr extends TagAction {
		public final void start(String qName, Attributes atts)
			throws SAXException {
			
		}
		public final void end(String qName) throws SAXException {}
	}
	
	
}
