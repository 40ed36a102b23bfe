package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.model.Story;
import com.tf.write.model.bookmark.BookMark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Closes a bookmark by recording where it ends in the current story.
 */
final class W_bookmarkEndAction extends AnnotationTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bookmarkEndAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		// required att: id
		if (CT_Bookmark.isIdDefined(attributes)) {
			Story story = this.wordprocessingMLHandler.stories.peek();

			// Map the id from the file to the bookmark created at bookmarkStart
			String invalidIDStr = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
			// The file's id must have been seen at bookmarkStart. If it was not, the bookmark
			// end is ignored.
			Integer invalidID = this.wordprocessingMLHandler.invalidBookMarkIDMap.get(invalidIDStr);
			if (invalidID == null) {
				return;
			}

			int bookmarkID = invalidID;
			BookMark bookMark = this.wordprocessingMLHandler.document.getBookmarkManager().getBookMark(bookmarkID);
			// The end offset is the current story length, so the end mark falls after everything
			// already added to the story.
			bookMark.tempP1 = story.getLength();

			this.wordprocessingMLHandler.document.addAnnotationElement(bookMark);

		}
	}
}
