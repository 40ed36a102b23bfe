/*
 * Turns WordDoc's current comment into a CommentStory and registers it with the document's
 * AnnotationManager. startAtn picks or reuses a comment ID and creates the comment story and its
 * anchoring run when the comment map has no entry yet. It then fills in the author, initials and
 * date, and separates the comment's text range into the story through SepParagraph.
 * set_annotationPr_ID chooses the ID written into an AnnotationProperties, and XCBookmark calls it
 * when a comment ends.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.doc.AnnotationDocument;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.ATRD;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import java.util.HashMap;

public final class XCAnnotation extends SepParagraph{
	
	public final void startAtn(WordDoc worddoc, LeafElement figure)
	{
		__worddoc = worddoc;

		AnnotationDocument aDoc = __worddoc.getAtnDoc();
		Document document = figure.story.document;
		ATRD atrd = aDoc.m_pATRDs.get(aDoc._iCmt);
		ATRDPost10 prescr = null;
		if(aDoc.atrdPost10s != null)
			prescr = aDoc.atrdPost10s.get(aDoc._iCmt);
		
		// 북마크 태그가 없으면 새 annotation ID를 발급하고, 있으면 마지막 comment id를 사용
		String commentStrID = null;
		// An ATRD with _lTagBkmk -1 gets a fresh ID from WordDoc's counter. Otherwise the last
		// comment ID is reused, so the comment can join a story that a comment-start entry already
		// put in the map.
		if(atrd._lTagBkmk == -1)   {
			commentStrID = Integer.toString(worddoc.get_atnId());
			worddoc.inceaseAtnId();
		}
		
		else {
			commentStrID = Integer.toString(worddoc.get_lastCmtId());
		}
		
		Integer commentIntID = Integer.parseInt(commentStrID);
		HashMap<Integer, Integer> hmComment = worddoc.getCommentMap();

		// With no story yet for this ID, one is created here, anchored by a type 13 run on figure.
		// Both recorded positions are read after addRun, so they are equal and start the comment
		// with an empty range.
		if (hmComment.get(commentIntID) == null) {
			AnnotationProperties ap = new AnnotationProperties();
			
			ap.setID(Integer.toString(commentIntID));
			ap.setType("Word.Comment");

			RunProperties rp = new RunProperties();
			rp.setRunType(13);

			int storyID = document.newStory(XML.Tag.aml_content);
			
			rp.setStoryID(storyID);
			Integer lprm = document.getPropertiesPool().addRunProperties(rp);

			figure.attr = lprm;

			CommentStory txbvmain = (CommentStory) document.getStory(storyID);
			Story btxbvmain = figure.story;
			txbvmain.relevantStoryID = btxbvmain.id;

			XCRun.addRun(figure.parent, figure, IDelimiterSymbols.SPECIAL_STRING);

			txbvmain.tempP0 = btxbvmain.getLength();
			txbvmain.tempP1 = btxbvmain.getLength();
			txbvmain.commentAnnotProp = ap;

			hmComment.put(commentIntID, storyID);
		}

		// Always true after the branch above. The story is filled and registered, and then its map
		// entry is removed, so a later comment with the same ID starts a new story.
		if (hmComment.get(commentIntID) != null)		 //comment List 에 있다면..
		{			
			int commentId = hmComment.get(commentIntID);
			CommentStory ds = (CommentStory) document.getStory(commentId);
			int author = atrd._ibst;
			String strAuthor = aDoc.m_pGrpXstAtnOwners.get(author);
			ds.commentAnnotProp.setAuthor(strAuthor);
			String xstUsrInitl = new String(atrd._xstUsrInitl);
			ds.commentAnnotProp.setInitials(xstUsrInitl);
	
			if (prescr != null) {
				String date = (prescr.dttm != null) ? prescr.dttm
						.getHDate().toString() : null;
				ds.commentAnnotProp.setCreateDate(date);
			}
			
			this.separateParagraph(ds.rootElement, aDoc._startText,
					aDoc._endText, 3);
							
			AnnotationManager atnMng = document.getAnnotationManager();
			atnMng.addAnnotation(ds);
	
			hmComment.remove(commentIntID);
		}
	}
	/**
	 * Sets ap's ID from commentStrId and type codes 0 to 8; any other type leaves an empty type
	 * string. An ID above the manager's last ID is kept. An ID in the used range is kept only for
	 * comment types found in the comment map or bookmark types found in the bookmark map;
	 * otherwise a new ID is created. Comment.Start and Bookmark.Start leave ap untouched. Example:
	 * with type 2, ID 5 and last ID 7, 5 stays if the comment map holds 5, else createNewID is
	 * used.
	 */
	public final void set_annotationPr_ID(WordDoc doc, AnnotationProperties ap, String commentStrId, int type, AnnotationManager annotationManager)
	{
		String typeStr = "";
		switch (type) {
		
			case 0:
				typeStr = "Word.Comment";
				break;
			case 1:
				typeStr = "Word.Comment.Start";
				break;
			case 2:
				typeStr = "Word.Comment.End";
				break;
			case 3:
				typeStr = "Word.Bookmark.Start";
				break;
			case 4:
				typeStr = "Word.Bookmark.End";
				break;
			case 5:
				typeStr = "Word.Formatting";
				break;
			case 6:
				typeStr = "Word.Insertion";
				break;
			case 7:
				typeStr = "Word.Deletion";
				break;
			case 8:
				typeStr = "Word.Numbering";
				break;
		}
		
		if (commentStrId != null) {
			// A non-numeric ID throws NumberFormatException here.
			int commentID = Integer.valueOf(commentStrId);
			if (annotationManager.getLastAnnotationID() >= commentID) { // 이미 사용된 ID 범위인 경우
				if (typeStr != null) {
					if (!typeStr.equals("Word.Comment.Start")
							&& !typeStr
									.equals("Word.Bookmark.Start")) { 
						if (typeStr.startsWith("Word.Comment")
								&& doc.getCommentMap().containsKey(commentID))
							ap.setID(commentStrId);
						else if (typeStr.startsWith("Word.Bookmark")
								&& doc.getBookMarkMap().containsKey(commentID))
							ap.setID(commentStrId);
						else
							ap.setID(annotationManager.createNewID());
						
					}
				}
			} else {
				ap.setID(commentStrId);
			}
		}
		
	}
}
