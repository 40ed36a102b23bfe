/*
 * Base of the element converters. convert() always runs startConversion, convertChildren and
 * endConversion in that order, even when a start hook returns early. The default child pass visits
 * each child in index order and skips any the builder reports as out of range. It hands the rest
 * to whatever converter the builder returns for them, which recurses through the element tree.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.model.Story;

public abstract class XmlElementConverter {
    /**
     * Package-private so subclasses in this package can read and update the builder's current
     * paragraph, row, section and capture state.
     */
    XmlModelBuilder builder;

    public XmlElementConverter(XmlModelBuilder builder) {
        this.builder = builder;
    }

    public final void convert(Story.Element element)
            throws ModelConversionException
    {
        this.startConversion(element);
        this.convertChildren(element);
        this.endConversion(element);
    }

    protected abstract void startConversion(
            Story.Element element) throws ModelConversionException;

    protected void convertChildren(Story.Element element)
            throws ModelConversionException
    {
        int cnt = element.getElementCount();
        for (int i = 0; i < cnt; i++) {
            Story.Element child = element.getElement(i);
            if (this.builder.inRange(child) == false) continue;
            XmlElementConverter conv = builder.getConverter(child);
            if (conv != null) {
                conv.convert(child);
            }
        }
    }

    protected abstract void endConversion(
            Story.Element element) throws ModelConversionException;
}
