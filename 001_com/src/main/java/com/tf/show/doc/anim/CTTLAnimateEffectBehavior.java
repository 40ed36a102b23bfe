package com.tf.show.doc.anim;

// SKELETON
public class CTTLAnimateEffectBehavior {
}
