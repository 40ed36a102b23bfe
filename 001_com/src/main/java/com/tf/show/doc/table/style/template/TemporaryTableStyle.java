package com.tf.show.doc.table.style.template;

// SKELETON
public class TemporaryTableStyle {
}
