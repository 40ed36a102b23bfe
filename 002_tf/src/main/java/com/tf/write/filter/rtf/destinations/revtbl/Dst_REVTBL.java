package com.tf.write.filter.rtf.destinations.revtbl;

// SKELETON
public class Dst_REVTBL {
}
