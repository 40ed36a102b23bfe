/*
 * Holds the ten PANOSE classification values, each read from one unsigned byte.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class Panose {
    /**
     * These defaults remain only for the no-argument constructor.
     */
    int bFamilyType = 1;
    int bSerifStyle = 1;
    int bWeight =1;
    int bProportion =1;
    int bContrast = 1;
    int bStrokeVariation = 1;
    int bArmStyle = 0;
    int bLetterform = 0;
    int bMidline = 0;
    int bXHeight =0;
	
    public Panose() {
        
    }
    
    public Panose(final LittleEndianInputStream in) throws IOException {
        // Runs the field defaults first and then overwrites all ten values, so this constructor
        // consumes exactly ten bytes, each giving 0..255.
        this();
        bFamilyType = in.readUnsignedByte();
        bSerifStyle = in.readUnsignedByte();
        bWeight =in.readUnsignedByte();
        bProportion =in.readUnsignedByte();
        bContrast = in.readUnsignedByte();
        bStrokeVariation = in.readUnsignedByte();
        bArmStyle = in.readUnsignedByte();
        bLetterform = in.readUnsignedByte();
        bMidline = in.readUnsignedByte();
        bXHeight = in.readUnsignedByte();
    }
}
