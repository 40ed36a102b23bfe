/*
 * Handles w:spacing according to the nearest parent tag. Under rPr it sets character spacing on
 * the run properties on top of runPrStack. Under pPr it fills the paragraph properties on top of
 * paraPrStack from eight attributes. Under any other parent nothing changes. Each value is set
 * only when its attribute is present, so absent attributes leave whatever the properties already
 * hold.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Spacing. Under run properties it is the space between characters in twips; under paragraph properties the space before and after the paragraph and between its lines.
 */
final class W_spacingAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_spacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // pPr and rPr are the parent tag names handed to TagAction. The branches below check the
        // actual nearest parent again.
        super(new String[] { "pPr", "rPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // The rPr branch returns even when val is missing, so paragraph attributes are never read
        // for a run.
        if (parent.equals("rPr")) {
            String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            if (val != null) {
                wordprocessingMLHandler.runPrStack.peek().setSpacing(ST_SignedTwipsMeasure.toWriteValue(val));
            }
            return;
        }
        if (!parent.equals("pPr")) {
            return;
        }
        ParagraphProperties props = wordprocessingMLHandler.paraPrStack.peek();
        String v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "before");
        if (v != null) {
            // before, after and line go through the signed twips conversion. beforeLines and
            // afterLines go through the decimal number conversion.
            props.setSpacingBefore(ST_SignedTwipsMeasure.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeLines");
        if (v != null) {
            props.setSpacingBeforeLines(ST_DecimalNumber.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeAutospacing");
        if (v != null) {
            // The autospacing flags are set only when the attribute exists, and then take the
            // value ST_OnOff maps it to.
            props.setBeforeAutoSpacing(ST_OnOff.constant(v).toWriteValue());
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "after");
        if (v != null) {
            props.setSpacingAfter(ST_SignedTwipsMeasure.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterLines");
        if (v != null) {
            props.setSpacingAfterLines(ST_DecimalNumber.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterAutospacing");
        if (v != null) {
            props.setAfterAutoSpacing(ST_OnOff.constant(v).toWriteValue());
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "line");
        if (v != null) {
            props.setSpacingLine(ST_SignedTwipsMeasure.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lineRule");
        // Any lineRule other than atLeast or exact, including auto or an unknown word, stores 0.
        // Example: lineRule="exact" with line="360" stores rule 2 plus the converted 360.
        if (v != null) {
            // 0 auto (240ths of a line), 1 at least, 2 exact
            props.setLineRule("atLeast".equals(v) ? 1 : "exact".equals(v) ? 2 : 0);
        }
    }
}
