package com.tf.write.view.formatting;

// SKELETON
public class FastPageFormattingProcessor {
}
