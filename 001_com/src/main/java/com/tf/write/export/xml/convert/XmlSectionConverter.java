/*
 * Creates a WX_sect for a section element and registers it with addSection. When the pool has
 * section properties for the element's attr, it stores the converted W_sectPr on the builder's
 * currentSect and then converts the header and footer properties.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.SectionProperties;

public final class XmlSectionConverter extends   XmlDefaultConverter {
    public XmlSectionConverter(XmlModelBuilder builder) {
        super(builder);
    }

    public final void startConversion(Story.Element element) {
        WX_sect xmlSect = new WX_sect();
        int attr = element.attr;
        PropertiesPool propPool = element.owner.document.getPropertiesPool();
        SectionProperties sectProps = propPool.getSectionProperties(attr);

        // sect를 builder에 추가한다.
        this.builder.addSection(xmlSect);

        if (sectProps != null) {
			W_sectPr sectPr = XmlPropertyConverter.convertSectionProperties(
				this.builder, propPool, sectProps);

		    // Header and footer conversion adds its parts to this _sectPr, so it has to be
		    // assigned before those parts are converted.
		    this.builder.currentSect._sectPr = sectPr;
		    XmlPropertyConverter.convertHdrFtrProperties(this.builder, sectProps);
		}
    }

    
}
