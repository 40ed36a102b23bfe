/*
 * Supplies display names for numeric language codes through the ListResourceBundle lookup. Each
 * code is written in lowercase hexadecimal after the IDMS_LANG_ prefix. A value is either a plain
 * String or a String array holding the language and, where present, the region. Korean, Japanese
 * and several other entries carry a one-element array with no region.
 */
package com.tf.common.dlg.resources;

import java.util.ListResourceBundle;

/**
 * Texts of the shared dialogs: IDMS_LANG_code (the language code in hexadecimal, e.g. 409) names a
 * language and its region; IDMS_LANG_ of a primary language code (9, a, 7, c, 816) names the
 * language alone (816, which is also Portugal, names both).
 */
public class DialogResource extends ListResourceBundle {

    /**
     * Key lookup is exact and case-sensitive, so a code must use the same lowercase hex digits,
     * e.g. IDMS_LANG_c09 and not IDMS_LANG_C09. Because values mix String and String[], callers
     * read them with getObject or check the type: getString on an array value, or getStringArray
     * on a String value, throws ClassCastException.
     */
    protected Object[][] getContents() {
        // A new array is built on each call, and ListResourceBundle reads it into its own lookup
        // table. Every key must therefore stay unique, or only one of the entries with that key
        // would be found.
        return new Object[][] {
            { "IDMS_LANG_9", "English" },
            { "IDMS_LANG_a", "Spanish" },
            { "IDMS_LANG_816", new String[] { "Portuguese", "Portugal" } },
            { "IDMS_LANG_c", "French" },
            { "IDMS_LANG_7", "German" },
            { "IDMS_LANG_409", new String[] { "English", "U.S." } },
            { "IDMS_LANG_c09", new String[] { "English", "Australia" } },
            { "IDMS_LANG_809", new String[] { "English", "U.K." } },
            { "IDMS_LANG_4809", new String[] { "English", "Singapore" } },
            { "IDMS_LANG_412", new String[] { "Korean" } },
            { "IDMS_LANG_804", new String[] { "Chinese", "PRC" } },
            { "IDMS_LANG_404", new String[] { "Chinese", "Taiwan" } },
            { "IDMS_LANG_411", new String[] { "Japanese" } },
            { "IDMS_LANG_407", new String[] { "German", "Germany" } },
            { "IDMS_LANG_807", new String[] { "German", "Switzerland" } },
            { "IDMS_LANG_40c", new String[] { "French", "France" } },
            { "IDMS_LANG_c0c", new String[] { "French", "Canada" } },
            { "IDMS_LANG_80c", new String[] { "French", "Belgium" } },
            { "IDMS_LANG_100c", new String[] { "French", "Switzerland" } },
            { "IDMS_LANG_410", new String[] { "Italian", "Italy" } },
            { "IDMS_LANG_810", new String[] { "Italian", "Switzerland" } },
            { "IDMS_LANG_40a", new String[] { "Spanish", "Spain" } },
            { "IDMS_LANG_c0a", new String[] { "Spanish", "Spain" } },
            { "IDMS_LANG_80a", new String[] { "Spanish", "Mexico" } },
            { "IDMS_LANG_540a", new String[] { "Spanish", "U.S." } },
            { "IDMS_LANG_416", new String[] { "Portuguese", "Brazil" } },
            { "IDMS_LANG_419", new String[] { "Russian" } },
            { "IDMS_LANG_40b", new String[] { "Finnish" } },
            { "IDMS_LANG_406", new String[] { "Danish" } },
            { "IDMS_LANG_413", new String[] { "Dutch", "Netherlands" } },
            { "IDMS_LANG_813", new String[] { "Dutch", "Belgium" } },
            { "IDMS_LANG_41d", new String[] { "Swedish", "Sweden" } },
            { "IDMS_LANG_81d", new String[] { "Swedish", "Finland" } },
            { "IDMS_LANG_415", new String[] { "Polish" } },
            { "IDMS_LANG_40f", new String[] { "Icelandic" } },
            { "IDMS_LANG_41f", new String[] { "Turkish" } },
            { "IDMS_LANG_408", new String[] { "Greek" } },
            { "IDMS_LANG_41a", new String[] { "Croatian" } },
            { "IDMS_LANG_414", new String[] { "Norwegian", "Bokm\u00E5l" } },
            { "IDMS_LANG_40e", new String[] { "Hungarian" } },
            { "IDMS_LANG_405", new String[] { "Czech" } },
        };
    }
}
