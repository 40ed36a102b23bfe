/*
 * Reads a spreadsheet comments part through tag actions and turns each comment into a CommentData
 * holding its anchor cell, its plain text and an array of formatting runs. A comment tag resets
 * the shared buffers, and each r tag starts a font copied from the book's first font. The b, i,
 * sz, color and rFont tags change that font. The t tag then appends its text and records a run
 * that points at a matching entry in the book's font manager. When a comment ends, its runs are
 * trimmed to the used count and the comment is added to commentDataList, which exists only once a
 * commentList tag has started.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CommentImporter extends XMLPartImporter {
	
	/**
	 * Comment being built between the start and end of a comment tag; it is null outside one.
	 */
	private CommentData commentData;
	
	/**
	 * Finished comments in document order; each time a commentList tag starts, this is replaced by
	 * a new empty list.
	 */
	List<CommentData> commentDataList;
	
	/**
	 * Plain text of the current comment; each run's start offset is this buffer's length before
	 * the run's text is appended.
	 */
	StringBuffer m_strText;
	
	/**
	 * Run slots of the current comment, written at index strunCount; it starts with 100 slots and
	 * the t action grows it by 10 when it is full.
	 */
	Strun[] m_ayRuns;
	int strunCount;
	/**
	 * Font of the run being read; it is set at r start, changed by the property tags and cleared
	 * to null when the run ends.
	 */
	CellFont m_CellFont;
		
	CVSheet sheet;
	
	public CommentImporter(XMLPartImporter parent, CachedZipFile zipFile,
			String partName, CVSheet xlSheet, DocumentSession session)
	throws PartNotFoundException {
		super(parent, zipFile, partName, session);
		
		this.sheet = xlSheet;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void init(String partName) throws PartNotFoundException {
		// Parts are located under the xl/ folder, and only the file name is taken from partName.
		path = "xl/";
		name = CVBaseUtility.extractNameFromPath(partName);
	}

	/**
	 * {@inheritDoc}
	 */
	protected final void initRelationships() throws PartNotFoundException {
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void initTagActions() {
		
		// The comments, authors, author, text, rPr, u and family tags are registered with actions
		// whose start and end do nothing, so author names, underline and font family are not kept.
		actions.put("comments", new Comments());
		actions.put("authors", new Authors());
		actions.put("author", new Author());
		actions.put("commentList", new CommentList());
		actions.put("comment", new Comment());
		actions.put("r", new R());
		actions.put("text", new Text());
		actions.put("rPr", new RPr());
		actions.put("b", new BoldAction());
		actions.put("i", new ItalicAction());

		{			
			actions.put("u", new UnderlineAction2());
			actions.put("sz", new FontSizeAction2());
			actions.put("color", new Color());
			actions.put("rFont", new Rfont());
			actions.put("family", new Family());
			actions.put("t", new RunTextAction());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected final TagAction createTagAction(String qname) {
		// No actions are made on demand; every handled tag is registered in initTagActions.
		return null;
	}
	
	private final class Comments extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public final void start(String tag, Attributes attrs) throws SAXException {
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class Authors extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public void end(String tag) throws SAXException {
		}
	}
	
	private final class Author extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public void end(String tag) throws SAXException {
		}
	}
	
	private final class CommentList extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			// Comment tags are expected inside commentList, since Comment.end adds to the list
			// created here.
			commentDataList= new ArrayList<CommentData>();
		}

		public void end(String tag) throws SAXException {
		}
	}
	
	private final class Comment extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			// Each comment gets fresh text and run buffers and a zero count, so nothing from the
			// previous comment is mixed in.
			commentData = new CommentData();
			m_strText = new StringBuffer();
			m_ayRuns = new Strun[100];
			strunCount = 0;
	        
	        // The ref address is parsed against this sheet, and only the range's first row and
	        // column are kept as the comment's cell; without ref, row and col keep CommentData's
	        // defaults.
	        String eaRef = attrs.getValue("ref");

	        if (eaRef != null) {
	        	CVRange range = new CVRange();
	        	RangeParser.parseRefString(sheet, range, 0, 0, eaRef, false);

	        	commentData.row = range.getRow1();
	            commentData.col = range.getCol1();
	        }
		}

		public void end(String tag) throws SAXException {
			// Trims the run array to the strunCount slots in use; for example, 3 runs in a
			// 100-slot array become a 3-element array.
			Strun[] ayRuns = new Strun[strunCount];
			
            System.arraycopy(m_ayRuns, 0, ayRuns, 0, strunCount);
            m_ayRuns = ayRuns;
            
            commentData.comment= m_strText.toString();
            commentData.struns= m_ayRuns;
            
            commentDataList.add(commentData);
            // Clearing the shared state here leaves nothing for the next comment to reuse.
            commentData= null;
            m_strText= null;
            m_ayRuns= null;
		}
	}
	
	private final class R extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			
			// Each run starts from a clone of font 0 of the book, so the property tags change only
			// this copy and not the book's stored font.
			m_CellFont = (CellFont) sheet.getBook().getCellFontMgr().get(0).clone();
		}

		public final void end(String tag) throws SAXException {
			// The t action writes the run's slot at the current strunCount, so advancing the count
			// when the run ends gives the next run its own slot.
			strunCount++;
			m_CellFont= null;
		}
	}
	
	private final class Text extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public void end(String tag) throws SAXException {
		}
	}
	
	private final class RPr extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public void end(String tag) throws SAXException {
		}
	}
	
	private final class BoldAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			m_CellFont.setBold(true);
		}

		public final void end(String tag) throws SAXException {
		}
	}	
	
	private final class ItalicAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			m_CellFont.setItalic(true);
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class UnderlineAction2 extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class FontSizeAction2 extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			// A missing val makes Float.parseFloat throw NullPointerException, and a non-numeric
			// one makes it throw NumberFormatException.
			String value = attrs.getValue("val"); //$NON-NLS-1$
			float size = Float.parseFloat(value);
			m_CellFont.setSize(size);
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class Color extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			short colorindex;
		    // The short index from XlsxReadUtil is narrowed to a byte for setFontColor.
		    colorindex = XlsxReadUtil.getColorIndex(attrs, sheet.getBook());         
		    m_CellFont.setFontColor((byte) colorindex);
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class Rfont extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
			String strName;
		    strName = attrs.getValue("val");
		    m_CellFont.setName(strName);
		}

		public final void end(String tag) throws SAXException {
		}
	}
	
	private final class Family extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		public void start(String tag, Attributes attrs) throws SAXException {
		}

		public final void end(String tag) throws SAXException {			
		}
	}
		
	private final class RunTextAction extends TagAction {
		
		String text = null;
		
		public final void start(String tag, Attributes attrs) throws SAXException {
			// Starts from an empty string so the concatenation in characters never begins from
			// null.
			text = new String();
		}

		public final void end(String tag) throws SAXException {
			int iIndexOf;
			          
			CellFontMgr cellFontMgr = sheet.getBook().getCellFontMgr();
	            
            // Text outside any r element has no current font; it is appended as a run with start 0
            // and font index 0, and the count advances here because no r end will do it.
            if (m_CellFont == null) {
                m_strText.append(text);
                m_ayRuns[strunCount] = new Strun((short) 0, (short) 0);
        		strunCount++;
            } else {
                // Reuses an equal font already in the manager; when findIndexOf reports -1, a
                // clone of the run font is passed to getIndexOf, and that result becomes the run's
                // font index.
                iIndexOf = cellFontMgr.findIndexOf(m_CellFont);
                if (iIndexOf == -1) {
                    iIndexOf = cellFontMgr.getIndexOf((CellFont) m_CellFont.clone());
                }
                // Start offset of this run; for example, after "Hello" the buffer holds 5 chars,
                // so a following run "World" starts at 5.
                short index = (short) m_strText.length();
                m_strText.append(text);
                
                // When every slot is in use, the array grows by 10 and the old runs are copied
                // over, for example from 100 to 110 slots.
                if (m_ayRuns.length <= strunCount) {
                    Strun[] tmpRuns = new Strun[m_ayRuns.length + 10];
                    System.arraycopy(m_ayRuns, 0, tmpRuns, 0, m_ayRuns.length);
                    m_ayRuns = tmpRuns;
            	}
                m_ayRuns[strunCount] = new Strun(index, (short) iIndexOf);
                text = null;
            }
		}
		
	    public final void characters(String text) throws SAXException {
	        if (text != null) {
	            // Character data can arrive in several calls, so each chunk is appended to the run
	            // text.
	            this.text += text;
	        }
	    }
	}
}
