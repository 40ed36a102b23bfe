package com.tf.write.filter.rtf;

// SKELETON
public interface RtfConstants {
}
