/*
 * Creates a bookmark for each bookmark-start tag that has an id, and records in
 * invalidBookMarkIDMap which internal bookmark number the file's id maps to, so the matching end
 * tag can find it. Inside a paragraph it adds a special marker run that carries the bookmark
 * number. It then saves the story ID and the story's current length as the bookmark's start.
 * Outside any paragraph, the number is queued instead for later handling.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bookmarkStartAction extends AnnotationTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bookmarkStartAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		// required att: id
		if (CT_Bookmark.isIdDefined(attributes)) {
			// The bookmark manager assigns the internal number; the file's own id string is used
			// only as a map key.
			int bookmarkID = this.wordprocessingMLHandler.document.getBookmarkManager().addBookMark();

			BookMark bookMark = this.wordprocessingMLHandler.document.getBookmarkManager().getBookMark(
					bookmarkID);

			AnnotationProperties bookMarkAnn = new AnnotationProperties();
			bookMarkAnn.setType("Word.Bookmark.Start");
			bookMarkAnn.setID(bookmarkID + "");

			bookMark.bookMarkAnnotProp = bookMarkAnn;

			// Remember which bookmark the id from the file maps to.
			String invalidIDStr = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
			// The key is the raw id string from the file, so a repeated id replaces the earlier
			// entry and the end tag then resolves to the newer bookmark.
			this.wordprocessingMLHandler.invalidBookMarkIDMap.put(invalidIDStr, bookmarkID);
			this.wordprocessingMLHandler.currentBookmarkID ++;

			boolean isNameDefined = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name") != null;
			if (isNameDefined) {
				bookMarkAnn.setName(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name"));
			}

			// colFirst and colLast are not supported
			// required att: colFirst if colLast exists
			boolean isColFirstDefined = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst") != null;
			// required att: colLast if colFirst exists
			boolean isColLastDefined = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast") != null;

			// With no open paragraph there is no place for the marker run, so the bookmark number
			// is pushed onto postProcBookmarkIds and no start position or story is recorded here.
			if (!this.wordprocessingMLHandler.paraElementStack.isEmpty()) {
				Story.Element peek = this.wordprocessingMLHandler.paraElementStack.peek();

				RunProperties props = new RunProperties();
				props.setRunType(14);
				props.setBookMarkID(bookmarkID);

				Story story = peek.getStory();
				Story.LeafElement run = story.createLeafElement(XML.Tag.w_r, peek);

				((Story.Element)run).attr = this.wordprocessingMLHandler.propsPool.addRunProperties(props);
				this.wordprocessingMLHandler.addRun(peek, run, IDelimiterSymbols.SPECIAL_STRING);

				bookMark.relevantStoryID = story.id;
				bookMark.tempP0 = story.getLength();
			} else {
				this.wordprocessingMLHandler.postProcBookmarkIds.push(bookmarkID);
			}
		}
	}
}
