package com.tf.show.filter.binary.im;

// SKELETON
public class PPTParser {
}
