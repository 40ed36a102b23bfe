/*
 * Turns a header or footer story element into a W_hdr that is added to the builder's current
 * section properties, and captures the element's converted content into it. All three phases
 * return early when the element's offset span is exactly one, so an empty header or footer creates
 * no XML and no push or pop. The element tag chooses between header and footer, and the type comes
 * from the owning HdrFtrStory.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

public final class XmlHdrFtrConverter extends XmlElementConverter {

    public XmlHdrFtrConverter(XmlModelBuilder builder) {
        super(builder);
    }

    protected final void startConversion(Story.Element element) {
        // check empty header/footer
        if (element.getEndOffset() - element.getStartOffset() == 1) return;
        
        // header/footer의 루트 element는 capture되지 않아야 한다.
        if (this.builder.isCurrentRangeRootElement(element)) {
            return; 
        }
        
        Story owner = element.owner;

        if (owner instanceof HdrFtrStory == false) {
            return;
        }

        HdrFtrStory hdrFtrStory = (HdrFtrStory)owner;
        W_hdr xmlHdrFtr;

        if (element.tag == XML.Tag.w_hdr) {
            xmlHdrFtr = new W_hdr(true);

            xmlHdrFtr.set_type(hdrFtrStory.type);
        } else {
            xmlHdrFtr = new W_hdr(false);

            xmlHdrFtr.set_type(hdrFtrStory.type);
        }

        // 생성된 header/footer를 xml build에 적용해야 한다.
        WX_sect currentSect = builder.currentSect;

        if (xmlHdrFtr._is_header) {
            currentSect._sectPr.add_header(xmlHdrFtr);
        } else {
            currentSect._sectPr.add_footer(xmlHdrFtr);
        }

        builder.pushStoryCapture(xmlHdrFtr);
    }

    protected final void endConversion(Story.Element element)
            throws ModelConversionException {
        // check empty header/footer
        if (element.getEndOffset() - element.getStartOffset() == 1) return;
        
        // header/footer의 루트 element는 capture되지 않아야 한다.
        if (this.builder.isCurrentRangeRootElement(element)) {
            return;
        }
        
        builder.popStoryCapture();
    }

    /**
     * Empty headers and footers skip their children too, so their content is not converted into
     * whatever capture target is currently open.
     */
    protected final void convertChildren(Story.Element element)
            throws ModelConversionException {
        // check empty header/footer
        if (element.getEndOffset() - element.getStartOffset() == 1) return;
        
        super.convertChildren(element);
    }
}
