/*
 * Turns an AutoShape's formula list into a v:formulas element. The constructor builds one equation
 * string per Formula, the operator name followed by its arguments, and toVml wraps each string in
 * a v:f element. For shapes that are not AutoShapes, or that define no formulas, the list stays
 * null and toVml returns null.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

import java.util.ArrayList;

/**
 * This element specifies a list of formulas used to determine the location of extra connections for the path a VML
 * shape. It serves as a container for one or more f elements.
 */
public final class Formulas implements ShapeElement {

    private ArrayList _eqn = null;
/*-............................................................................- */
    /**
     * @param shape shape model
     */
    public Formulas(IShape shape) {
        setValue(shape);
    }

/*-[ public/s ]---*/
    /**
     * @return toString
     */
    public final String toString() {
        return ("(Formula:eqn=" + _eqn + ")");
    }

/*-[ private/s ]---*/
    private void setValue(IShape shape) {

        if (shape instanceof AutoShape) {
            final AutoShape autoShape = (AutoShape) shape;
            if (autoShape.isDefined(AutoShape.FORMULAS)) {

                _eqn = new ArrayList();

                final Formula[] formulas = autoShape.getFormulas();

                for (int i = 0; i < formulas.length; i ++) {
                    Formula formula = formulas[i];
                    Equation equation = formula.getEquation();
                    // The equation type indexes Equation.TYPE_OPERTATION to get the operator name.
                    String operStr = Equation.TYPE_OPERTATION[equation.getType()];

                    // getParam already starts each argument with a space, so an operator op with
                    // arguments a and b yields "op  a b", with two spaces after the operator.
                    String eqnStr = operStr + " " + getParam(equation.getParams());
                    _eqn.add(eqnStr);
                }

            }
        }
    }

    /**
     * Joins the toString values of the arguments, each with a leading space; no arguments give the
     * empty string.
     */
    private static String getParam(Argument[] arguments) {
        String ret = "";

        for (int i = 0; i < arguments.length; i ++) {
            ret += " " + arguments[i].toString();
        }

        return ret;
    }

    /**
     * export VML
     */
    public final String toVml() {

        String ret = null;

        if (_eqn == null) {
            ret = null;
        } else {
            StringBuffer buff = new StringBuffer();
            buff.append("<" + XML.Tag.v_formulas + ">");

            if(_eqn != null){
                for (int i = 0; i < _eqn.size(); i ++) {
                    // Each equation goes on its own line inside the container, in the same order
                    // as the shape's formulas.
                    buff.append("\n<" + XML.Tag.v_f + " " + XML.Attribute.eqn + "=\"" + _eqn.get(i) + "\"></" + XML.Tag.v_f + ">");
                }
            }

            buff.append("\n</" + XML.Tag.v_formulas + ">");

            ret = buff.toString();
        }

        return ret;
    }
}
