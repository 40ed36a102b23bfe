package com.tf.calc.filter.xls;

// SHELL-TODO
public class XlsWriter {}
