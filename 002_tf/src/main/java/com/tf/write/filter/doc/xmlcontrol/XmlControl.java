/*
 * Copies data from a WordDoc into a write-model Document. controlFonts sets the default RFonts
 * from the style sheet's standard font slots and turns each valid FFN entry into a Font in the
 * properties pool. controlBody walks the SEP list in order: for each section it sets run and
 * section properties on the WordDoc over that section's offsets, then has a new XCSection build
 * the content into the chosen story. After every section is built, it recomputes element positions
 * in all story kinds, then bookmark and annotation positions.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.base.TFLog;
import com.tf.write.filter.Debug;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.FontInfo;
import com.tf.write.filter.doc.SectionDocument;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.FFN;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.w.W_panose_1;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.util.ElementIterator;

public final class XmlControl {
	/**
	 * Source being read; the no-argument constructor leaves it null, so it must be assigned before
	 * either control method runs.
	 */
	public WordDoc __worddoc;
	/**
	 * Target model that receives fonts, stories and positions; it must also be set before use.
	 */
	public Document document;
	
	public XmlControl() {}

	public XmlControl(WordDoc wordDoc, Document document) {
		this.__worddoc = wordDoc;
		this.document = document;
	}
	
/*-----------------------------------------------------------------------------------------*/
	public void controlFonts() {
		FontInfo fontInfo = __worddoc.getFontInfo();
		Fonts fonts = document.getPropertiesPool().fonts;
		
		if (fontInfo != null) {
			// Setting default font
			int[] arrRtfcStandardChpStsh;
			// Slots 0, 1 and 2 are read without a length check, so the array must hold at least
			// three entries; slot 3 is read only when present.
			arrRtfcStandardChpStsh = __worddoc.getStyles()._stshi._rgftcStandardChpStsh;
			
			// The pool's default RFonts object is changed in place; a slot whose name lookup
			// returns null keeps its current value.
			RFonts rFonts = document.getPropertiesPool().fonts.getDefaultFonts(true);
			String str = null;
			str = fontInfo.getFontName(arrRtfcStandardChpStsh[0]);
			if (str != null) {
				rFonts.ascii = str;
			}
			str = fontInfo.getFontName(arrRtfcStandardChpStsh[1]);
			if (str != null) {
				rFonts.fareast = str;
			}
			str = fontInfo.getFontName(arrRtfcStandardChpStsh[2]);
			if (str != null) {
				rFonts.hansi = str;
			}
			if(arrRtfcStandardChpStsh.length > 3) {
			str = fontInfo.getFontName(arrRtfcStandardChpStsh[3]);
			if (str != null) {
				rFonts.cs = str;
			}
			}
			
			int nCount = fontInfo.m_pFFNArray.size();
			if (nCount > 0) {
				FFN ffn = null;
				
				for (int i=0; i<nCount; i++) {
					ffn = fontInfo.m_pFFNArray.get(i);
					// Null entries and entries failing isVaild are skipped, so the pool can gain
					// fewer fonts than nCount.
					if (ffn != null && ffn.isVaild()) {
						Font font = new Font();
						
						String strFontName = ffn.getFontName();
						if (strFontName != null && strFontName.length() > 0) {
							font.setName(strFontName);
						}
						String strAltFontName = ffn.getAltFontName();
						if (strAltFontName != null && strAltFontName.length() > 0) {
							font.setAltName(strAltFontName);
						}
						
						W_panose_1 w_panose_1 = new W_panose_1(ffn._panose);
						int size = w_panose_1.getSize();
						byte[] bytes = new byte[size];
						
						boolean bool = false;
						// Each byte comes from two characters of the panose string at i2*2, read
						// as hex, e.g. "0A" gives 10; a pair above 7F, such as "FF" giving 255,
						// makes Byte.parseByte throw, which is caught like any other bad pair.
						for (int i2=0; i2<size; i2++) {
							String subStr = null;
							subStr = w_panose_1.toString().substring(i2*2, (i2*2)+2);
							
							try {
								bytes[i2] = Byte.parseByte(String.valueOf(Integer.parseInt(subStr, 16)));
							} catch (NumberFormatException e) {
								TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : "+w_panose_1);
								bool = true;
							}
						}
						// One bad pair drops the whole panose rather than storing a partly filled
						// array.
						if (bool == false) {
							font.setPanose(new Panose1(bytes));
						}
						
						short charset = ffn._chs;
						// A charset of -1 counts as absent and leaves the Font's charset unset.
						if (charset != -1) {
							font.setCharset(charset);
						}
						
						String fontFamilyStr = null;
						// Family codes 0 to 5 map to names; any other value asserts in debug
						// builds and falls back to "Auto", so a family name is always set.
						switch(ffn._ff) {
						case 0:
							fontFamilyStr = "Auto";
							break;
						case 1:
							fontFamilyStr = "Roman";
							break;
						case 2:
							fontFamilyStr = "Swiss";
							break;
						case 3:
							fontFamilyStr = "Modern";
							break;
						case 4:
							fontFamilyStr = "Script";
							break;
						case 5:
							fontFamilyStr = "Decorative";
							break;
						default:
							if (Debug.DEBUG) {
								Debug.ASSERT(false, "FFN: ff  Invalid Value "+(int) ffn._ff, true);
							}
							fontFamilyStr = "Auto";
							break;
						}
						
						if (fontFamilyStr != null && fontFamilyStr.length() > 0) {
							font.setFamilyName(fontFamilyStr);
						}
						
						Boolean notTrueType;
						// The flag is inverted: a TrueType flag that is on yields notTrueType
						// FALSE, and off yields TRUE.
						notTrueType = (Util.isONOrOFF(ffn._fTrueType)) ? Boolean.FALSE : Boolean.TRUE;
						if (notTrueType != null) {
							font.setNotTrueType(notTrueType);
						}
						
						short pitch = ffn._prq;
						// Only pitch values 0, 1 and 2 are stored; any other value leaves the
						// Font's pitch unset.
						switch (pitch) {
						case 0:
						case 1:
						case 2:
							font.setPitch(pitch);
							break;
						default:
							if (Debug.DEBUG) {
								Debug.ASSERT(false, "Invalid Pitch Value...", true);
							}
							break;
						}
						
						Sig sig = new Sig(ffn.get_sig_usb_0(),
								ffn.get_sig_usb_1(),
								ffn.get_sig_usb_2(),
								ffn.get_sig_usb_3(),
								ffn.get_sig_csb_0(),
								ffn.get_sig_csb_1());
						
						font.setSig(sig);
						
						// A valid entry is added even when its name and alternate name were empty
						// and left unset.
						fonts.addFont(font);
					}
				}
			}
		}
	}	// end of controlFonts()	
/*-----------------------------------------------------------------------------------------*/
	
	public void controlBody(int storyType) {
		// One FieldInfo is shared by every XCSection below, so field state carries across section
		// boundaries.
		FieldInfo fieldInfo = new FieldInfo();
		// Each section starts where the previous one ended; the first starts at section 0's
		// offset.
		TextOfOffset trueTopOffset = __worddoc.getTextOfOffset_section(0);
		TextOfOffset trueBottomOffset = null;
		SectionDocument sectDoc = __worddoc.getSectDoc();
		final int sectionCount = sectDoc.m_pSEPs.size();
		Story story = document.getStory(storyType);
		SEP sep;
		for (int i=0; i<sectionCount; i++) {
			TextOfOffset start;
			TextOfOffset end;
			
			start = trueTopOffset;
			// Run properties are bounded by getTextOfOffset_section_1, while section properties
			// and content use getTextOfOffset_section at 201, so the two ranges can end at
			// different offsets.
			end = __worddoc.getTextOfOffset_section_1(i+1);
			// Set charProperties
			__worddoc.getCharBound(end._offset);
			__worddoc.setRunProperties(start, end);
			
			// Set sectionProperties
			trueBottomOffset = __worddoc.getTextOfOffset_section(i+1);
			sep = sectDoc.getSEP(i);
			// The section's SEP is installed on the WordDoc before setSectionProperties is applied
			// to the section's range.
			__worddoc.setSEP(sep);
			__worddoc.setSectionProperties(start, trueBottomOffset);
			
			if (JDebug.DUMP) dumpBound(i, start, trueBottomOffset);
			new XCSection(__worddoc, document, i, fieldInfo).startSection(start, trueBottomOffset, story);
			// The bottom of section i becomes the top of section i+1.
			trueTopOffset = trueBottomOffset;
		}
		
		// no section was handled by the loop
		if(trueBottomOffset == null) {
			// Reached only when the loop ran zero times; it builds a single section using
			// sectionCount - 1 as the index.
			int lastSectStart = sectionCount - 1;
			trueBottomOffset = __worddoc.getTextOfOffset_section(lastSectStart + 1);
			sep = sectDoc.getSEP(lastSectStart);
			__worddoc.setSEP(sep);
			__worddoc.setSectionProperties(trueTopOffset, trueBottomOffset);
			if (JDebug.DUMP) dumpBound(lastSectStart, trueTopOffset, trueBottomOffset);
		    new XCSection(__worddoc, document, lastSectStart, fieldInfo).startSection(trueTopOffset, trueBottomOffset, story);
		}
		
		
		final Document doc = document;
		// Positions are recomputed only after every section is built, so they cover the full
		// content of each story.
		updateElementPosition(doc.getStory(doc.getMainStory()));
			
		// A null ID array means the document has no stories of that kind, and the block is
		// skipped.
		if(Document.getStoryIDs(doc.getHdrFtrStories()) != null) {
			int[] ids = Document.getStoryIDs(doc.getHdrFtrStories());
			for(int i : ids) {
				updateElementPosition(doc.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(doc.getTextBoxStories()) != null) {
			int[] ids = Document.getStoryIDs(doc.getTextBoxStories());
			for(int i : ids) {
				updateElementPosition(doc.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(doc.getFntEntStories()) != null) {
			int[] ids = Document.getStoryIDs(doc.getFntEntStories());
			for(int i : ids) {
				FtnEdnStory ftnEdnStory = (FtnEdnStory)doc.getStory(i);
				updateElementPosition(ftnEdnStory);
				// Footnote/endnote and comment stories also refresh their own positions after
				// their elements are updated.
				ftnEdnStory.updatePosition();
			}			
		}
				
		if(Document.getStoryIDs(doc.getCommentStories()) != null) {
			int[] ids = Document.getStoryIDs(doc.getCommentStories());
			for(int i : ids) {
				CommentStory cmntStory = (CommentStory)doc.getStory(i);
				updateElementPosition(cmntStory);
				cmntStory.updatePosition();
			}
		}
		
		// ------------------------------------------------------------
		// update the char position of bookmarks and annotations.
		// ------------------------------------------------------------
		doc.getBookmarkManager().updatePosition();
		// Bookmarks and annotations are updated last, after every story's element positions.
		doc.getAnnotationManager().updatePosition(doc);
	}
	
	/**
	 * Visits every element under the root in ElementIterator order until next returns null; leaves
	 * recompute their positions, and at each non-leaf element the memory check can throw
	 * OutOfMemoryError, which aborts controlBody.
	 */
	private static void updateElementPosition(Story story) {
		final Story.Element elem = story.rootElement;
		ElementIterator eleItr = new ElementIterator(elem);
		LOOP:
		while(true) {
			final Story.Element next = eleItr.next();
			if(next == null)
				break LOOP;
								
			if(next instanceof Story.LeafElement) {
				Story.LeafElement leaf = (Story.LeafElement)next;
				leaf.updatePosition();
				continue LOOP;
			}
			
			WriteMemoryManager instance = WriteMemoryManager.getInstance();
			
            if ( !instance.isEnoughMemory() ) {        
                throw new OutOfMemoryError( "Out of memory on updateElementPostion - PlainTextReader" );                   
            }

		}
	}
	
	/**
	 * Prints the section index with the start and end piece index and hex offset; callers already
	 * test JDebug.DUMP, and the check is repeated here.
	 */
	private static void dumpBound(int idx, TextOfOffset o1, TextOfOffset o2) {
		if (JDebug.DUMP) {
			System.out.println("---------"+idx);
			System.out.println("section  start( "+o1._iPCD+" ) : "+Integer.toHexString(o1._offset)+"  end( "+o2._iPCD+" ) : "+Integer.toHexString(o2._offset));
		}
	}
}	// end of class
