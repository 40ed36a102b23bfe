/*
 * Holds a VML group and the child VML objects added to it, and writes them as one v:group element
 * whose children appear in the order they were added.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * VML group object
 */
public class VmlGroup extends AbstractVmlObject {

    //group object(v:group)
    private AbstractVmlObject[] _objects;

    /**
     * constructor
     */
    public VmlGroup(IShape shape) {
        super(shape);
    }


    /**
     * add group object for export to vml.
     */
    public final void addGroupElement(AbstractVmlObject element) {
        // Null elements are ignored. Each add copies the array into one that is one slot longer,
        // so _objects stays null until the first add and never has empty slots.
        if (element != null) {
            if (_objects == null) {
                _objects = new AbstractVmlObject[1];
                _objects[0] = element;
            } else {
                AbstractVmlObject newElem[] = new AbstractVmlObject[_objects.length + 1];
                System.arraycopy(_objects, 0, newElem, 0, _objects.length);
                newElem[_objects.length] = element;
                _objects = newElem;
            }
        }
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("[Group:");
        sb.append(getString());
        sb.append("\n");
        sb.append("GroupElement................\n");
        // A group with no children shows "null" in place of the element list.
        if (_objects == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < _objects.length; i++) {
                sb.append(i + " = " + _objects[i] + "\n");
            }
        }
        sb.append("............................");
        sb.append("]");
        return sb.toString();
    }

    public final String exportXML() {
        StringBuffer sb = new StringBuffer();

        // Core attributes come from the base object. Each child writes its own complete element,
        // and a child returning null is skipped.
        sb.append("<" + XML.Tag.v_group + getCoreAttrs().toVml() + " >");
        // If no child was ever added, _objects is still null and no children are written.
        for (int i = 0; _objects != null && i < _objects.length; i++) {
            String xml = _objects[i].exportXML();
            if (xml != null) {
                // group's children
                sb.append(xml);
            }
        }
        sb.append("");

        // end group
        sb.append("</" + XML.Tag.v_group + ">");
        return sb.toString();
    }
}
