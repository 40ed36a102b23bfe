/*
 * Specializes Borders for a table cell with eight border slots. These are the six table sides plus
 * two diagonals, 6 top-left to bottom-right and 7 top-right to bottom-left. initBorders returns an
 * array of that size, and toString lists each set slot on its own line under its name.
 */
package com.tf.write.model.struct;

/**
 * TableCellBorder
 *
 * 
 */
public final class TableCellBorder extends Borders {
    /**
     * Instance field, not static; it sets both the array size in initBorders and the loop bound in
     * toString, so the two must change together.
     */
    public final int TABLECELLBORDER_COUNT = 8;
    
    public TableCellBorder() {
    }
    
    @Override
    protected final Border[] initBorders() {
        return new Border[TABLECELLBORDER_COUNT];
    }
    
    @Override
    public final String toString() {
        String str = "";
        for (int i = 0; i < TABLECELLBORDER_COUNT; i++) {
            String name = null;
            switch (i) {
                case 0:
                    name = "TOP";
                    break;
                case 1:
                    name = "LEFT";
                    break;
                case 2:
                    name = "BOTTOM";
                    break;
                case 3:
                    name = "RIGHT";
                    break;
                case 4:
                    name = "INSIDEH";
                    break;
                case 5:
                    name = "INSIDEV";
                    break;
                case 6:
                    name = "TL2BR";
                    break;
                case 7:
                    name = "TR2BL";
                    break;
            }
            // Slots left null are skipped, so a cell with no borders set prints as an empty
            // string.
            if ((name != null) && (borders[i] != null)) {
                str += "[" + name + "] : " + borders[i].toString() + "\n";
            }
        }
        return str;
    }

}
