/*
 * Walks a range of Word binary text one paragraph at a time and builds model elements under a
 * parent element. separateParagraph asks WordDoc for each paragraph's bounds. It hands table
 * paragraphs to XCTable, and fills a new w_p element through XCParagraph for every other
 * paragraph. Before that, it emits any annotation or bookmark entries found at the paragraph start
 * through XCBookmark. Subclasses must set __worddoc before calling in.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML;

/**
 * 문단 단위로 분리 작업 수행
 */
public abstract class SepParagraph {
	
	/**
	 * Source of paragraph bounds, properties and annotation data; it is null until a subclass
	 * assigns it, so calling separateParagraph before that throws NullPointerException.
	 */
	protected WordDoc __worddoc;
	
	
    /**
     * Field state handed to every XCParagraph created in the loop; separateParagraph_sect replaces
     * it for this and all later calls.
     */
    protected FieldInfo __fieldInfo = new FieldInfo();
	
	protected boolean __fRMarkDelParagraph = false;		// if (문단이 지워졌다면) true
	
	/**
	* 주어진 FieldInfo 로 섹션 본문의 문단을 분리한다
	*/
	protected final void separateParagraph_sect(Element parent, TextOfOffset startText, TextOfOffset endText, FieldInfo fieldInfo, int robjectType) {
		// The object type passed on is always 0, whatever robjectType holds.
		this.__fieldInfo = fieldInfo;
		this.separateParagraph(parent, startText, endText, 0);
	}	
	
	protected final void separateParagraph(Element parent, TextOfOffset startText, TextOfOffset endText, int robjectType) {
		// Only the first paragraph's end is found from startText; each later bound is searched
		// from the previous paragraph's end.
		TextOfOffset currFinalText = __worddoc.getParagraphBoundTextAndSetNormalProperties(startText, endText);
		TextOfOffset paragraphStartText = startText;
		TextOfOffset paragraphEndText = currFinalText;
		
		// 단편 로딩을 위한 것
		Document document = parent.story.document;
		int mainStoryId = document.getMainStory();
		int currStoryId = parent.story.id;
		boolean isFastLoading = __worddoc.getIFastLoadingListener() != null;
		
		while (isSepPara(paragraphStartText, paragraphEndText, endText)) {
			
			__worddoc.setParaPropertiesFastsave(paragraphStartText, paragraphEndText);
			FieldInfo currFieldInfo = this.__fieldInfo; // Field 처리
				
			if (JDebug.DUMP) {
				String str = "Section";
				switch(robjectType) {
					case 0 : str = "Section"; break;
					case 1 : str = "Header"; break;
					case 2 : str = "Footnote"; break;
					case 3 : str = "Annotation"; break;
					case 4 : str = "Micro"; break;
					case 5 : str = "Endnote"; break;
					case 6 : str = "Textbox"; break;
					case 7 : str = "Header Texbox"; break;

					default:
						if(JDebug.DEBUG){
							JDebug.ASSERT(false,"Invalid value", true);
						}
						
						str = "???"; break;
				}
				
				System.out.println(str + "  paragraph  start( " +  paragraphStartText._iPCD + " ) : " + 
				Integer.toHexString(paragraphStartText._offset) + "  end( " +
				paragraphEndText._iPCD + " ) : " +
				Integer.toHexString(paragraphEndText._offset) + "--------------------");
			}
			
			// atn sepratate
			setParaBookmark((BranchElement)parent, paragraphStartText._cCh, __worddoc);
			
			// table touch
			
			if(__worddoc.getPAP().get_fInTable() != null) {
				// make one cell
				//  if fInTable is true call separate table
				XCTable sepTb = new XCTable(__worddoc, parent.story.document, robjectType);
				sepTb.__fBody = true;			// 테이블의 나머지 부분 구분자
				
				// check table styleID
				if(sepTb.__pap.get_tableStyleInfo() != null) {
					sepTb.__tableStyleId = sepTb.__pap.get_tableStyleInfo()._istd;
				}
				
				// call separate table				
				sepTb.__endText = sepTb.separateParagraph(parent, paragraphStartText, paragraphEndText, endText);
				// A table spans several paragraphs, so the end that XCTable returns replaces this
				// paragraph's end and the loop resumes after the whole table.
				paragraphEndText = sepTb.__endText;
			} else {
				// -- paragraph
				// call separate paragraph
				
				Story story = parent.story;
				BranchElement sec = story.createBranchElement(XML.Tag.w_p, parent);
				parent.add(sec);
				
				XCParagraph paragraph = new XCParagraph(__worddoc, parent.story.document, currFieldInfo, robjectType);
				paragraph.startParagraph(sec, paragraphStartText,paragraphEndText);
			}
			
			// This is computed only after a table may have moved paragraphEndText, so the next
			// paragraph starts past the table rather than inside it.
			TextOfOffset nextParaEndText = __worddoc.getParagraphBoundTextAndSetNormalProperties(paragraphEndText, endText);
			
//			 단편로딩 
			if (mainStoryId == currStoryId && isFastLoading) {
				Element lastEl = parent.getElement(parent.getElementCount() - 1);
				__worddoc.fireLoadedElement(lastEl);
			}
			
			paragraphStartText = paragraphEndText;
			paragraphEndText = nextParaEndText;
		}
	}
	
	/**
	 * Emits every annotation or bookmark entry at paraStart, but skips table paragraphs. The loop
	 * ends only when get_AtnInfo returns null, so it depends on that call moving past each entry
	 * it returns.
	 */
	private void setParaBookmark(BranchElement sec, int paraStart, WordDoc worddoc)
	{
		// if table then pass
		if(__worddoc.getPAP().get_fInTable() != null)
			return;
		
		while (true)
		{
			// 해당 위치의 annotation 정보가 없으면 종료
			AtnInfo atnInfo = __worddoc.get_AtnInfo(paraStart);
			if (atnInfo == null) return;
	      
			// set tag
	    	XCBookmark.setParaBookmark(atnInfo, sec, worddoc);
		}      
	}
	
	/**
	 * The loop continues while end exists and curr lies before the range's final position, e.g.
	 * curr._cCh 40 against currFinal._cCh 120 gives true, while 120 against 120 gives false.
	 */
	public static boolean isSepPara(TextOfOffset curr, TextOfOffset end, TextOfOffset currFinal) {
		if (end == null) {
			return false;
		}
		return (curr._cCh < currFinal._cCh);
	}
}
