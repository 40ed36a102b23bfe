/*
 * Cipher key holder that keeps its own copy of the given key bytes.
 */
package com.tf.common.filter.crypto;

public final
class KeyParameter
    implements  CipherParameters
{
    byte[]  key;
    
    public KeyParameter(
        byte[]  key)
    {
        this(key, 0, key.length);
    }
    
    private KeyParameter(
        byte[]  key,
        int     keyOff,
        int     keyLen)
    {
        this.key = new byte[keyLen];
        
        // Because the bytes are copied, later changes to the caller's array leave the stored key
        // unchanged.
        System.arraycopy(key, keyOff, this.key, 0, keyLen);
    }

}
