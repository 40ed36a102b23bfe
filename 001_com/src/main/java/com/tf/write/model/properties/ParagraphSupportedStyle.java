package com.tf.write.model.properties;

/**
 * A style that carries paragraph properties.
 */
public interface ParagraphSupportedStyle {
    /**
     * An unset id reads as -1 when defaults apply.
     */
    public int getParagraphProperties(boolean def);

    public void setParagraphProperties(int paragraphProperties);
}
