package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This is java representation class of the instance of an equation of package.
 * This is the inner philosophy of a AutoShape and It must NOT be the public API.
 */
public abstract class Equation implements Serializable{

    /** the operation names, indexed by equation type */
    public static final String[] TYPE_OPERTATION = {
        "val", "sum", "prod", "mid", "abs", "min", "max", 
        "if", "mod", "atan2", "sin", "cos", "cosatan2", 
        "sinatan2", "sqrt", "sumangle", "ellipse", "tan"
    };
    /**
     * 
     * EQUATION TYPE -VAL-
     *
     */
    public static final class Val extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
            // Returns the first argument unchanged; params must hold at least one Argument or this
            // throws.
            return params[0].getRealValue(shape, horz, targetBounds );
        }
        
    }
    /**
     * 
     * EQUATION TYPE -SUM-
     *
     */
    public static final class Sum extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape,boolean horz, Rectangle targetBounds ) {
            
            // Reads three arguments in order, so params must hold at least three entries.
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            double c = params[2].getRealValue(shape, horz, targetBounds );
            
            // The third argument is subtracted, not added: sum 10 4 3 gives 10 + 4 - 3 = 11.
            return (a + b - c);
        }
        
    }
    /**
     * 
     * EQUATION TYPE -PRODUCT-
     *
     */
    public static final class Product extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape,boolean horz, Rectangle targetBounds ) {
            
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            double c = params[2].getRealValue(shape, horz, targetBounds );
            
            // Multiplies before dividing and rounds to the nearest whole number, so prod 3 5 2
            // gives round(7.5) = 8. A zero third argument gives an infinite or NaN product, and
            // Math.round turns that into Long.MAX_VALUE, Long.MIN_VALUE or 0.
            return Math.round( a * b / c );
        }
        
    }
    
    /**
     * 
     * EQUATION TYPE -MID-
     *
     */
    public static final class Mid extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            
            // Halves the sum; the branches below then truncate toward zero instead of rounding.
            double result = (a + b ) / 2;
            
            // Positive halves round down and negative ones round up, so mid 3 4 gives 3 and mid -3
            // -4 gives -3.
            if(result > 0 ) {
                return Math.floor(result);
            }
            else {
                return Math.ceil(result);
            }
            
        }
        
    }
    /**
     * 
     * EQUATION TYPE -ABS-
     *
     */
    public static final class Abs extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
            // The absolute value of the single argument; only params[0] is read.
            return Math.abs(params[0].getRealValue(shape, horz, targetBounds ));
        }
        
    }
    /**
     * 
     * EQUATION TYPE -MIN-
     *
     */
    public static final class Min extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
        
            
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            // Only the first two arguments are compared; any further entries are ignored.
            return Math.min(a,b);
        }
        
    }
    /**
     * 
     * EQUATION TYPE -MAX-
     *
     */
    public static final class Max extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
           
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            // Only the first two arguments are compared; any further entries are ignored.
            return Math.max(a,b);
        }
        
    }
    /**
     * 
     * EQUATION TYPE -IF-
     *
     */
    public static final class If extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
  
            // All three arguments are evaluated before the test, whichever branch is taken.
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            double c = params[2].getRealValue(shape, horz, targetBounds );
            
            // Zero counts as false, so if 0 5 7 gives 7; only a strictly positive first argument
            // selects the second.
            if(a > 0 ) {
                return b;
            }
            else {
                return c;
            }
            
        }
        
    }
    
    /**
     * 
     * EQUATION TYPE -MOD-
     *
     */
    public static final class Mod extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds) {
            
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            double c = params[2].getRealValue(shape, horz, targetBounds );
            
            // Despite the name, this is the Euclidean length of the three arguments: mod 3 4 0
            // gives sqrt(9 + 16 + 0) = 5.
            a = Math.pow(a,2);
            b = Math.pow(b,2);
            c = Math.pow(c,2);
            
            return Math.sqrt(a + b + c);
        }
        
    }
    /**
     * 
     * EQUATION TYPE -ATAN2-
     *
     */
    public static final class Atan2 extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
          
            // The first argument is named y and the second x, but they are passed to Math.atan2 as
            // (x, y), so the first argument is the denominator.
            double y = params[0].getRealValue(shape, horz, targetBounds );
            double x = params[1].getRealValue(shape, horz, targetBounds );
            
            // The angle is returned in degrees scaled by 65536, the angle unit the trig equations
            // below divide back out: atan2 1 1 gives 45 * 65536 = 2949120.
            return Math.toDegrees(Math.atan2(x,y)) * 65536;
        }
        
    }
    /**
     * 
     * EQUATION TYPE -SIN-
     *
     */
    public static final class Sin extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
           
            double x = params[0].getRealValue(shape, horz, targetBounds );
            double y = params[1].getRealValue(shape, horz, targetBounds );
            
            // The second argument is an angle in 1/65536 degree units; 5898240 / 65536 = 90
            // degrees.
            double angleInDegrees = y / 65536;
            double angleInRadians = Math.toRadians(angleInDegrees);
            
            // Scales the first argument by the sine, so sin 100 5898240 gives 100 * sin(90°) =
            // 100.
            x *= Math.sin(angleInRadians);
            
            return x;
        }
        
    }
    /**
     * 
     * EQUATION TYPE -COS-
     *
     */
    public static final class Cos extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
            
            double x = params[0].getRealValue(shape, horz, targetBounds );
            double y = params[1].getRealValue(shape, horz, targetBounds );
            
            // Same 1/65536 degree angle unit as Sin; 0 gives cos = 1 and returns the first
            // argument unchanged.
            double angleInDegrees = y / 65536;
            double angleInRadians = Math.toRadians(angleInDegrees);
            
            x *= Math.cos(angleInRadians);
            
            return x;
        }
        
    }
    /**
     * 
     * EQUATION TYPE -COSATAN2-
     *
     */
    public static final class Cosatan2 extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
        
            double x = params[0].getRealValue(shape, horz, targetBounds );
            double y = params[1].getRealValue(shape, horz, targetBounds );
            double z = params[2].getRealValue(shape, horz, targetBounds );
            
            // The third argument is the numerator of atan2 and the second the denominator; the
            // angle stays in radians and is never scaled by 65536.
            return x * Math.cos(Math.atan2(z, y));
        }
        
    }
    /**
     * 
     * EQUATION TYPE -SINATAN2-
     *
     */
    public static final class Sinatan2 extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
           
            double x = params[0].getRealValue(shape, horz, targetBounds );
            double y = params[1].getRealValue(shape, horz, targetBounds );
            double z = params[2].getRealValue(shape, horz, targetBounds );
            
            // Same argument order as Cosatan2: x * sin(atan2(z, y)), so sinatan2 10 0 1 gives 10 *
            // sin(90°) = 10.
            return x * Math.sin(Math.atan2(z, y));
        }
        
    }
    /**
     * 
     * EQUATION TYPE -SQRT-
     *
     */
    public static final class Sqrt extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
            
            double a = params[0].getRealValue(shape, horz, targetBounds );
            
            // A negative argument yields NaN, which then flows into every formula that refers to
            // this one.
            return Math.sqrt(a);
        }
        
    }
    /**
     * 
     * EQUATION TYPE -SUMANGLE-
     *
     */
    public static final class Sumangle extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
           
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            double c = params[2].getRealValue(shape, horz, targetBounds );
            
            // The first argument is already in angle units, while the second and third are in
            // whole degrees and get scaled by 65536: sumangle 0 90 45 gives 45 * 65536.
            return a + b * 65536 - c * 65536 ;
        }
        
    }
    
    /**
     * Computes the ordinate on an ellipse for a given offset, per the formula below.
     */
    public static final class Ellipse extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape,  boolean horz, Rectangle targetBounds ) {
           
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            // When |a| is greater than |b| the square root is of a negative number and gives NaN;
            // b = 0 also gives NaN or infinity.
            double c = params[2].getRealValue(shape, horz, targetBounds );
            // result = sqrt (1-(char1/char2)2) * char3
            return Math.sqrt (1.0 - Math.pow((a/b), 2)) * c;
        }
        
    }
    
    public static final class Tan extends Equation {
        
        /** Gets the result of the equation */
        public final double getResult(AutoShape shape, boolean horz, Rectangle targetBounds ) {
           
            double a = params[0].getRealValue(shape, horz, targetBounds );
            double b = params[1].getRealValue(shape, horz, targetBounds );
            
            // Same 1/65536 degree angle unit as Sin and Cos; an angle near 90 degrees makes the
            // tangent, and so the result, very large.
            double angleInDegrees = b / 65536;
            double angleInRadians = Math.toRadians(angleInDegrees);
            
            a *= Math.tan(angleInRadians);
            
            return a;
        }
        
    }
    /**
     * the arguments of this equation.
     */
    protected Argument[] params = null;
    /**
     * int value for the type of this equation.
     */
    protected int type;
    /**
     * This is to constrct to the instance of inherit class, but constructor is
     * private, so the inherit class should be final.
     * So, just constructor(null) is called. Do not use this constructor otherwise.
     */
    private Equation ( Argument[] arguments) {
    }
    /**
     * Default is constructor for the inherit class. They cannot call
     * Equation(Argument[]) constructor.
     */
    public Equation() {
        this(null);
    }
    /**
     * Sets the type of the Equation.
     */
    public final void setType(int index) {
        // Not checked against TYPE_OPERTATION, so an out-of-range index makes toString throw.
        this.type = index;
    }
    /**
     * Gets the type of this Equation.
     */
    public final int getType() {
        return this.type;
    }
    /**
     * Gets the Arguments of this Equation.
     */
    public final  com.tf.drawing.Argument[] getParams() {
        return params;
    }
    /**
     * Sets the Arguments of this Equation.
     * @param newParams              the new arguments
     */
    public final  void setParams(com.tf.drawing.Argument[] newParams) {
        this.params = newParams;
    }
    /**
     * Get the String representation of this equation.
     * @return java.lang.String      The java.lang.String data by StringBuffer.
     */
    public String toString() {
        
        // Produces the same "op arg arg " form that create(String) reads, with a trailing space.
        StringBuffer sb = new StringBuffer(TYPE_OPERTATION[type] + " ");
        
        for (int i = 0; i < params.length; ++i) {
        	
        	sb.append(params[i] + " ");
        }
        
        return sb.toString();
    }
    
    /**
     * Gets the result of the equation
     */
    abstract public double getResult(AutoShape shape, boolean horz, Rectangle targetBounds);
    
    /**
     * Create an Equation instance from the type.
     * If the type is illegal one, then it returns null.
     * @param type the type of the equation
     */
    public static Equation create (int type) {
        
        Equation res = null;
        
        // The case numbers must stay in step with the positions in TYPE_OPERTATION, because
        // create(String) passes the array index here.
        switch(type){
            case 0:  // TYPE_OPERTATION = "VAL";
                res = new Val();
                break;
            case 1:  // TYPE_OPERTATION = "SUM";
                res = new Sum();
                break;
            case 2:  // TYPE_OPERTATION = "PRODUCT";
                res = new Product();
                break;
            case 3:  // TYPE_OPERTATION = "MID";
                res = new Mid();
                break;
            case 4:  // TYPE_OPERTATION = "ABS";
                res = new Abs();
                break;
            case 5:  // TYPE_OPERTATION = "MIN";
                res = new Min();
                break;
            case 6:  // TYPE_OPERTATION = "MAX";
                res = new Max();
                break;
            case 7:  // TYPE_OPERTATION = "IF";
                res = new If();
                break;
            case 8:  // TYPE_OPERTATION = "MOD";
                res = new Mod();
                break;
            case 9:  // TYPE_OPERTATION = "ATAN2";
                res = new Atan2();
                break;
            case 10: // TYPE_OPERTATION = "SIN";
                res = new Sin();
                break;
            case 11: // TYPE_OPERTATION = "COS";
                res = new Cos();
                break;
            case 12: // TYPE_OPERTATION = "COSATAN2";
                res = new Cosatan2();
                break;
            case 13: // TYPE_OPERTATION = "SINATAN2";
                res = new Sinatan2();
                break;
            case 14: // TYPE_OPERTATION = "SQRT";
                res = new Sqrt();
                break;
            case 15: // TYPE_OPERTATION = "SUMANGLE";
                res = new Sumangle();
                break;
            case 16: // TYPE_OPERTATION = "ELLIPSE";
                res = new Ellipse();
                break;
            case 17: // TYPE_OPERTATION = "TAN";
                res = new Tan();
                break;
            // THE LAST VALUE MUST BE DEFINED HERE, IF THE NEW TYPE FOR EQN IS COME UP. 
                
        }
         
        // Null for any type outside 0 to 17; the type field is not set here.
        return res;
    }
    
    /**
     * Create an Equation with its arguments.
     * if the String for type is illegal, then it returns null.  
     * @return Equation      The equation instance
     * @return null          if the String for type is illegal
     */
    public static Equation create (String equationString) {
        // Splits on whitespace; the first token is the operation name and the rest are arguments.
        final StringTokenizer st = new StringTokenizer(equationString);
        // Sized to the token count minus one; an empty or all-blank string gives -1 and throws
        // NegativeArraySizeException, before any type check.
        final Argument[] params = new Argument[st.countTokens() -1];
        
        Equation res = null;
        
        String type = st.nextToken();
        
        // findout of the type for this equation.
        for(int i = 0 ; i < Equation.TYPE_OPERTATION.length; i++){
            // Matching is case sensitive, so "SUM" is not recognised, only "sum".
            if(Equation.TYPE_OPERTATION[i].equals(type)){
                res = Equation.create(i);
                res.setType(i);
                break;
            }
        }
        
        if ( res == null ){
            res = null;
        } else {
            // Arguments are parsed only after the type is found, so an unknown name returns null
            // without parsing any argument.
            for(int i = 0; i < params.length; i++){
                params[i] = Argument.create(st.nextToken());
            }
            res.setParams(params);
        }
        
        return res;
    }
}
