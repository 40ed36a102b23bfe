package com.tf.cvcalc.doc;

// SHELL-TODO
public class SharedFormula {}
