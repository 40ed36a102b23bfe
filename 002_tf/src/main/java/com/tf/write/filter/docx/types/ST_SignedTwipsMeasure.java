package com.tf.write.filter.docx.types;

// SKELETON
public class ST_SignedTwipsMeasure {
}
