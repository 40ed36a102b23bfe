package com.tf.calc.doc;

// SHELL-TODO
public class Book extends com.tf.cvcalc.doc.CVBook {}
