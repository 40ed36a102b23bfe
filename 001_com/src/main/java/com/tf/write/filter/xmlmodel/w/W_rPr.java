package com.tf.write.filter.xmlmodel.w;

// SKELETON
public class W_rPr {
}
