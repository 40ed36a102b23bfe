package com.tf.write.filter.doc.xmlcontrol;

import com.tf.base.TFLog;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;

/**
 * section 의 header 와 footer story 를 생성한다.
 * 
 */
public final class XCHeaderAndFooter extends SepParagraph {
	
	/**
	 * Document
	 */
	private Document document = null;
	
	/**
	 * section 번호 - index
	 * 이것은 header 와 footer 를 어느 section 에 적용시켜야 하는 지 아니다.
	 */
	private int sectionIndex = 0;
	
	/**
	 * header 와 footer 의 story ID 를 적용할 SectionProperties.
	 * 
	 */
	private SectionProperties sectPr = null;
	
	/**
	 * constructor
	 */
	public XCHeaderAndFooter(WordDoc a_worddoc, SectionProperties a_sectPr, int a_i, Document a_document) {
		
		this.__worddoc					=	a_worddoc;
		this.sectionIndex 				=	a_i;
		this.document = a_document;
		this.sectPr = a_sectPr;
	}//%% Function:XCHeaderAndFooter %%
	
	/**
	 * Header And Footer 의 type 정하기
	 */
	public final void startHdrAndFtr() {
		
		// Each section owns six header slots starting at (sectionIndex+1)*6. For example, section
		// 0 uses slots 6 to 11, so the first six slots are skipped.
		for (int i=(sectionIndex+1)*6, len=i+6; i<len; i++) {
			
			if(__worddoc.isHeader(i)){
	            // type is the slot's position within the section. Even slots map to story type 2,
	            // odd slots to 1, first-page slots to 4.
	            int type = i-(sectionIndex+1)*6;
				switch (type) {
					case 0:// header even
						setHdrAndFtrType(i,true, 2);
						break;
					case 1:// header odd
						setHdrAndFtrType(i,true, 1);
						break;
					case 2:// footer even
						setHdrAndFtrType(i,false, 2);
						break;
					case 3:// footer odd
						setHdrAndFtrType(i,false, 1);
						break;
					case 4: // first header
						setHdrAndFtrType(i,true, 4);
						break;
					case 5: // first footer
						setHdrAndFtrType(i,false, 4);
						break;
				}
			}
		}
	}//%% Function:startHdrAndFtr %%
	
	/**
	 * Creates a header or footer story and registers its story ID in the SectionProperties.
	 * @param index
	 * @param isHdr
	 * @param type
	 */
	private void setHdrAndFtrType(int index, boolean isHdr, int type) {
		
		int[] a_fcPlcfhdd = __worddoc.get_fcPlcfhdd();
		
		// The story is created before the range check, so an empty header still leaves a new story
		// in the document, just not linked to the section.
		int storyID = document.newStory(isHdr ? XML.Tag.w_hdr : XML.Tag.w_ftr);
		HdrFtrStory hdrFtrStory = (HdrFtrStory)document.getStory(storyID);
		hdrFtrStory.type = type;
		
		TextOfOffset startOffset = __worddoc.getTextOfOffset_FC_Header(a_fcPlcfhdd[index], 0);
		// The end bound comes from the next slot, so a_fcPlcfhdd must hold at least index+2
		// entries.
		TextOfOffset endOffset = __worddoc.getTextOfOffset_FC_Header(a_fcPlcfhdd[index+1], 1);		
		
		if (startOffset == null || endOffset == null){ // No header
            return;
        }
		
		if (type == 1) {
		    // Header or footer is decided from the story's root tag, which follows isHdr passed to
		    // newStory.
		    if (hdrFtrStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
		        sectPr.setHeaderOddStoryID(storyID);
		    } else {
		        sectPr.setFooterOddStoryID(storyID);
		    }
		} else if (type == 2) {
		    if (hdrFtrStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
                sectPr.setHeaderEvenStoryID(storyID);
            } else {
                sectPr.setFooterEvenStoryID(storyID);
            }
		} else if (type == 4) {
		    if (hdrFtrStory.rootElement.tag.equals(XML.Tag.w_hdr)) { 
                sectPr.setHeaderFirstStoryID(storyID);
            } else {
                sectPr.setFooterFirstStoryID(storyID);
            }
		} else {
			TFLog.debug(TFLog.Category.WRITE, "헤더 푸터 type이 잘못됨!");
		}
		
		// Element type 1 marks header or footer content for separateParagraph.
		separateParagraph(hdrFtrStory.getContentRootElement(), startOffset, endOffset, 1);
	}
	
}//%% Class:XCHeaderAndFooter %%
