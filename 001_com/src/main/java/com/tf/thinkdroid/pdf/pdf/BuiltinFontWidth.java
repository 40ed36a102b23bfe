package com.tf.thinkdroid.pdf.pdf;

/**
 * An entry in the builtin-font width table.
 * 
 */
final class BuiltinFontWidth
{
    String name;
    short           width;
    
    BuiltinFontWidth(String nameA, int widthA)
    {
        this.name = nameA;
        // The width is narrowed to short, keeping only its low 16 bits.
        this.width = (short)widthA;
    }
    
}
