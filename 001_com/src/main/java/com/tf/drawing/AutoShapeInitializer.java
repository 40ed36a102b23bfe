/*
 * Fills an AutoShape with built-in defaults chosen by the numeric shape type it already carries.
 * The round-rectangle handle, text box rectangle and formulas, and the line's connection points,
 * are built once in the static block. The same instances are passed to every shape that receives
 * them. After the switch, connector types also lose rotation.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

/**
 * AutoShape instance initializer.
 */
public final class AutoShapeInitializer implements TFDrawingConstants {
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constants

    private final static AdjustHandle [] ROUND_RECT_ADJ_HANDLE = new AdjustHandle [1];
    private final static TextBoxRect ROUND_RECT_TEXTBOX_RECT = new TextBoxRect("@1,@1,@2,@3");
    private final static Formula [] ROUND_RECT_FORMULAS = new Formula [4];
    private final static ArgumentPoint [] LINE_CONNECT_LOCACTION = new ArgumentPoint[2];

    static {
        // The handle sits at adjust value #0 on the top edge and moves along x from 0 to 10800,
        // half the 21600 default width.
        AdjustHandle ac = new AdjustHandle();
        Argument pos = Argument.create("#0");
        Argument topLeft = Argument.create("TopLeft");
        ac.setX(pos);
        ac.setY(topLeft);
        // x range handle
        ac.setHandleType(0);
        ac.setXRange(new Range(new Argument(0), new Argument(10800)));
        ac.setSwitching(true);
        ROUND_RECT_ADJ_HANDLE[0] = ac;
        
        // - initialize formulas.
        ROUND_RECT_FORMULAS[0] = new Formula(Equation.create("val #0"));
        // @0 is the adjust value and @1 scales it by 2929/10000. @2 and @3 subtract @1 from width
        // and height. With the default adjust of 3600, @1 is about 1054.
        ROUND_RECT_FORMULAS[1] = new Formula(Equation.create("prod @0 2929 10000"));
        ROUND_RECT_FORMULAS[2] = new Formula(Equation.create("sum width 0 @1"));
        ROUND_RECT_FORMULAS[3] = new Formula(Equation.create("sum height 0 @1"));
        
        // - initialize connect location.
        ArgumentPoint left = new ArgumentPoint(0, 0);
        // The line connects at the two opposite corners of the 21600 by 21600 default space.
        ArgumentPoint right = new ArgumentPoint(21600, 21600);
        LINE_CONNECT_LOCACTION[0] = left;
        LINE_CONNECT_LOCACTION[1] = right;
    }

    /**
     * set the default value to bean by auto-shape type.
     *
     * @param bean an auto-shape instance
     */
    public static final void initTypeDefault(AutoShape bean) {
        // Types 75, 201 and 1 share the plain rectangle path.
        switch (bean.getShapeType()) {
            case 75 :
            case 201 :
            case 1 :
                bean.setPath(ShapePath.RECTANGLE_PATH);
                break;
            case 2 :
                bean.setPath(ShapePath.ROUND_RECTANGLE_PATH);
                // The round rectangle starts with adjust slot 0 at 3600, which feeds @0 in its
                // formulas.
                bean.setAdjustValue(0, 3600);
                bean.setAdjustHandles(ROUND_RECT_ADJ_HANDLE);
                bean.put(IShape.TEXTBOX_RECT, ROUND_RECT_TEXTBOX_RECT);
                bean.put(AutoShape.FORMULAS, ROUND_RECT_FORMULAS);
                break;
            case 3 :
                bean.setPath(ShapePath.ELLIPSE_PATH);
                break;
            case 20 :
                bean.setPath(ShapePath.LINE_PATH);
                bean.setFillOK(false);
                bean.setArrowOK(true);
                bean.setConnectLocation(LINE_CONNECT_LOCACTION);
                break;
            case 19 :
                 // arc: set the path, then fall through to allow arrows.
                 bean.setPath(ShapePath.ARC_PATH);
            case 0 :
                bean.setArrowOK(true);
                break;
            default :
                break;
        }
        // This check runs after the switch for every type, including ones the switch ignores.
        if (ShapeTypeUtils.isConnectorShape(bean.getShapeType())) {
            bean.setRotateOK(false);
        }
    }
}
