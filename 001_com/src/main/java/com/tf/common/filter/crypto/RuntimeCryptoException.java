package com.tf.common.filter.crypto;

/**
 * the foundation class for the hard exceptions thrown by the crypto packages.
 */
public class RuntimeCryptoException
    extends RuntimeException
{
    /**
     * Unchecked base for crypto errors such as DataLengthException.
     */
    public RuntimeCryptoException()
    {
    }

    public RuntimeCryptoException(String message)
    {
        super(message);
    }
}
