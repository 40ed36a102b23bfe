package com.tf.show.filter.binary.record;

// SKELETON
public class PContainer {
}
