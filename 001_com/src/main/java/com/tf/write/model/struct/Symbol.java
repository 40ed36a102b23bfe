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
            
            // Font names are compared by value, so equal strings from different sources match.
            if( this.font == null ? otherSymbol.font != null : !this.font.equals(otherSymbol.font)){
                return false;
            }
            
            return true;
        }
        
        // Reached when the classes differ, so any object of another class is reported unequal.
        return false;
    }
}
