/*
 * Base converter whose start and end hooks do nothing, so a subclass overrides only the hook it
 * needs while children still convert through the inherited loop.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.model.Story;

public class XmlDefaultConverter extends XmlElementConverter {
    public XmlDefaultConverter(XmlModelBuilder builder) {
        super(builder);
    }

    protected void startConversion(
            Story.Element element) throws ModelConversionException
    {
        return;
    }

    protected void endConversion(
            Story.Element element) throws ModelConversionException
    {
        return;
    }
}
