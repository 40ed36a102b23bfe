package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag of the web settings part (w:webSettings).
 */
abstract class WebSettingsTagAction extends TagAction {

    WebSettingsTagAction() {
        // webSettings is the one parent tag given for all subclasses.
        super(new String[] { "webSettings" });
    }
}
