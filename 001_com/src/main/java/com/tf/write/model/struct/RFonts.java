/*
 * Groups five font-name strings, any of which may be null, and offers a field-by-field copy,
 * null-aware equality on every field and a text form that shows only the names that are set.
 */
package com.tf.write.model.struct;

/**
 * RFonts
 *
 *
 */
public final class RFonts {
    public String ascii;
    public String fareast;
    public String hansi;
    public String cs;
    public String hint;
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Builds the copy with the constructor instead of super.clone, so the
        // CloneNotSupportedException in the signature is never thrown here; the new object holds
        // the same String references.
        RFonts fonts = new RFonts();
        fonts.ascii = this.ascii;
        fonts.fareast = this.fareast;
        fonts.hansi = this.hansi;
        fonts.cs = this.cs;
        fonts.hint = this.hint;
        return fonts;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        
        if(getClass() == obj.getClass()) {
            RFonts fonts;
            // A field matches when both sides hold the same reference, both null included, or when
            // this side is non-null and equal by value; a null here against a non-null there is
            // unequal.
            if(ascii != (fonts = (RFonts) obj).ascii && (ascii == null || !ascii.equals(fonts.ascii))) return false;
            if(fareast != fonts.fareast && (fareast == null || !fareast.equals(fonts.fareast))) return false;
            if(hansi != fonts.hansi && (hansi == null || !hansi.equals(fonts.hansi))) return false;
            if(cs != fonts.cs && (cs == null || !cs.equals(fonts.cs))) return false;
            if(hint != fonts.hint && (hint == null || !hint.equals(fonts.hint))) return false;
            return true;
        }
        return false;
    }
    
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[fonts : ");
        // Null fields are left out entirely, so an object with every field null prints as "[fonts
        // : ]".
        if(ascii != null  ) sb.append(" ascii=\""    + ascii   + "\"");
        if(fareast != null) sb.append(" fareast=\""  + fareast + "\"");
        if(hansi != null  ) sb.append(" h-ansi=\""   + hansi   + "\"");
        if(cs != null     ) sb.append(" cs=\""       + cs      + "\"");
        if(hint != null  ) sb.append(" hint=\""    + hint   + "\"");
        sb.append("]");
        return sb.toString();
        
    }
    
}
