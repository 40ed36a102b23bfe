/*
 * Signals a requested package part is absent; an IOException subtype.
 */
package com.tf.cvcalc.filter.xlsx.exception;

import java.io.IOException;

public final class PartNotFoundException extends IOException {}
