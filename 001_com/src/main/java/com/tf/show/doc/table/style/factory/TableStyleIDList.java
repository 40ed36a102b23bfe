package com.tf.show.doc.table.style.factory;

// SKELETON
public class TableStyleIDList {
}
