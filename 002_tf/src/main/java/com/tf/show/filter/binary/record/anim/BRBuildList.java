package com.tf.show.filter.binary.record.anim;

// SKELETON
public class BRBuildList {
}
