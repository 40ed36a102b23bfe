package com.tf.calc.doc;

// SHELL-TODO
public class AutoFilter {}
