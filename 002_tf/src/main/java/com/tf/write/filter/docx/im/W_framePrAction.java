/*
 * Builds frame properties from a framePr element's attributes for the paragraph whose properties
 * are on top of paraPrStack. A new FrameProperties is attached first and then filled one attribute
 * at a time. Each attribute is looked up in the WordprocessingML main namespace, and only when it
 * is present is it converted and set, so absent attributes leave the new object's defaults.
 * Enumerated attributes go through their ST_ type's constant(...).toWriteValue(); numeric ones go
 * through a static toWriteValue on the measure type.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_DropCap;
import com.tf.write.filter.docx.types.ST_HAnchor;
import com.tf.write.filter.docx.types.ST_HeightRule;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.filter.docx.types.ST_VAnchor;
import com.tf.write.filter.docx.types.ST_Wrap;
import com.tf.write.filter.docx.types.ST_XAlign;
import com.tf.write.filter.docx.types.ST_YAlign;
import com.tf.write.model.properties.FrameProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_framePrAction extends PPrTagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_framePrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {
        // Attached even when framePr has no attributes, so the paragraph still gets a frame
        // property set that holds only defaults.
        FrameProperties frProperties = new FrameProperties();
        wordprocessingMLHandler.paraPrStack.peek().
            setFrameProperties(frProperties);

        // isExist is reset to false before every test, so one attribute's presence never leaks
        // into the check for the next.
        boolean isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dropCap") != null)
            isExist = true;
        // Enumerated value: the string is first mapped to an ST_DropCap constant, then to the
        // value the model stores.
        if (isExist)
            frProperties.setDropCap(ST_DropCap.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dropCap")).toWriteValue());

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lines") != null)
            isExist = true;
        // lines is a plain decimal number, converted directly without any constant lookup.
        if (isExist)
            frProperties.setLines(ST_DecimalNumber.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lines")));

        // Width and height are unsigned twips measures, converted by ST_TwipsMeasure.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w") != null)
            isExist = true;
        if (isExist)
            frProperties.setW(ST_TwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w")));

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "h") != null)
            isExist = true;
        if (isExist)
            frProperties.setH(ST_TwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "h")));

        // vSpace and hSpace use the same unsigned twips conversion as w and h.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vSpace") != null)
            isExist = true;
        if (isExist)
            frProperties.setVSpace(ST_TwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vSpace")));

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hSpace") != null)
            isExist = true;
        if (isExist)
            frProperties.setHSpace(ST_TwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hSpace")));

        // wrap, and hAnchor and vAnchor after it, follow the enumerated pattern, each through its
        // own ST_ type.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "wrap") != null)
            isExist = true;
        if (isExist)
            frProperties.setWrap(ST_Wrap.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "wrap")).toWriteValue());

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnchor") != null)
            isExist = true;
        if (isExist)
            frProperties.setHanchor(ST_HAnchor.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnchor")).toWriteValue());

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vAnchor") != null)
            isExist = true;
        if (isExist)
            frProperties.setVanchor(ST_VAnchor.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vAnchor")).toWriteValue());

        // The positions x and y use the signed twips type, so they may be negative, unlike the
        // sizes and spacing above.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "x") != null)
            isExist = true;
        if (isExist)
            frProperties.setX(ST_SignedTwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "x")));

        // xAlign and yAlign are converted independently of x and y; when both kinds are present,
        // both are stored.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xAlign") != null)
            isExist = true;
        if (isExist)
            frProperties.setXAlign(ST_XAlign.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xAlign")).toWriteValue());

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "y") != null)
            isExist = true;
        if (isExist)
            frProperties.setY(ST_SignedTwipsMeasure.toWriteValue(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "y")));

        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "yAlign") != null)
            isExist = true;
        if (isExist)
            frProperties.setYAlign(ST_YAlign.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "yAlign")).toWriteValue());

        // hRule is converted on its own, and this method does not combine it with the h value set
        // earlier.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hRule") != null)
            isExist = true;
        if (isExist)
            frProperties.setHRule(ST_HeightRule.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hRule")).toWriteValue());

        // anchorLock is an ST_OnOff attribute string, so it goes through ST_OnOff.constant rather
        // than the CT_OnOff element reader that the on/off element actions in this package use.
        isExist = false;
        if (attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "anchorLock") != null)
            isExist = true;
        if (isExist)
            frProperties.setAnchorLock(ST_OnOff.constant(attr.getValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "anchorLock")).toWriteValue());
    }
    
    private final WordprocessingMLHandler wordprocessingMLHandler;
}
