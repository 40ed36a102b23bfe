package com.tf.drawing;

import java.awt.Rectangle;

/**
 * 
 * 그룹의 자식의 bounds를 나타내기 위한 클래스<br>
 * 
 * ChildBounds
 */
public class ChildBounds implements IClientBounds, RectConvertible {

    private RatioBounds ratioBounds;

    public ChildBounds(RatioBounds ratioBounds){
        this.ratioBounds = ratioBounds;
    }    
    
    /**
     * 부모그룹의 rect를 기준으로 child가 position된 rect를 돌려준다.
     *
     * @param rect parent group bounds
     * @return child rect
     */
    public final Rectangle toRectangle(Rectangle rect) {
        // The ratio bounds are applied to the parent rect passed in, giving the child's place
        // within it.
        return ratioBounds.mapBounds(rect);
    }

    /**
     * 부모그룹의 bounds를 기준으로 adjustee(child shape)의 Rectangle을 구한다.
     *
     * @param adjustee child shape
     * @return Rectangle mapped into the parent's rectangle
     */
    public final Rectangle toRectangle(IShape adjustee) {

        // Only a child shape is accepted, and its parent's bounds must be RectConvertible; each
        // step goes up to the parent, so nested groups resolve one level per call.
        if (adjustee.isChild()) {

            IShape parent = (IShape) adjustee.getContainer();
            IClientBounds bounds = parent.getBounds();
            if (bounds instanceof RectConvertible) {
                RectConvertible rctConv = (RectConvertible) bounds;
                return toRectangle(rctConv.toRectangle(parent));
            } else {
            	throw new UnsupportedOperationException("This method support only RectConvertible bounds");
            }
        } else {
        	throw new IllegalStateException("shape is not child!!!");
        }
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
    	// The RatioBounds is cloned too, so the copy does not share it with this object.
    	return new ChildBounds((RatioBounds) ratioBounds.clone());
    }

	/**
	 * @return the ratioBounds
	 */
	public final RatioBounds getRatioBounds() {
		return ratioBounds;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return ratioBounds.toString();
	}
}
