package com.tf.calc.doc.formula.calculation;

// SHELL-TODO
public class FormulaRefHandler {}
