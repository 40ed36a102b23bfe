package com.tf.write.model.properties;

/**
 * Paragraph style is a collection of ParagraphPropery and CharacterProperty. It applys to the paragraph.
 * 
 */
public class ParagraphStyle extends Style implements CharacterSupportedStyle, ParagraphSupportedStyle {
    /**
     * This element specifies the next paragraph style to be used for editing within Microsoft Word when the style of the current
     * paragraph is changed.
     */
    static public final Key NEXT = new Key("next", null);

    /**
     * Id of the run properties of this style; -1 when none is set.
     */
    static public final Key RUN_PROPERTIES = new Key("rPr", Integer.valueOf(-1));

    /**
     * Id of the paragraph properties of this style; -1 when none is set.
     */
    static public final Key PARAGRAPH_PROPERTIES = new Key("pPr", Integer.valueOf(-1));

    /**
     * This style reports type 0.
     */
    public final int getType() {
        return 0;
    }

    /**
     * The value is stored as given; null is stored as a value rather than removing the key.
     */
    public final void setNext(String next) {
        put(NEXT, next);
    }

    /**
     * With def true, an unset id reads as the key default -1. With def false, an unset id yields
     * null and unboxing throws NullPointerException.
     */
    public final int getRunProperties(boolean def) {
        return ((Integer) get(RUN_PROPERTIES, def)).intValue();
    }

    public final void setRunProperties(int runProperties) {
        put(RUN_PROPERTIES, Integer.valueOf(runProperties));
    }

    /**
     * An unset id always reads as -1, whatever def is.
     */
    public final int getParagraphProperties(boolean def) {
        return ((Integer) get(PARAGRAPH_PROPERTIES, true)).intValue();
    }

    public final void setParagraphProperties(int paragraphProperties) {
        put(PARAGRAPH_PROPERTIES, Integer.valueOf(paragraphProperties));
    }

}
