package com.tf.cvcalc.filter;

// SHELL-TODO
public class EncryptedFileMgr {}
