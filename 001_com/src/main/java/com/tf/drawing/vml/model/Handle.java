/*
 * Captures one adjustment handle of an AutoShape as VML h attributes: position, polar centre,
 * switch flag and the x and y ranges. The constructor copies these from an AdjustHandle, and
 * Handles reads the package-visible fields when it writes the markup.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Range;

import java.awt.Point;

/**
 * This element contains control points which allow for manipulation of the VML shape by moving them or looking up
 * predetermined values from them.
 */
public final class Handle {
	
    String _position = null;   	// position
    String _polar = null;   	// polar
    private Point _map = new Point(0, 1000);     	// map
    private boolean _invx = false;     	// invx
    private boolean _invy = false;     	// invy
    boolean _switch = false;     	// switch
    Range _xRange = null;     	// xrange
    Range _yRange = null;     	// yrange
    private Point _radiusRange = new Point(0, 0);     	// radiusrange

    /**
     * @param handle 
     */
    public Handle(AdjustHandle handle) {

        // Handle type 0 keeps only the x range, 1 only the y range, 2 both, and 3 a polar centre
        // "cx,cy"; any other type sets none of these.
        switch (handle.getHandleType()) {
        case 0:
            _xRange = handle.getXRange();
            break;
        case 1:
            _yRange = handle.getYRange();
            break;
        case 2:
            _xRange = handle.getXRange();
            _yRange = handle.getYRange();
            break;
        case 3:
            _polar = handle.getCenterX() + "," + handle.getCenterY();
            break;
        default:
            break;
        }
        
        // Position is "x,y", or just "x" when y is absent; with no x value it stays null even if y
        // exists.
        if(handle.getX() != null){            
            
            String xPos = handle.getX().toString();

            if(handle.getY() != null){
                xPos += "," + handle.getY();
            }
            _position = xPos;
        }
        
        _switch = handle.isSwitching();
    }

    public final String toString() {
        return "(Handle:position=" + _position + ",polar=" + _polar + ",map=" + _map + ",invx=" + _invx + ",invy=" + _invy + 
        		",switch=" + _switch + ",xrange=" + _xRange + ",yrange=" + _yRange + ",radiusrange=" + _radiusRange + ")";
    }
}
