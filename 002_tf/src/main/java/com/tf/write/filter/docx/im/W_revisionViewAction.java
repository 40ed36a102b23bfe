package com.tf.write.filter.docx.im;

// SKELETON
public class W_revisionViewAction {
}
