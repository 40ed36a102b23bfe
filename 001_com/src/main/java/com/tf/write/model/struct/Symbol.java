package com.tf.write.model.struct;

public final class Symbol {
    /** The character. */
    public char         c;
    /** The font of this symbol. */
    public String        font;
    
    public Symbol(String font, char c) {
        this.font = font;
        this.c = c;
    }
    
    
    @Override
    public final boolean equals(Object other) {
        
        if(other == null) {
            return false;
        }
        
        if(other == this) {
            return true;
        }
        
        if(this.getClass() == other.getClass()){
            final Symbol otherSymbol = (Symbol)other;
            
            if(this.c != otherSymbol.c){
                return false;
            }
            
            // Font names are compared by reference, so equal strings from different sources do not
            // match.
            if( this.font != otherSymbol.font){
                return false;
            }
            
        }
        
        // Also reached when the classes differ, so any non-null object of another class is
        // reported equal.
        return true;
    }
}
