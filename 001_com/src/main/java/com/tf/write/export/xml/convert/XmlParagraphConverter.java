/*
 * Converts a paragraph element into a W_p. startConversion adds the paragraph to the builder,
 * makes it current and holds its converted properties in current_pPr, and child converters then
 * add content to it. endConversion flushes one pending insert/delete annotation into it, applies
 * current_pPr and clears both current fields.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.ParagraphProperties;

public final class XmlParagraphConverter extends XmlDefaultConverter {
    public XmlParagraphConverter(XmlModelBuilder builder) {
        super(builder);
    }

    public final void startConversion(Story.Element element) {
        XmlModelBuilder builder = this.builder;

        W_p currentPara = new W_p();

        // add paragraph first
        builder.addParaElt(currentPara);

        // set current paragraph
        builder.currentPara = currentPara;

        int attr = element.attr;
        PropertiesPool propPool = element.owner.document.getPropertiesPool();
        ParagraphProperties paraProps =
			propPool.getParagraphProperties(attr);

		if (paraProps != null) {
			W_pPr pPr =
                XmlPropertyConverter.convertParagraphProperties(
                    propPool, paraProps, this.builder, true);

		    // When the pool has no properties for attr, current_pPr is left unchanged, which is
		    // null after a previous paragraph's endConversion.
		    this.builder.current_pPr = pPr;
		}
    }

    /**
     * 
     * endConversion InsAndDel가 이 paragraph안에 
     * 포함되어 있는 경우, 이를 처리합니다.
     */
    public final void endConversion(Story.Element element) {
        // 남아있는 InsertDelete annotation을 paragraph에 넣는 처리를 해 줘야 한다.
        if (!builder.insDelAnnotStack.isEmpty()) {
            // Only the innermost pending annotation is added and popped; any deeper entries remain
            // on the stack.
            IRunLevelElement insDel =
                (IRunLevelElement)builder.getInsDelCurrentAnnotation();

            builder.addAnnotationToParagraph(insDel);
            builder.popInsDelAmlAnnotation();
        }

        XmlModelBuilder builder = this.builder;
        builder.currentPara.set_pPr(builder.current_pPr);
        // Clearing both fields keeps the next paragraph from inheriting this one's properties when
        // its own lookup returns null.
        builder.currentPara = null;
        builder.current_pPr = null;
    }
}
