package com.tf.common.manager.resources;

import java.util.ListResourceBundle;

/**
 * Macros that MacroManager.expandMacro puts for @@KEY@@ in a text. No text of the program uses one
 * yet, so none is defined; an unknown key is left in the text as it is.
 */
public class tfomacro extends ListResourceBundle {

    protected Object[][] getContents() {
        // There are no entries, so every key is missing from this bundle.
        return new Object[0][];
    }
}
