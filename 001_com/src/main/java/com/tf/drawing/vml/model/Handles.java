/*
 * Collects the adjustment handles of an AutoShape and writes them as a v:handles element. The
 * constructor wraps each AdjustHandle in a Handle and creates the list only when it has a handle
 * to add. toVml then emits one v:h per handle from Handle's package-visible fields. For shapes
 * that are not AutoShapes, or whose handle array is empty, the list stays null and nothing is
 * exported.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

import java.util.ArrayList;

/**
 * This element serves as a container for one or more h elements. It describes all of the control points on a given VML
 * shape, as well as their associated movement and range.
 */
public final class Handles implements ShapeElement {
    /** handles */
    private ArrayList<Handle> _handles;

/*-............................................................................- */
    /**
     * @param shape
     */
    public Handles(IShape shape) {
        setValue(shape);
    }

/*-[ public/s ]---*/
    public final String toString() {
        StringBuffer buff = new StringBuffer("[Handles:");
        if (_handles != null) {
            for (int i = 0; i < _handles.size(); i ++) {
                buff.append("\n" + String.valueOf(_handles.get(i)));
            }
        }
        // Each handle goes on its own line after the prefix; a null list gives just "[Handles:]".
        return buff.toString() + "]";
    }

/*-[ private/s ]---*/
    private void setValue(IShape shape) {
        if (shape instanceof AutoShape) {
            AutoShape autoShape = (AutoShape) shape;
            if (autoShape.isDefined(AutoShape.ADJUST_HANDLE)) {
                AdjustHandle[] ahandles = autoShape.getAdjustHandles();

                for(int i=0; i < ahandles.length;i++){
                    AdjustHandle ahandle = ahandles[i];
                    Handle handle = new Handle(ahandle);
                    if(handle != null){
                        // Creating the list here keeps it null for an empty handle array, and
                        // toVml relies on that to return null instead of an empty container.
                        if(_handles == null){
                        	_handles = new ArrayList<Handle>();
                        }
                        _handles.add(handle);
                    }
                }
            }
        }
    }

    /**
     * export
     * 
     * @return
     */
    public final String toVml() {

        String ret = null;

        if (_handles == null) {
            ret = null;
        } else {

            StringBuffer buff = new StringBuffer();
            buff.append("<" + XML.Tag.v_handles + ">");

            for (int i = 0; i < _handles.size(); i ++) {
                Handle handle = _handles.get(i);
                StringBuffer hBuff = new StringBuffer();
                hBuff.append("<" + XML.Tag.v_h);
                // Each attribute is written only when set, so a handle of an unknown type with no
                // position yields a bare v:h element.
                if (handle._position != null) {hBuff.append(" position=\"" + handle._position + "\"");}
                if (handle._polar != null) {hBuff.append(" polar=\"" + handle._polar + "\"");}
                // switch appears only when true, as switch="true".
                if (handle._switch) {hBuff.append(" switch=\"" + handle._switch + "\"");}
                if (handle._xRange != null) {
                    // Ranges are written as "start,end", so a range from 0 to 21600 gives
                    // xrange="0,21600".
                    hBuff.append(" xrange=\"" + handle._xRange.getStart() + "," + handle._xRange.getEnd() + "\"");
                }
                if (handle._yRange != null) {
                    hBuff.append(" yrange=\"" + handle._yRange.getStart() + "," + handle._yRange.getEnd() + "\"");
                }
                hBuff.append("></" + XML.Tag.v_h + ">");
                buff.append("\n").append(hBuff.toString());
            }

            buff.append("\n</" + XML.Tag.v_handles + ">");
            ret = buff.toString();
        }
        return ret;
    }
}
