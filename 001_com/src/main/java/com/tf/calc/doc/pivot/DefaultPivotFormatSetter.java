package com.tf.calc.doc.pivot;

// SHELL-TODO
public class DefaultPivotFormatSetter {}
