/*
 * Holds the widgets of one list row in public fields that callers set and read directly; it has no
 * behavior of its own.
 */
package com.tf.thinkdroid.manager;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class for holding widgets displayed on List.
 */
public final class ViewHolder {
    public ImageView icon;
    public TextView fileName;
    public TextView fileDes;
    public ImageButton btnDelete;
    public ImageButton btnDetail;
    public CheckBox checkBox;
}
