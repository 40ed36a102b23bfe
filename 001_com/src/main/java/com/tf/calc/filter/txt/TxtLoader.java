package com.tf.calc.filter.txt;

// SHELL-TODO
public class TxtLoader {}
