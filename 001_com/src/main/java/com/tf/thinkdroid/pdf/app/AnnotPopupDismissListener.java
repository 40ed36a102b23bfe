package com.tf.thinkdroid.pdf.app;

public class AnnotPopupDismissListener {
}
