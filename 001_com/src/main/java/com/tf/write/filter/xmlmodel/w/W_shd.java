/*
 * Models a shading setting, made of three colors and a pattern value, and writes it as one w:shd
 * element carrying attributes. Colors pass through XColorTable.getXColorInstance in the
 * constructor and in the setters. On export, a color that is AutoableColor.AUTO is written in its
 * text form and any other color as an RGB string. set_val snaps percentages to the supported
 * steps, and exportXML turns the stored value into a w:val name.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IShadeValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.model.struct.AutoableColor;

import java.io.IOException;

public class W_shd implements IShadeValue, IXMLExporter, Cloneable {
    /**
     * The supported percentage steps in ascending order; set_val snaps inputs from 0 to 100 onto
     * this list.
     */
    private static final int PCT_VAL[] = {
    	0, 5, 10, 12, 15, 20, 25,
    	30, 35, 37, 40, 45, 50, 55, 60, 62,
    	65, 70, 75, 80, 85, 87, 90, 95, 100
    };
    
    /**
     * A shared instance with all colors auto and value 0, which exports as w:val="clear".
     */
    public static final W_shd DefaultShd = new W_shd();
    
    private AutoableColor    _bgcolor;
    private AutoableColor    _color;
    private AutoableColor    _fill;

    /**
     * 0 means clear, 5 to 95 is a percentage step, and 100 to 112 is an index into VAL_NAMES
     * offset by 100.
     */
    private int _val = 0;

    public W_shd() {
        _bgcolor = XColorTable.getXColorInstance(AutoableColor.AUTO);
        _color = XColorTable.getXColorInstance(AutoableColor.AUTO);
        _fill = XColorTable.getXColorInstance(AutoableColor.AUTO);
    }

    @Override
    public Object clone() {
        W_shd shd = new W_shd();
        // The copy shares the same color instances rather than copies of them.
        shd._bgcolor = this._bgcolor;
        shd._color = this._color;
        shd._fill = this._fill;
            shd._val = this._val;
        return shd;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof W_shd) {
            W_shd shd = (W_shd) obj;
            // Colors are compared by reference, not by value.
            if (_bgcolor == shd._bgcolor && _color == shd._color && _fill == shd._fill && _val == shd._val)
                return true;
            else
                return false;
        } else
            return false;
    }
    
    @Override
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException
    {
        ser.writeStartElement("w:shd");

        // A negative _val writes no w:val. Otherwise, 25 writes "pct-25", 100 writes VAL_NAMES[0]
        // and 112 writes VAL_NAMES[12].
        if ( _val >= 0 ) {
            String val = null;
            if ( _val == 0 ) {
                val = "clear";
            }
            else if(_val >= 5 && _val <= 95) {
            	val = "pct-" + String.valueOf(_val);
            }
            else if(_val >= 100 && _val <= 112) {
            	val = VAL_NAMES[_val - 100];
            }
            
            ser.writeAttribute("w:val", val);
        }
        
        write_color(ser);
        write_fill(ser);

        // Written after w:color and w:fill, so the attribute order is val, color, fill, bgcolor.
        if (_bgcolor != null) {
        	if(_bgcolor == AutoableColor.AUTO)
        		ser.writeAttribute("wx:bgcolor", _bgcolor.toString());
        	else
        		ser.writeAttribute("wx:bgcolor", _bgcolor.toRGBString());
        }

        ser.writeEndElement();
    }

    public final void write_fill(SimpleXmlSerializer ser) throws IOException {
        if (_fill != null) {
        	if(_fill == AutoableColor.AUTO)
        		ser.writeAttribute("w:fill", _fill.toString());
        	else
        		ser.writeAttribute("w:fill", _fill.toRGBString());
        }
    }

    public final void write_color(SimpleXmlSerializer ser) throws IOException {
        if (_color != null) {
        	if(_color == AutoableColor.AUTO)
        		ser.writeAttribute("w:color", _color.toString());
        	else
        		ser.writeAttribute("w:color", _color.toRGBString());        		
        }
    }

    public final AutoableColor get_bgcolor() {
        return _bgcolor;
    }

    public final AutoableColor get_color() {
        return _color;
    }

    public final AutoableColor get_fill() {
        return _fill;
    }

    public final int get_val() {
        return _val;
    }

    public final void set_bgcolor(AutoableColor bgcolor) {
        _bgcolor = XColorTable.getXColorInstance(bgcolor);
    }

    public final void set_color(AutoableColor color) {
    	_color = XColorTable.getXColorInstance(color);
    }

    public final void set_fill(AutoableColor fill) {
    	_fill = XColorTable.getXColorInstance(fill);
    }
    
    /**
     * Values from 0 to 100 are snapped to the nearest PCT_VAL step. On a tie the lower step wins,
     * because only a strictly smaller distance replaces the current choice: 11 stays 10, 36
     * becomes 35 and 13 becomes 12. Values outside that range, such as 105 for a named pattern,
     * are stored unchanged.
     */
    public final void set_val(int val) {
    	if(val >= 0 && val <= 100) {
	        if(Debug.DEBUG)
	            Debug.ASSERT(val >= 0 && val <= 100, "Invalid Value");
	
	        // snap to the nearest supported percentage
	        int closestVal = PCT_VAL[0];
	        int diff = val - closestVal;
	        for (int i = 1; i < PCT_VAL.length; i++) {
	            int delta = val - PCT_VAL[i];
	            if (Math.abs(delta) < Math.abs(diff)) {
	            	closestVal = PCT_VAL[i];
	                diff = delta;
	            }
	        }
	        val = closestVal;
    	}
        if(Debug.DEBUG)
            Debug.ASSERT(val == 0 ||
                         val == 5 || val == 10 || val == 12 || val == 15
                      || val == 20 || val == 25 || val == 30 || val == 35
                      || val == 37 || val == 40 || val == 45 || val == 50
                      || val == 55 || val == 60 || val == 62 || val == 65
                      || val == 70 || val == 75 || val == 80 || val == 85
                      || val == 87 || val == 90 || val == 95 || val >= 100 && val <= 112
                      || val == 113, "Invalid Value : " + val);
        _val = val;
    }
    
}
