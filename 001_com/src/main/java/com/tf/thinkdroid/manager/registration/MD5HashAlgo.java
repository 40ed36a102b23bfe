package com.tf.thinkdroid.manager.registration;

import java.security.MessageDigest;

final class MD5HashAlgo {
    public static byte[] hash(String key) {
        // Compute the MD5 digest of the key.
        byte[] quux=null;
        MessageDigest md;
        try {
            byte[] bar = key.getBytes ("UTF8");
            md = MessageDigest.getInstance ("MD5");
            
            md.reset();
            md.update(bar);
           quux = md.digest();
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
        }
        
        // Fold the 16 digest bytes into 8 seven-bit values; zero bytes become '0'.
        byte [] buf = new byte[8];
        
        for(int i=0;i<8;i++) 
        {
            // Byte i is XORed with byte i+8 and masked to 7 bits, so each output is 0..127; e.g.
            // 0x9C ^ 0x1F = 0x83, masked to 0x03.
            buf[i] = (byte) ((quux[i]^quux[i+8]) &0x7F);
            // Zero is replaced by '0' (0x30), so no output byte is ever zero.
            if(buf[i]==0) buf[i] = '0';
        }

       
        return buf;
    }
}
