/*
 * Handles `pgMar` by copying each page margin attribute present in the WordprocessingML main
 * namespace onto the section properties on top of `sectPrStack`. Top and bottom are converted with
 * `ST_SignedTwipsMeasure`, so they may be negative. Right, left, header, footer and gutter go
 * through `ST_TwipsMeasure`.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pgMarAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgMarAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {

	final SectionProperties sectProps = wordprocessingMLHandler.sectPrStack.peek();

	// An absent attribute is skipped, so the section keeps whatever value it already had for that
	// margin.
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top") != null) {
	    sectProps.setTop(ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "top")));
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right") != null) {
	    sectProps.setRight(ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "right")));
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom") != null) {
	    sectProps.setBottom(ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "bottom")));
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left") != null) {
	    sectProps.setLeft(ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "left")));
	}
	// Header and footer are stored as their own margins, separate from the top and bottom page
	// margins set above.
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "header") != null) {
	    sectProps.setHeaderMargin(ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "header")));
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footer") != null) {
	    sectProps.setFooteMargin(ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "footer")));
	}
	// Gutter is converted like the other unsigned margins and stored as the section's gutter
	// margin.
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gutter") != null) {
	    sectProps.setGutterMargin(ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		    "gutter")));
	}
    }
}
