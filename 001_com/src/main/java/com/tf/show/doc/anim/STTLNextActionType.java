package com.tf.show.doc.anim;

// SKELETON
public enum STTLNextActionType {
}
