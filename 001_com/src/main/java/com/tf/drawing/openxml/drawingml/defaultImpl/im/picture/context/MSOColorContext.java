package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * Context to generate MSOColor of oox.core
 * 
 */
public final class MSOColorContext {
    public MSOColor inputColor = null;
    
    /**
     * Color and alpha operations are kept apart, so the alpha can be reported on its own through
     * getResultAlpha.
     */
    private GroupColorOperation colorOperations = new GroupColorOperation();
    private GroupColorOperation alphaOperations = new GroupColorOperation();
    
    /**
     * generates DrawingMLMSOColor reflecting all the colorOperations.<br/>
     * the null field of inputColor, will be negliected.
     */
    public final DrawingMLMSOColor getResultMSOColor() {
        DrawingMLMSOColor retObj = null;
        if (inputColor != null) {
            retObj = new DrawingMLMSOColor(inputColor);
        } else {
            retObj = new DrawingMLMSOColor();
        }
        
        // The operations are cloned so that later additions to this context do not change a color
        // already returned.
        retObj.setColorOperation(colorOperations.clone());
        return retObj;
    }
    
    /**
     * return the alpha value reflecting the set alpha color operation.
     * @return alpha value. (0~255)
     */
    public final int getResultAlpha() {
        // The alpha operations are run on opaque black to read off their net alpha. For example,
        // an operation that halves alpha gives (int)(255*0.5) = 127.
        RatioColor testColor = new RatioColor(0f, 0f, 0f, 1f);
        alphaOperations.apply(testColor);
        return (int) (255*testColor.alpha);
    }

    /**
     * Like getResultMSOColor, but the alpha operations are cloned and appended after the color
     * operations, so alpha is applied last.
     */
    public final DrawingMLMSOColor getAlphaMergedMSOColor() {
        DrawingMLMSOColor retObj = null;
        if (inputColor != null) {
            retObj = new DrawingMLMSOColor(inputColor);
        } else {
            retObj = new DrawingMLMSOColor();
        }
        
        GroupColorOperation colorOp = colorOperations.clone();
        for (IColorOperation op : alphaOperations.getOperationList()) {
            colorOp.add(op.clone());
        }
        retObj.setColorOperation(colorOp);
        return retObj;
    }
    
    /**
     * add color operation to color context.<br/>
     * it affects only its own group operation list.
     * @param op group color operation to be added.
     */
    public final void addColorOperation(GroupColorOperation op) {
        colorOperations.add(op);
    }
    
    /**
     * add alpha color operation to color context.<br/>
     * alpha color operation presents individualized alpha.<br/>
     * so, this operation will not be a part of MSOColor's color operation.
     * 
     * @param op group color operation to be added.
     */
    public final void addAlphaOperation(GroupColorOperation op) {
        alphaOperations.add(op);
    }
    
    /**
     * merge the set values of param obj. <br/>
     * the inputColor of param obj. is applied only when this context has none.<br/>
     * color and alpha operations will be merged into its original operation lists.
     * @param obj
     */
    public final void merge(MSOColorContext obj) {
        // Unlike the other contexts, an input color already set here wins over obj's.
        if (inputColor == null) {
            inputColor = obj.inputColor;
        }
        // obj's operations are appended after the existing ones and shared, not cloned, so their
        // order sets the order they are applied in.
        for (IColorOperation op : obj.colorOperations.getOperationList()) {
            colorOperations.add(op);
        }
        for (IColorOperation op : obj.alphaOperations.getOperationList()) {
            alphaOperations.add(op);
        }
    }
    
    
}
