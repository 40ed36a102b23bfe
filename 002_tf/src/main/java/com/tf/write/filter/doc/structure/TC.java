package com.tf.write.filter.doc.structure;

// SKELETON
public class TC {
}
