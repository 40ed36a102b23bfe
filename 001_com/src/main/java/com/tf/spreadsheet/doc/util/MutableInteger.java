package com.tf.spreadsheet.doc.util;

// SHELL-TODO
public class MutableInteger {}
