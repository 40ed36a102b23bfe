package com.tf.common.filter.crypto;

/**
 * interface for extended digests.
 */
public
interface ExtendedDigest
    extends Digest
{
}
