package com.tf.spreadsheet.filter.biff;

// SHELL-TODO
public class RecordOutputStream {}
