package com.tf.cvchart.doc.rec;

// SHELL-TODO
public class PosRec {}
