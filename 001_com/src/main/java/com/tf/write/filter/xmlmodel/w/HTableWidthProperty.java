/*
 * Base for table width values that keeps a type code and a width as boxed Integers, which
 * subclasses export as XML. The type indexes the W_TYPE_NAME table inherited from ITableValue to
 * give its string. equals treats any two zero widths as equal, whatever their types.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

public abstract class HTableWidthProperty implements ITableValue, IXMLExporter {

    Integer _type;
    Integer _w;

    public HTableWidthProperty(){
        // The default is type 3 with width 0.
        this(3, 0);
    }

    public HTableWidthProperty(int type, int w) {
        set_type(type);
        set_w(w);
    }

    public final Integer get_type(){ return _type; }
    public final Integer get_w(){ return _w; }
    public final void set_type(int type){
        if(Debug.DEBUG) {
            // This check runs only in debug builds, and getTypeString relies on the 0 to 3 range
            // when it indexes W_TYPE_NAME.
            Debug.ASSERT(type == 0 || type == 1 || type == 2 || type == 3,
                    "Invalid table width property's type...", true);
        }

        _type = new Integer(type);
    }
    public final void set_w(int w){ _w = new Integer(w); }

    public final String getTypeString(){
        return _type == null ? null : W_TYPE_NAME[_type.intValue()];
    }


    public boolean equals(Object o){
        if(!(o instanceof HTableWidthProperty))
            return false;

        HTableWidthProperty property = (HTableWidthProperty)o;
        if(!_w.equals(property._w)) return false;
        // A zero width matches regardless of type: (type 1, w 0) equals (type 3, w 0), but (1, 50)
        // and (3, 50) differ because the types are then compared.
        if(_w.equals(new Integer(0))) return true;
        if(!_type.equals(property._type)) return false;

        return true;
    }
}
