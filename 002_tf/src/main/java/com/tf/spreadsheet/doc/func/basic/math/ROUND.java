package com.tf.spreadsheet.doc.func.basic.math;

// SHELL-TODO
public class ROUND {}
