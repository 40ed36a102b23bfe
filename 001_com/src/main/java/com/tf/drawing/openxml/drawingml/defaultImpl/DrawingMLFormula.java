package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.ArrayList;

public final class DrawingMLFormula {

    public static enum Type { 
        MUL_DIV ("*/"), // 예) x = ls*w/100000
        ADD_SUB ("+-"), // 예) t = ls+h
        ADD_DIV ("+/"),
        IF_ELSE ("?:"),
        ABS     ("abs"),// 예) ar = abs(wd2)
        ATAN    ("at2"),// 예) wd2 = at2(a,b)
        COS_ATAN("cat2"),//예) dx=cat2(x,y,z)
        COS     ("cos"), //예) x=wd2*cos(a)
        MAX     ("max"), //예) t=max(0, y)
        MIN     ("min"), //예) r=min(x,y)
        MOD     ("mod"), //예) t=mod(x,y)
        PIN     ("pin"), //예) x=pin(x,y, z)
        SIN_ATAN("sat2"),//예) dy=sat2(x,y,z)
        SIN     ("sin"), //예) y=y-sin(wd2)
        SQRT    ("sqrt"), //예) w=sqrt(x)
        TAN     ("tan"), //예) x-=wd2*tan(a)
        VAL     ("val"), //예) r = val a
        ;
        
        private final String value;
        
        private Type(String value) { this.value = value; }
        
        /**
         * Returns null, not an exception, for an unknown operator string.
         */
        public static Type fromString(String value) { for (Type type: values()) { if (type.value.equals(value)) { return type; } }return null; }
        
        @Override
        public final String toString() { return value; }
    }

    public Type                        type = null;
    
    /**
     * Arguments are kept in insertion order, which is the operand order of the operator.
     */
    public ArrayList<DrawingMLArgument> arguments = new ArrayList<DrawingMLArgument>();;
    
    public final void addArgument(DrawingMLArgument arg) {
        arguments.add(arg);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        String result = type.toString();
        for (DrawingMLArgument arg : arguments) {
            result += " " + arg.toString();
        }
        return result;
    }
}
