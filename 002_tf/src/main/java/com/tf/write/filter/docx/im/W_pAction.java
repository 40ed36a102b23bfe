/*
 * Builds paragraphs while the WordprocessingML document is parsed. `start` creates a paragraph
 * branch element under a container chosen by the nearest parent tag and pushes it on the shared
 * `paraElementStack`. It then writes every pending bookmark-end and comment marker run into that
 * paragraph. `end` pops the paragraph, appends a closing newline run whose properties depend on
 * `breakRunType`, and then applies list and annotation processing. Nested `pPr` and run handlers
 * read `paraElementStack.peek()`, so this `start` must run before them and this `end` after them.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pAction extends PLevelAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;
    /**
     * Holds one flag per open paragraph tag, true only when `start` pushed onto
     * `paraElementStack`. For paragraphs under an unrecognized parent, nothing is pushed and
     * nothing is popped, so the shared stack stays balanced.
     */
    private final ArrayDeque<Boolean> paraPushed = new ArrayDeque<Boolean>();

    W_pAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * 부모 태그에 맞는 위치에 Branch Element를 만들어 paraElementStack 스택에 푸시하고, 대기 중인 북마크와 코멘트 런을
     * 추가한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {

	// set run type
	wordprocessingMLHandler.breakRunType = 5;
	final String parentName = getNearestParent(wordprocessingMLHandler.tagContext);

	Story.Element paraElem = null;
	// A body paragraph goes into the section element at `currentSectElementIndex` of the story on
	// top of `stories`.
	if (parentName.equals("body")) {
	    final Story story = wordprocessingMLHandler.stories.peek();
	    final Story.Element sectElem = story.rootElement.getElement(
		    wordprocessingMLHandler.currentSectElementIndex);
	    paraElem = story.createBranchElement(XML.Tag.w_p, sectElem);
	    sectElem.add(paraElem);
	    wordprocessingMLHandler.paraElementStack.push(paraElem);
	} else if (parentName.equals("hdr") || parentName.equals("ftr") || parentName.equals("footnote")
		|| parentName.equals("endnote") || parentName.equals("comment")) {
	    final Story story = wordprocessingMLHandler.stories.peek();
	    final Story.Element storyRootElem = story.getContentRootElement();
	    paraElem = story.createBranchElement(XML.Tag.w_p, storyRootElem);
	    storyRootElem.add(paraElem);

	    wordprocessingMLHandler.paraElementStack.push(paraElem);
	} else if (parentName.equals("tc")) {
	    final Story.Element tcElem = wordprocessingMLHandler.tcElementStack.peek();
	    paraElem = tcElem.getStory().createBranchElement(XML.Tag.w_p, tcElem);
	    tcElem.add(paraElem);

	    wordprocessingMLHandler.paraElementStack.push(paraElem);
	} else if (parentName.equals("txbxContent") && !wordprocessingMLHandler.pictcontents.isEmpty()
		&& wordprocessingMLHandler.pictcontents.peek() instanceof V_shape2) {
	    final Story story = wordprocessingMLHandler.stories.peek();
	    final Story.Element storyRootElem = story.getContentRootElement();
	    paraElem = story.createBranchElement(XML.Tag.w_p, storyRootElem);
	    storyRootElem.add(paraElem);

	    wordprocessingMLHandler.paraElementStack.push(paraElem);
	}

	// Records whether this tag pushed a paragraph, so that `end` pops only its own element.
	paraPushed.push(Boolean.valueOf(paraElem != null));
	if (paraElem != null) {
	    final Story story = paraElem.getStory();
	    ArrayStack<Integer> postProcBookMarkIDs = wordprocessingMLHandler.postProcBookmarkIds;
	    // postProc for bookmark = handle bookmark end
	    while (!postProcBookMarkIDs.isEmpty()) {
		final int bookMarkID = postProcBookMarkIDs.pop();

		final RunProperties rProps = new RunProperties();
		rProps.setRunType(14);
		rProps.setBookMarkID(bookMarkID);

		final Story.LeafElement rElem = story.createLeafElement(XML.Tag.w_r, paraElem);
		((Story.Element) rElem).attr = wordprocessingMLHandler.propsPool.addRunProperties(rProps);
		wordprocessingMLHandler.addRun(paraElem, rElem, IDelimiterSymbols.SPECIAL_STRING);

		final BookMark bookMark = wordprocessingMLHandler.document.getBookmarkManager()
			.getBookMark(bookMarkID);
		// `tempP0` is taken after the marker run is added, so it is the story length including
		// that marker.
		bookMark.relevantStoryID = story.id;
		bookMark.tempP0 = story.getLength();
		// When a nonzero end offset lies before the start offset, `tempP1` keeps the start offset.
		if (bookMark.getEndOffset() != 0 && bookMark.getEndOffset() < bookMark.getStartOffset()) {
		    bookMark.tempP1 = bookMark.getStartOffset();
		}
	    }

	    ArrayStack<Integer> postProcCommentIDs = wordprocessingMLHandler.postProcCommentIds;
	    // postProc for comments = handle comment record
	    while (!postProcCommentIDs.isEmpty()) {
		int commentID = postProcCommentIDs.pop();
		CommentStory baseStory = wordprocessingMLHandler.commentStoryMapping.get(Integer.valueOf(commentID));
		baseStory.tempP0 = story.getLength();

		final Story.LeafElement rElem = story.createLeafElement(XML.Tag.w_r, paraElem);

		final RunProperties rProps = new RunProperties();
		rProps.setRunType(13);
		rProps.setStoryID(((Story) baseStory).id);
		((Story.Element) rElem).attr = wordprocessingMLHandler.propsPool.addRunProperties(rProps);
		wordprocessingMLHandler.addRun(paraElem, rElem, IDelimiterSymbols.SPECIAL_STRING);
	    }
	}
    }

    /**
     * paraElementStack에서 문단 Element를 꺼내 경우에 따라 EndParagraphRun 또는 EndSectionRun을 추가한다.
     */
    @Override
    public final void end(final String uri) throws SAXException {
	// A false flag means `start` pushed nothing, so `end` returns without popping. If `paraPushed`
	// is empty, it goes on to pop.
	if (!paraPushed.isEmpty() && !paraPushed.pop().booleanValue()) {
	    return;
	}
	final Story.Element paraElem = wordprocessingMLHandler.paraElementStack.pop();
	// RunProperties를 생성한다.
	int runPropertiesIndex = -1;
	ParagraphProperties paraProperties;
	// An `attr` of -1 means no paragraph properties index was stored on the element. `W_pPrAction`
	// stores one when `pPr` closes under `p`.
	if (paraElem.attr != -1) {
	    paraProperties = wordprocessingMLHandler.propsPool.getParagraphProperties(paraElem.attr);

	    runPropertiesIndex = paraProperties.getRunProperties(true); // deep search

	}

	if (runPropertiesIndex != -1) {
	    // With inherited run properties and `breakRunType` 7, the code adds a clone marked as type
	    // 7 to the pool, leaving the pooled original untouched. Other types reuse the found index
	    // as it is.
	    switch (wordprocessingMLHandler.breakRunType) {
	    case 7:
		final RunProperties runProperties = wordprocessingMLHandler.propsPool
			.getRunProperties(runPropertiesIndex).clone();
		runProperties.setRunType(7);
		runPropertiesIndex = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
		break;
	    }
	} else {
	    // Without run properties, it uses the pooled empty section-break properties for type 7 and
	    // the empty paragraph-break properties otherwise.
	    switch (wordprocessingMLHandler.breakRunType) {
	    case 7:
		runPropertiesIndex = wordprocessingMLHandler.EMPTY_SECTBREAK_RUNPROPERTIES_INDEX;
		break;

	    default:
		runPropertiesIndex = wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX;
		break;
	    }
	}

	final Story story = paraElem.getStory();
	final Story.LeafElement rElem = story.createLeafElement(XML.Tag.w_r, paraElem);
	((Story.Element) rElem).attr = runPropertiesIndex;
	// Every paragraph this action created ends with one `NEW_LINE_STRING` run.
	wordprocessingMLHandler.addRun(paraElem, rElem, IDelimiterSymbols.NEW_LINE_STRING);

	// List and annotation processing run only when the paragraph has properties.
	if (paraElem.attr != -1) {
	    WordprocessingMLHandler.processParaLevelListProperties(paraElem, wordprocessingMLHandler.document);
	    WordprocessingMLHandler.processParaLevelAnnotationProperties(paraElem, wordprocessingMLHandler.document,
		    wordprocessingMLHandler.propsPool);
	}

	// Only paragraphs of the main story are reported through `fireLoadedElement`.
	if (wordprocessingMLHandler.document.getMainStory() == story.id) {
	    wordprocessingMLHandler.mainHandler.fireLoadedElement(paraElem);
	}
    }
}
