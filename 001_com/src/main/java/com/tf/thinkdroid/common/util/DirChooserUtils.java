package com.tf.thinkdroid.common.util;

import android.content.Intent;

public final class DirChooserUtils {
    
    // The mode is currently ignored; the local directory chooser is always used.
    public static Intent createIntent(int mode, String title, final int /*resId*/ iconResId) {
        final Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
        intent.putExtra("title", title);
        
        String tag = "local";
        intent.putExtra("dir_tag", tag);

        // Zero or negative ids are treated as no icon and leave the extra out.
        if (iconResId > 0) {
            intent.putExtra("iconid", iconResId);
        }
        
        return intent;
    }
    
}
