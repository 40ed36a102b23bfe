/*
 * Extends MSOColor with a chain of color operations that runs on the base RGB result each time the
 * color is resolved. Each toRGBColor override lets the superclass compute the base color, wraps it
 * in a RatioColor, applies the chain, and converts it back. A color of type -1 has no base of its
 * own. generateMSOColor takes the type and value from another color and puts that color's
 * operations ahead of this one's.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RatioColor;

import java.awt.Color;

/**
 * 
 * Color class that has OOXML specific things.
 * 
 */
public final class DrawingMLMSOColor extends MSOColor {

    /**
     * getColorOperation and clone work on colorOperation.clone(), but setColorOperation stores the
     * given group itself.
     */
    private GroupColorOperation colorOperation = new GroupColorOperation();

    /**
     * Constructor for a color of unknown type (type -1),
     * which takes its base color from another color in generateMSOColor.
     */
    public DrawingMLMSOColor() {
        super(0);
        type = -1;
    }

    /**
     * The argument is not used. clone calls this constructor and then overwrites type, value and
     * operations.
     */
    public DrawingMLMSOColor(int i) {
        super(0);
    }

    public DrawingMLMSOColor(MSOColor color) {
        super(color);
    }

    public DrawingMLMSOColor(Color color) {
        super(color);

        // alpha값이 있는 경우, alpha값 설정을 해주어야 color operation을 적용받을 수 있습니다.
        if (color.getAlpha() != 255) {
            // For example, alpha 128 becomes an alpha set of 128/255 ≈ 0.502. A fully opaque color
            // adds no operation.
            addColorOperation(ColorOperationGenerator.createAlphaSet(color.getAlpha() / 255f));
        }
    }

    /**
     * @return alpha value (0~255) of this color
     */
    public final int getResultAlpha() {
        // Starts from opaque black so that the result reflects only the chain's alpha changes.
        RatioColor ratioColor = new RatioColor(0f, 0f, 0f, 1f);
        colorOperation.apply(ratioColor);

        // The cast truncates, so an alpha set of 0.5 gives 127, not 128.
        return (int) (ratioColor.alpha * 255f);
    }

    public final GroupColorOperation getColorOperation() {
        return colorOperation.clone();
    }

    public final void addColorOperation(GroupColorOperation o) {
        colorOperation.add(o);
    }

    public final void setColorOperation(GroupColorOperation op) {
        colorOperation = op;
    }

    public final DrawingMLMSOColor generateMSOColor(DrawingMLMSOColor color) {
        DrawingMLMSOColor generatedColor;

        // generate a combined color (color.colorOpreation + this.colorOpreation).
        if (type == -1) {
            generatedColor = clone();
            // Only the base is taken from the given color. The clone keeps this color's other
            // state.
            generatedColor.type = color.type;
            generatedColor.value = color.value;

            // The given color's operations come first and this color's follow, so this color's
            // modifiers act on the already-modified base. The combined group replaces the
            // operations copied by clone().
            GroupColorOperation combinedOperation = new GroupColorOperation();
            for (IColorOperation op : color.colorOperation.getOperationList()) {
                combinedOperation.add(op);
            }
            for (IColorOperation op : colorOperation.getOperationList()) {
                combinedOperation.add(op);
            }
            generatedColor.colorOperation = combinedOperation;
        }
        // generate a simple color.
        else {
            // color operation to apply is this color's.
            generatedColor = clone();
        }

        return generatedColor;
    }

    /**
     * @see com.tf.drawing.MSOColor#toRGBColor(com.tf.drawing.IDrawingContainer, int)
     */
    public final Color toRGBColor(IDrawingContainer mainContainer, int channelType) {
        // The superclass resolves the base RGB, and the operation chain then modifies it, alpha
        // included.
        Color color = super.toRGBColor(mainContainer, channelType);

        RatioColor rColor = new RatioColor(color);

        colorOperation.apply(rColor);

        return rColor.toColorObject();
    }

    /**
     * @see com.tf.drawing.MSOColor#toRGBColor(com.tf.drawing.IShape)
     */
    public final Color toRGBColor(IShape shape) {
        Color color = super.toRGBColor(shape);

        RatioColor rColor = new RatioColor(color);

        colorOperation.apply(rColor);

        return rColor.toColorObject();
    }

    /**
     * @see com.tf.drawing.MSOColor#toRGBColor(com.tf.drawing.IShape, int)
     */
    public final Color toRGBColor(IShape shape, int channelType) {
        Color color = super.toRGBColor(shape, channelType);

        RatioColor rColor = new RatioColor(color);

        colorOperation.apply(rColor);

        return rColor.toColorObject();
    }

    /**
     * @see com.tf.drawing.MSOColor#clone()
     */
    public final DrawingMLMSOColor clone() {
        // Uses the int constructor, so no alpha operation is added before the operations are
        // copied.
        final DrawingMLMSOColor ret = new DrawingMLMSOColor(0);
        ret.type = type;
        ret.value = value;
        ret.colorOperation = colorOperation.clone();
        return ret;
    }

    /**
     * @see com.tf.drawing.MSOColor#equals(java.lang.Object)
     */
    public final boolean equals(Object o) {
        if (o instanceof DrawingMLMSOColor == false) {
            return false;
        }
        // Two colors are equal only when getData matches and their operation groups are equal. A
        // plain MSOColor is never equal to one of these.
        if (getData() != ((DrawingMLMSOColor) o).getData()) {
            return false;
        }

        if (colorOperation.equals(((DrawingMLMSOColor) o).colorOperation) == false) {
            return false;
        }

        return true;
    }
}
