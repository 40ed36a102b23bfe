/*
 * Collects paragraph properties. `start` pushes an empty `ParagraphProperties`, which nested
 * handlers fill through `paraPrStack.peek()`. `end` pops it and stores it according to the nearest
 * parent tag. Every branch except `pPrChange` adds it to `propsPool` and keeps only the returned
 * index. Under `pPrChange`, the object itself becomes the original of the open annotation.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pPrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pPrAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	// Lists the only parent tags whose nearest-parent match this action acts on.
	super(new String[] { "p", "style", "lvl", "pPrChange", "tblStylePr", "pPrDefault" });
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * ParagraphProperties 를 만들어 paraPrStack 스택에 푸시한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	wordprocessingMLHandler.paraPrStack.push(new ParagraphProperties());
    }

    /**
     * 만들어진 ParagraphProperties 를 paraPrStack에서 꺼내 부모 태그에 따라 문단 Element, 스타일, 레벨, 변경 내용, 표
     * 스타일 또는 문서 기본값에 할당한다.
     */
    @Override
    public final void end(final String uri) throws SAXException {
	final String parentName = getNearestParent(wordprocessingMLHandler.tagContext);

	final ParagraphProperties paraProperties = wordprocessingMLHandler.paraPrStack.pop();

	// The index becomes the `attr` of the paragraph pushed by `W_pAction`, whose `end` reads it
	// afterwards.
	if (parentName.equals("p")) {
	    final int paraPropertiesIndex = wordprocessingMLHandler.propsPool.addParagraphProperties(paraProperties);
	    wordprocessingMLHandler.paraElementStack.peek().attr = paraPropertiesIndex;
	} else if (parentName.equals("style")) {
	    // A missing style, or a style of type 1, raises a `SAXException`. Types 0, 3 and 2 store
	    // the index under their own style key. Any other type gets pooled properties but nothing
	    // stored.
	    if (wordprocessingMLHandler.style != null && wordprocessingMLHandler.style.getType() != 1) {
		final int paraPropertiesIndex = wordprocessingMLHandler.propsPool.addParagraphProperties(paraProperties);
		switch (wordprocessingMLHandler.style.getType()) {
		case 0:
		    wordprocessingMLHandler.style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paraPropertiesIndex);
		    break;
		case 3:
		    wordprocessingMLHandler.style.put(ListStyle.PARAGRAPH_PROPERTIES, paraPropertiesIndex);
		    break;
		case 2:
		    wordprocessingMLHandler.style.put(TableStyle.PARAGRAPH_PROPERTIES, paraPropertiesIndex);
		    break;
		default:
		    break;
		}
	    } else {
		throw new SAXException();
	    }
	} else if (parentName.equals("lvl")) {
	    final int pPrIndex = wordprocessingMLHandler.propsPool.addParagraphProperties(paraProperties);
	    wordprocessingMLHandler.lvl.setParagraphProperties(pPrIndex);
	} else if (parentName.equals("pPrChange")) {
	    // These properties are not pooled. They go to the annotation on top of `annoPropsStack`,
	    // which `W_pPrChangeAction` pops only when `pPrChange` itself closes, after this nested
	    // `pPr`.
	    wordprocessingMLHandler.annoPropsStack.peek().setOriginal(paraProperties);
	} else if (parentName.equals("tblStylePr")) {
	    final int paraPropertiesIndex = wordprocessingMLHandler.propsPool.addParagraphProperties(paraProperties);
	    wordprocessingMLHandler.tblStyleOverride.setParagraphProperties(paraPropertiesIndex);
	} else if (parentName.equals("pPrDefault")) {
	    final int paraPropertiesIndex = wordprocessingMLHandler.propsPool.addParagraphProperties(paraProperties);
	    // The pooled index becomes the document default paragraph properties.
	    wordprocessingMLHandler.propsPool.docDefaultPPr = paraPropertiesIndex;
	}
    }
}
