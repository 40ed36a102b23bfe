package com.tf.write.model.struct;

import java.util.Arrays;

/**
 *
 * <BR>A four-tuple of length denoting distance between the text and the
 * <BR>corresponding edge of the containing box, in the following order:
 * <BR>1. Top (superior)
 * <BR>2. Left (inferior)
 * <BR>3. Bottom
 * <BR>4. Right
 *
 */
public final class Margins {
    
    /**
     * Margins
     */
    public int [] margins = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    
    /**
     * Types of margins
     */
    public int [] types = new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
 
///CLOVER:OFF
	/**
	 * {@inheritDoc}
	 */
	public final Object clone() throws CloneNotSupportedException{
		// Arrays are copied so the clone's setters do not change this object.
		Margins clone = new Margins();
		clone.margins = this.margins.clone();
		clone.types = this.types.clone();
		
		return clone;
	}
///CLOVER:ON
	
    /**
     * Sets top margin.
     * 
     * @param top the top
     */
    public final void setTop(int top) {
        margins[0] = top;
    }

    /**
     * Sets top margin type.
     * 
     * @param topType type of top margin
     */
    public final void setTopType(int topType) {
        types[0] = topType;
    }
    
    /**
     * Sets left margin.
     * 
     * @param left left margin
     */
    public final void setLeft(int left) {
        margins[1] = left;
    }

    /**
     * Sets left margin type.
     * 
     * @param leftType the left type
     */
    public final void setLeftType(int leftType) {
        types[1] = leftType;
    }

    /**
     * Sets bottom margin.
     * 
     * @param bottom the bottom
     */
    public final void setBottom(int bottom) {
        margins[2] = bottom;
    }

    /**
     * Sets bottom margin type.
     * 
     * @param bottomType the bottom type
     */
    public final void setBottomType(int bottomType) {
        types[2] = bottomType;
    }
    
    /**
     * Sets right margin.
     * 
     * @param right the right
     */
    public final void setRight(int right) {
        margins[3] = right;
    }

    /**
     * Sets right margin type.
     * 
     * @param rightType the right type
     */
    public final void setRightType(int rightType) {
        types[3] = rightType;
    }

    /**
     * Determines if isTopDefined.
     * 
     * @return boolean
     */
    public final boolean isTopDefined() {
        return margins[0] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if is top margin type defined.
     * 
     * @return the top margin type defined
     */
    public final boolean isTopTypeDefined() {
        return types[0] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if isLeftDefined.
     * 
     * @return boolean
     */
    public final boolean isLeftDefined() {
        return margins[1] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if is left margin type defined.
     * 
     * @return boolean
     */
    public final boolean isLeftTypeDefined() {
        return types[1] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if is bottom margin defined.
     * 
     * @return boolean
     */
    public final boolean isBottomDefined() {
        return margins[2] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if is bottom margin type defined.
     * 
     * @return boolean
     */
    public final boolean isBottomTypeDefined() {
        return types[2] != Integer.MIN_VALUE;
    }
    
    /**
     * Determines if is right margin defined.
     * 
     * @return boolean
     */
    public final boolean isRightDefined() {
        return margins[3] != Integer.MIN_VALUE;
    }

    /**
     * Determines if is right margin type defined.
     * 
     * @return boolean
     */
    public final boolean isRightTypeDefined() {
        return types[3] != Integer.MIN_VALUE;
    }
    
    /**
     * Returns top margin. if not defined then 0 is returned.
     * 
     * @return the top
     */
    public final int getTop() {
        // Undefined returns 0, so callers needing to tell 0 from unset must use isTopDefined.
        return margins[0] != Integer.MIN_VALUE ? margins[0] : 0;
    }
    
    /**
     * Returns left margin. if not defined then 0 is returned.
     * 
     * @return the left
     */
    public final int getLeft() {
        return margins[1] != Integer.MIN_VALUE ? margins[1] : 0;
    }
    
    /**
     * Returns bottom margin. if not defined then 0 is returned.
     * 
     * @return the bottom
     */
    public final int getBottom() {
        return margins[2] != Integer.MIN_VALUE ? margins[2] : 0;
    }
    
    /**
     * Returns right margin. if not defined then 0 is returned.
     * 
     * @return the right
     */
    public final int getRight() {
        return margins[3] != Integer.MIN_VALUE ? margins[3] : 0;
    }
    
    //equals(Object object)
    public final boolean equals(Object object) {
        boolean result = false;

        if(this == object){
            result = true;
        }else if(getClass() == object.getClass()){
            //Cast
            final Margins target = (Margins)object;

            // Compares raw arrays, so an undefined side differs from one explicitly set to 0 even
            // though both getters return 0.
            if(Arrays.equals(margins, target.margins) && Arrays.equals(types, target.types)){
                result = true;
            }
        }

        return result;
    }
    
///CLOVER:OFF
    //toString()
    public final String toString(){
		// Margins print through the getters (undefined as 0) while types print raw, undefined as
		// Integer.MIN_VALUE.
		return String.format("[Margins : top=%d(%d), left=%d(%d), bottom=%d(%d), right=%d(%d)]",
								getTop(), types[0], getLeft(), types[1], getBottom(), types[2], getRight(), types[3]);
    }
///CLOVER:ON    
}
