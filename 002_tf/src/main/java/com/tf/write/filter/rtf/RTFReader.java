package com.tf.write.filter.rtf;

// SKELETON
public class RTFReader {
}
