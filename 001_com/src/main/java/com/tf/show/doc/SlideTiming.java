package com.tf.show.doc;

// SKELETON
public class SlideTiming {
}
