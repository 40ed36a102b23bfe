/*
 * Stores the positioning values of a floating table as keyed entries in a Properties map. Each
 * value has one static Key that carries a default, and typed setters and getters box and unbox
 * ints around put and get. The four distance-from-text values have setters only.
 */
package com.tf.write.model.properties;

/**
 * Positioning properties of a floating table.
 */
public class TablePositioningProperties extends Properties {

    /**
     * The second Key argument is the default stored on the key; all of them are 0 except TBLP_X
     * and TBLP_Y, which are 1, and TBLP_Y_SPEC, which is -1.
     */
    public final static Properties.Key LEFT_FROM_TEXT = new Properties.Key("leftFromText", new Integer(0));
    public final static Properties.Key RIGHT_FROM_TEXT = new Properties.Key("rightFromText", new Integer(0));
    public final static Properties.Key TOP_FROM_TEXT = new Properties.Key("topFromText", new Integer(0));
    public final static Properties.Key BOTTOM_FROM_TEXT = new Properties.Key("bottomFromText", new Integer(0));
    public final static Properties.Key VANCHOR_VALUE = new Properties.Key("vAnchorValue", new Integer(0));
    public final static Properties.Key HANCHOR_VALUE = new Properties.Key("hAnchorValue", new Integer(0));
    public final static Properties.Key TBLP_X_SPEC = new Properties.Key("tblpXSpec", new Integer(0));
    public final static Properties.Key TBLP_X = new Properties.Key("tblpX", new Integer(1));
    public final static Properties.Key TBLP_Y_SPEC = new Properties.Key("tblpYSpec", new Integer(-1));
    public final static Properties.Key TBLP_Y = new Properties.Key("tblpY", new Integer(1));


    /**
     * Boxes the int so that it can be stored in the map; the other setters store their values the
     * same way.
     */
    public final void setLeftFromText(int leftFromText) {
        put(LEFT_FROM_TEXT, new Integer(leftFromText));
    }

    public final void setRightFromText(int rightFromText) {
        put(RIGHT_FROM_TEXT, new Integer(rightFromText));
    }

    public final void setTopFromText(int topFromText) {
        put(TOP_FROM_TEXT, new Integer(topFromText));
    }

    public final void setBottomFromText(int bottomFromText) {
        put(BOTTOM_FROM_TEXT, new Integer(bottomFromText));
    }

    public final int getVAnchorValue(boolean owner) {
        return ((Integer) get(VANCHOR_VALUE, true)).intValue();
    }

    public final void setVAnchorValue(int vAnchorValue) {
        put(VANCHOR_VALUE, new Integer(vAnchorValue));
    }

    public final int getHAnchorValue(boolean owner) {
        return ((Integer) get(HANCHOR_VALUE, true)).intValue();
    }

    public final void setHAnchorValue(int hAnchorValue) {
        put(HANCHOR_VALUE, new Integer(hAnchorValue));
    }

    /**
     * owner is handed to Properties.get unchanged. The result is cast to Integer before unboxing,
     * so the stored entry must be an Integer.
     */
    public final int getTblpXSpec(boolean owner) {
        return ((Integer) get(TBLP_X_SPEC, owner)).intValue();
    }

    public final void setTblpXSpec(int tblpXSpec) {
        put(TBLP_X_SPEC, new Integer(tblpXSpec));
    }

    public final int getTblpX(boolean owner) {
        return ((Integer) get(TBLP_X, false)).intValue();
    }

    public final void setTblpX(int tblpX) {
        put(TBLP_X, new Integer(tblpX));
    }

    public final int getTblpYSpec(boolean owner) {
        return ((Integer) get(TBLP_Y_SPEC, owner)).intValue();
    }

    public final void setTblpYSpec(int tblpYSpec) {
        put(TBLP_Y_SPEC, new Integer(tblpYSpec));
    }

    public final int getTblpY(boolean owner) {
        return ((Integer) get(TBLP_Y, false)).intValue();
    }

    public final void setTblpY(int tblpY) {
        put(TBLP_Y, new Integer(tblpY));
    }

    @Override
    public String toString() {
        // Wraps the inherited map text in a tblPr label.
        return "[tblPr : " + super.toString() + "]";
    }
}
