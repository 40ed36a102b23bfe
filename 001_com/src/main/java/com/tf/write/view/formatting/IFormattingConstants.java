package com.tf.write.view.formatting;

import com.tf.write.util.Converter;

/**
 * This interface defines constants for the document formatting. 
 */
public interface IFormattingConstants {
    /**
     * Both values are in twips, converted from 10 and 20 pixels once when the interface is loaded.
     */
    public static final int PADDING = (int) Converter.pixel2twip(10);
    public static final int PAGE_PADDING = (int) Converter.pixel2twip(20);
}
