/*
 * Extends the tab configuration with the drawable for the new-tab plus button, loaded from
 * resources when the config is built.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.view.tab.TabConfig;

public final class EditorTabConfig extends TabConfig {

    final Drawable newTabDrawable; 
    
    EditorTabConfig(Context c) {
        super(c);
        newTabDrawable = c.getResources().getDrawable(R.drawable.calc_tab_new_plus);
    }
}
