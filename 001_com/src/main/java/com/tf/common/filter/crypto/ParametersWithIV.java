package com.tf.common.filter.crypto;

/**
 * Cipher parameters with a fixed sized IV byte array.
 */
public final class ParametersWithIV
    implements CipherParameters
{
    /**
     * The IV travels with the wrapped key parameters in parameters.
     */
    byte[]              iv;
    CipherParameters    parameters;

}
