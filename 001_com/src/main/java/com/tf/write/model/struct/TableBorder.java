/*
 * Specializes Borders for a table with six border slots. initBorders returns an array of that
 * size, and toString names each set slot by index: 0 top, 1 left, 2 bottom, 3 right, 4 inside
 * horizontal, 5 inside vertical.
 */
package com.tf.write.model.struct;

/**
 * TableBorder
 *
 * 
 */
public final class TableBorder extends Borders {
    /**
     * Instance field, not static; it sets both the array size in initBorders and the loop bound in
     * toString.
     */
    public final int TABLEBORDER_COUNT = 6;
    
    public TableBorder() {
    }
    
    @Override
    protected final Border[] initBorders() {
        return new Border[TABLEBORDER_COUNT];
    }
    
    @Override
    public final String toString() {
        String str = "";
        for (int i = 0; i < TABLEBORDER_COUNT; i++) {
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
            }
            // Empty slots are skipped, so a table with no borders yields an empty string, while
            // each set slot adds one line such as "[TOP] : " followed by that border's text.
            if ((name != null) && (borders[i] != null)) {
                str += "[" + name + "] : " + borders[i].toString() + "\n";
            }
        }
        return str;
    }
    
}
