package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

public class DrawingMLArgument {
    

    /**
     * Converts a coordinate string to a DrawingMLArgument.
     * A numeric string gives a value argument, anything else a reference argument.
     */
    public static DrawingMLArgument fromString(String coordString) {
        try {
            return new DrawingMLValueArgument(Float.parseFloat(coordString));
        } catch (NumberFormatException ex) {
            // not a number: treated as a reference below
        }
        return new DrawingMLRefArgument(coordString);
    }
     


    /**
     * A literal coordinate wins over a guide name; when neither is set the result is null, so
     * callers must check for it.
     */
    public static DrawingMLArgument fromCoord(DrawingMLSTAdjCoordinate coord) {
        if (coord.coordinate != null) {
            // The coordinate is cut to a long first, then widened to float, so very large values
            // lose precision.
            return new DrawingMLValueArgument(coord.coordinate.value.longValue());
        } else if (coord.geomGuideName != null) {
            // Goes through fromString, so a guide name that parses as a number becomes a value
            // argument.
            return fromString(coord.geomGuideName); 
        }
        return null;
    }

    /**
     * This class means value argument for DrawingML Formulas
     */
    public final static class DrawingMLValueArgument extends DrawingMLArgument{

        public float value=0;
        public DrawingMLValueArgument(float value) {
            this.value=value;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            // Casting truncates toward zero, so 2.9 prints as "2" and -2.9 as "-2".
            return Integer.toString((int)value);
        }
        
    }
    
    /**
     * this class means reference argument for DrawingML Formulas.
     * ex) "t" represents this class.
     */
    public final static class DrawingMLRefArgument extends DrawingMLArgument{
        /**
         * The symbol names another guide or a built-in shape variable, and toString returns it
         * unchanged.
         */
        public java.lang.String	symbol	= null;

        public DrawingMLRefArgument(String symbol){
            this.symbol=symbol;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            return symbol;
        }
    }
    
}
