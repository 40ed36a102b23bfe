/*
 * Copies custom document properties into the XML custom-properties container, picking a typed XML
 * value for each property by its numeric type code.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.dt.DT_boolean;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.dt.DT_number;
import com.tf.write.filter.xmlmodel.dt.DT_text;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.CustomProperty;
import com.tf.write.model.properties.Properties;

import java.util.Enumeration;

public final class XmlDocPropertyConverter {
public static void convertOCustomProps(CustomProperties customProps, O_CustomDocumentProperties xmlOProps) {
        
        // Each key is looked up again in the property set; keys whose entry is null are skipped.
        Enumeration<Properties.Key> keys = customProps.getProperties();
        
        while(keys.hasMoreElements())
        {
            CustomProperty docProp = (CustomProperty) customProps.get(keys.nextElement());
            
            if(docProp == null) continue;
            
            CustomProperty prop = docProp;
            
            com.tf.write.filter.xmlmodel.o.CustomProperty xprop = null;
            
            // Type 0 maps to text, 1 to date, 2 to number and 3 to boolean; any other code fires a
            // debug assertion and leaves xprop null, so that property is not added.
            switch (prop.getType()) {
            case 0:
                xprop = new DT_text(prop.getName(),prop.getValue());
                break;
            case 1:
                xprop = new DT_date(prop.getName(),prop.getValue());
                break;
            case 2:
                // A value that is not numeric makes parseDouble throw NumberFormatException, which
                // ends the whole loop, so the remaining properties are not copied.
                xprop = new DT_number(prop.getName(),Double.parseDouble(prop.getValue()));
                break;
            case 3:
                // Only the exact string "1" gives true; for example "true" or "0" both give false.
                boolean booleanvalue = prop.getValue().equals("1")?true:false;
                xprop = new DT_boolean(prop.getName(), booleanvalue);
                break;
            default:
                Debug.ASSERT(false, "올바르지 않은 custom property type..");
                break;
            }
            
            if(xprop != null) 
                xmlOProps.addCustomProperty(xprop); 
        }
    }

}
