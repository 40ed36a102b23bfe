/*
 * Turns one annotation entry at a paragraph start into bookmark or comment bookkeeping. A start
 * creates a run element, records the current story length as its start position and queues the run
 * in WordDoc's extra run list rather than in the paragraph. An end looks up its start in WordDoc's
 * bookmark or comment map and records the end position. It records nothing when the map holds no
 * matching entry, so a start must come before its end.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.bookmark.BookmarkManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import java.util.ArrayList;
import java.util.HashMap;

public final class XCBookmark {
	/**
	* bookmark 를 만든다.
	* bookmark start tag를 그 위치에 생성한다
	* Annotation Run을 만든다.
	*/
	public static void setParaBookmark(AtnInfo atnInfo, BranchElement sec, WordDoc worddoc)
	{
	    // remember : paragraph position and atn type
		switch (atnInfo._antType) {
	    	case 1:		// Bookmark start
	    	{
		    		int atnTag = atnInfo._id;				// atn tagpid 
		
					Story story = sec.story;
					
					HashMap<Integer, Integer> hmBookMark = worddoc.getBookMarkMap();
	
					BookmarkManager bm = sec.story.document.getBookmarkManager();
	
					ArrayList<LeafElement> annotationRunList = worddoc.getExtraAmlRunList();
	
					 AnnotationProperties ap = new AnnotationProperties();
					 ap.setID(Integer.toString(atnTag));
		
					// bookmarkStart
					ap.setName(atnInfo._name);
					ap.setType("Word.Bookmark.Start");
					// The manager's key, not atnTag, identifies the bookmark; the map links atnTag
					// to this key for the matching end.
					int bookmarkKey = bm.addBookMark();
					
					BookMark bookmark = bm.getBookMark(bookmarkKey);
					bookmark.bookMarkAnnotProp = ap;
					bookmark.relevantStoryID = sec.story.id;
					
					RunProperties rp = new RunProperties();
					rp.setRunType(14);
					rp.setBookMarkID(bookmarkKey);
					Integer lprm = null;
					// Created with no parent and queued in the extra run list instead of being
					// added under sec.
					Element element = story.createLeafElement(XML.Tag.w_r, null);
					lprm = element.getPropertiesPool().addRunProperties(rp);
					element.attr = lprm;
					annotationRunList.add((LeafElement)element);
					
					// bookmark에 position 부여 
					// for (ex) aa<start bookmark>bb</start bookmark> -> index : 2
					
					bookmark.tempP0 = element.story.getLength() + IDelimiterSymbols.SPECIAL_STRING.length();
					hmBookMark.put(atnTag, bookmarkKey);
		     		break;
	     		}	
			case 2:			// Bookmark end
			{
				// bookmarkEnd
				int atnTag = atnInfo._id;

				// get atn id
				Story story = sec.story; 
				HashMap<Integer, Integer> hmBookMark = worddoc.getBookMarkMap();
				BookmarkManager bm = sec.story.document.getBookmarkManager();

				Integer annotationIntID = hmBookMark.get(atnTag);
				if (annotationIntID != null) {
					BookMark bType = bm.getBookMark(annotationIntID);
		
					bType.tempP1 = story.getLength();
					
					int startBookmark = bType.getStartOffset();
							
					// A start offset past the end, e.g. 12 against 10, moves tempP1 to 12 so the
					// range is never reversed.
					if (startBookmark > bType.getEndOffset()) {
						bType.tempP1 = startBookmark;
					}
					sec.story.document.addAnnotationElement(bType);
					// Removing the tag lets a later start with the same tag begin a new bookmark.
					hmBookMark.remove(atnTag);
				}
			}
			break;
		
			case 3:			// Comment
			{
				int atnTag = atnInfo._id;				// atn tagpid 
	
				Story story = sec.story;
				HashMap<Integer, Integer> hmComment = worddoc.getCommentMap();
				ArrayList<LeafElement> annotationRunList = worddoc.getExtraAmlRunList();
				
				// comment => startComment, Content, endComment
				AnnotationProperties ap = new AnnotationProperties();
				ap.setID(Integer.toString(atnTag));
				ap.setType("Word.Comment");
				
				// Each comment start gets its own comment story, linked back to the story that
				// holds the paragraph.
				int storyID = sec.story.document.newStory(XML.Tag.aml_content);
				CommentStory txbvmain = (CommentStory)sec.story.document.getStory(storyID);
				txbvmain.relevantStoryID = sec.story.id;
				txbvmain.commentAnnotProp = ap;
					
				RunProperties rp = new RunProperties();
				rp.setRunType(13);
				rp.setStoryID(storyID);
				
				Integer lprm = null;
				Element element = story.createLeafElement(XML.Tag.w_r, null);
				lprm = element.getPropertiesPool().addRunProperties(rp);
				element.attr = lprm;

				
				txbvmain.tempP0 = sec.story.getLength();
				annotationRunList.add((LeafElement)element);
				// XCAnnotation.startAtn later finds this story through the map, fills it and
				// removes the entry.
				hmComment.put(atnTag, storyID);
			}
			break;
			
			case 4:				// end comment in annotation structure
			{
				int atnTag = atnInfo._id;
				// get atn id
				
				XCAnnotation annotation = new XCAnnotation();
				AnnotationProperties ap = new AnnotationProperties();
				// Type 2 resolves the tag as a comment end. It is kept if it is above the
				// manager's last ID or present in the comment map; otherwise a new ID is created
				// and the lookup below finds nothing.
				annotation.set_annotationPr_ID(worddoc, ap,Integer.toString(atnTag),
						2, sec.story.document.getAnnotationManager());
				
				int commentIntID = Integer.parseInt(ap.getID(true));
	
				if (worddoc.getCommentMap().get(commentIntID) != null) {
					int commentID = worddoc.getCommentMap().get(commentIntID);
					CommentStory ds = (CommentStory) sec.story.document.getStory(commentID);
					// The entry stays in the map so that startAtn can still fill and register the
					// story.
					ds.tempP1 = sec.story.getLength();
				}
			}
				break;
			default:
			// Any other type is reported only in debug builds and is otherwise ignored.
			if(JDebug.DEBUG){
				JDebug.ASSERT(false,"annotation type이 적절하지 않아요", true);
			}
		}
	}
}
