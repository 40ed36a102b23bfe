package com.tf.write.filter.doc;

// SKELETON
public class AtnInfo {
}
