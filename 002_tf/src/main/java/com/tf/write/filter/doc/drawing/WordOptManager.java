/*
 * Reads the position properties 911 to 914 and the position-option flags 959 from an option
 * record, mapping a value of -1 to a fixed default. The default is 0 for positions and options and
 * 2 for the relative settings, so vertical 913 read as -1 returns 0, and 914 read as -1 returns 2.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.FlagSet;
import com.tf.write.drawing.WordDrawingConstants;

public final class WordOptManager implements WordDrawingConstants {
    public static final int getPositionHorz(MsofbtOPT opt) {
        int positionHorz = (int)opt.getAttrValue(911L);        
        if(positionHorz == -1) {
            positionHorz = 0;        
        }
        return positionHorz;
    }
    
    public static final int getPositionHorzRelative(MsofbtOPT opt) {
        int positionHorzRelative = (int)opt.getAttrValue(912L);
        if(positionHorzRelative == -1) {
            positionHorzRelative = 2;
        }
        return positionHorzRelative;
    }    
    
    public static final int getPositionVert(MsofbtOPT opt) {
        int positionVert = (int)opt.getAttrValue(913L);
        if(positionVert == -1) {
            positionVert = 0;
        }
        return positionVert;
    }
    
    public static final int getPositionVertRelative(MsofbtOPT opt) {
        int positionVertRelative = (int)opt.getAttrValue(914L);
        if(positionVertRelative == -1) {
            positionVertRelative = 2;
        }
        return positionVertRelative;
    }
    
    /**
     * Shared by both flag readers; when property 959 is -1, the flags are read from 0 instead.
     */
    private static int getPositionOption(MsofbtOPT opt) {
        int positionOpt = (int)opt.getAttrValue(959L);
        if(positionOpt == -1) {
            positionOpt = 0;
        }
        return positionOpt;
    }    
    
    /**
     * Returns FlagSet's state for bit 9 of the position-option value; isAllowInCell reads bit 15
     * the same way.
     */
    public static final int isAllowOverlap(MsofbtOPT opt) {
        int state = getPositionOption(opt);
        return FlagSet.getFlagState(state, 9);
    }
    
    public static final int isAllowInCell(MsofbtOPT opt) {
        int state = getPositionOption(opt);
        return FlagSet.getFlagState(state, 15);        
    }
}
