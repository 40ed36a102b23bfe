/*
 * Base for text-direction values that stores one boxed Integer. The no-argument constructor leaves
 * it null, while the int constructor and set_val box the given value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.xmlmodel.IXMLExporter;

public abstract class TextDirectionProperty implements ITextDirectionValue, IXMLExporter {

    Integer _val;

    public TextDirectionProperty(){}

    public TextDirectionProperty(int val) {
        set_val(val);
    }

    public final void set_val(int val){ _val = val; }
    public final Integer get_val(){ return _val; }


    public boolean equals(Object o){
        return false;
    }
}
