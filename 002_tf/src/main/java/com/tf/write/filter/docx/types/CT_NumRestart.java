package com.tf.write.filter.docx.types;

// SKELETON
public class CT_NumRestart {
}
