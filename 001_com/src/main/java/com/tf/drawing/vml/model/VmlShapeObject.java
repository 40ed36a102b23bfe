/*
 * Base for VML elements that carry fill, stroke and child elements. The constructor reads the
 * shape's fill, line and picture formats into ShapeAttrs values and into a list of ShapeElement
 * children. exportXML then writes the tag set by the subclass, the attributes, each child's VML
 * and the client element. Children are written in the order they were added, so the constructor's
 * order fixes the output order.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.parser.XML;

/**
 * VML shape object
 */
public abstract class VmlShapeObject extends AbstractVmlObject {

    //vml tag type
    protected XML.Tag tag;
    //shape elements(v:stroke,v:path,v:formulas,v:fill,v:imagedata)
    protected ShapeElement[] _shapeElems;
    //shape attributes(v:shape AttributeName)
    protected ShapeAttrs _shapeAttrs = new ShapeAttrs();

    /**
     * constructor
     */
    public VmlShapeObject(IShape shape) {
        // _shapeAttrs is created by its field initializer right after super returns, before this
        // body runs. tag is still null here until the subclass constructor sets it.
        super(shape);

        ///////////////////////////////////////////////////////////////////////////////////////
        //convert fill property
        ///////////////////////////////////////////////////////////////////////////////////////
        //fill
        _shapeAttrs.setFill(shape.isFillOK());
        FillFormat fillFmt = shape.getFillFormat();

        if (fillFmt.isDefined(FillFormat.OPACITY)) {
            //opacity
            _shapeAttrs._opacity = fillFmt.getOpacity();
        }

        // A Fill child is added only for filled shapes. Otherwise the fill flag is forced off,
        // even if isFillOK reported true.
        if (fillFmt.isFilled()) {//fill this shape
            //fillColor
            if (fillFmt.isDefined(FillFormat.COLOR)) {
                _shapeAttrs._fillColor = fillFmt.getColor().toRGBColor(shape);
            }

            addShapeElement(new Fill(shape));
        } else {
            _shapeAttrs.setFill(false);
        }

        ///////////////////////////////////////////////////////////////////////////////////////
        //convert line property
        ///////////////////////////////////////////////////////////////////////////////////////
        LineFormat lineFmt = shape.getLineFormat();

        // A Stroke child is added only when the line is stroked; otherwise the stroke attribute is
        // turned off.
        if (lineFmt.isStroked()) {
            //strokeColor
            if (lineFmt.isDefined(LineFormat.COLOR)) {
                _shapeAttrs._strokeColor = lineFmt.getColor().toRGBColor(shape);
            }
            //strokeWeight
            if (lineFmt.isDefined(LineFormat.WIDTH)) {
                _shapeAttrs._strokeWeight = lineFmt.getWidth();
            }
            addShapeElement(new Stroke(shape));
        } else {
            _shapeAttrs._stroke = false;
        }

        BlipFormat blipFormat = shape.getBlipFormat();
        
        // Chromakey is set only when the transparent color is defined and differs from its default
        // value.
        if (blipFormat.isDefined(BlipFormat.TRANSPARENT_COLOR)&&
        		!BlipFormat.TRANSPARENT_COLOR.getDefaultValue().equals(shape.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))) {
        	_shapeAttrs._chromakey = blipFormat.getTransparentColor(); 
        }

        // v:shadow
        if (!(this instanceof VmlShapeType)) {
            addShapeElement(new Shadow(shape));
            addShapeElement(new Formulas(shape));
        }

        // ImageData is added for shape type 75 or for any fill with a non-zero image index. It
        // comes after Fill and Stroke, so it is written after them.
        if ((shape.getShapeType() == 75 /* Image */) || (shape.getFillFormat().getImageIndex() != 0)) {
            addShapeElement(new ImageData(shape));
        }
    }

    /**
     * Each of the three getters returns the first child of its type, or null when none was added.
     */
    public final Stroke getStroke() {
        Stroke ret = null;
        if (_shapeElems != null) {
            for (int i = 0; i < _shapeElems.length; i++) {
                if (_shapeElems[i] instanceof Stroke) {
                    ret = (Stroke) _shapeElems[i];
                    break;
                }
            }
        }

        return ret;
    }

    public final Fill getFill() {
        Fill ret = null;
        if (_shapeElems != null) {
            for (int i = 0; i < _shapeElems.length; i++) {
                if (_shapeElems[i] instanceof Fill) {
                    ret = (Fill) _shapeElems[i];
                    break;
                }
            }
        }
        return ret;
    }

    public final ImageData getImageData() {
        ImageData ret = null;
        if (_shapeElems != null) {
            for (int i = 0; i < _shapeElems.length; i++) {
                if (_shapeElems[i] instanceof ImageData) {
                    ret = (ImageData) _shapeElems[i];
                    break;
                }
            }
        }
        return ret;
    }

    public final ShapeElement[] getShapeElements() {
        return _shapeElems;
    }

    public final ShapeAttrs getShapeAttrs() {
        return _shapeAttrs;
    }

    /**
     * Replaces the whole child list. exportXML reads its length without a null check, so null must
     * not be passed before export.
     */
    public final void setShapeElements(ShapeElement[] elems) {
        _shapeElems = elems;
    }


    /**
     * add shape object for export to vml.
     */
    public final void addShapeElement(ShapeElement element) {
        // Null elements are ignored. Each add copies the array into one that is one slot longer,
        // so order is kept and the array stays null until the first add.
        if (element != null) {
            if (_shapeElems == null) {
                _shapeElems = new ShapeElement[1];
                _shapeElems[0] = element;
            } else {
                ShapeElement newElem[] = new ShapeElement[_shapeElems.length + 1];
                System.arraycopy(_shapeElems, 0, newElem, 0, _shapeElems.length);
                newElem[_shapeElems.length] = element;
                _shapeElems = newElem;
            }
        }
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[ShapeObject:");
        sb.append(getString());
        sb.append("]");
        return sb.toString();
    }

    /*
     * @see com.tf.drawing.vml.model.AbstractVmlObject#getString()
     */
    protected final String getString() {
        StringBuffer sb = new StringBuffer(super.getString());
        sb.append("\n");
        sb.append(_shapeAttrs);
        sb.append("\n");
        sb.append("ShapeElement................\n");
        if (_shapeElems == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < _shapeElems.length; i++) {
                sb.append(i + " = " + _shapeElems[i] + "\n");
            }
        }
        sb.append("............................");

        return sb.toString();
    }


    public String exportXML() {
        return exportXML(true);
    }

    public String exportXML(boolean exportCoreAttrs) {
        StringBuffer sb = new StringBuffer();

        sb.append("<" + tag);
        // With exportCoreAttrs false, the core attributes, the shape attributes and the
        // allow-overlap and allow-in-cell flags are left out; the subclass and client attributes
        // are still written.
        if (exportCoreAttrs) {
            sb.append(getCoreAttrs().toVml());
            sb.append(_shapeAttrs.toVml());
            if (!isAllowOverlap()) {
                sb.append(" o:allowoverlap=\"f\"");
            }
            if (!isAllowincell()) {
                sb.append(" o:allowincell=\"f\"");
            }

        }
        // getAttribute and getClientAttribute are each called twice, once for the null test and
        // once for the text.
        if (getAttribute() != null) {
            sb.append(" " + getAttribute());
        }

        if (getClientAttribute() != null) {
            sb.append(" " + getClientAttribute());
        }
        sb.append(">");

        // Relies on _shapeElems being non-null. Construction always adds at least two children:
        // Shadow and Formulas here, or Formulas and Handles in VmlShapeType.
        ShapeElement se[] = _shapeElems;
        for (int i = 0; i < se.length; i++) {
            // shape's children
            String xml = se[i].toVml();
            if (xml != null) {
                sb.append(xml);
            }
        }

        // add client data
        if (getClientElement() != null) {
            sb.append(getClientElement());
        }

        // end shape
        sb.append("</" + tag + ">");
        return sb.toString();
    }

    protected abstract String getClientElement();

    protected abstract String getClientAttribute();

    protected abstract String getAttribute();
}
