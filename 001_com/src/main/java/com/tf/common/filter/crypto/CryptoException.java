package com.tf.common.filter.crypto;

/**
 * the foundation class for the exceptions thrown by the crypto packages.
 */
public class CryptoException
    extends Exception
{
    /**
     * Checked base for failures such as a bad ciphertext, unlike RuntimeCryptoException.
     */
    public CryptoException()
    {
    }

    public CryptoException(String message)
    {
        super(message);
    }
}
