package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag of the document settings part (w:settings); it writes into the document properties.
 */
abstract class SettingsTagAction extends TagAction {

    /**
     * Only settings is listed; these tags match nowhere else.
     */
    SettingsTagAction() {
        super(new String[] { "settings" });
    }
}
