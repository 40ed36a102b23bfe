package com.tf.common.filter.crypto;

/**
 * all parameter classes implement this.
 *
 */
public
interface CipherParameters
{
}
