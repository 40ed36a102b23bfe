package com.tf.thinkdroid.calc.edit.view;

/**
 * Listener that EditorBookView keeps for changes of its size.
 */
public interface OnSizeChangeListener {
}
