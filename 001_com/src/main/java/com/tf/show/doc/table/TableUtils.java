package com.tf.show.doc.table;

// SKELETON
public class TableUtils {
}
