/*
 * Restores an RSA private key from PKCS#8 bytes using the "BC" provider and decrypts
 * RSA/ECB/PKCS1Padding data with it, the counterpart to PublicEncoder's encryption.
 */
package com.aldatix.android.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 復号化用、非公開鍵
 */
public class PrivateDecorder {

	private PrivateKey mKey;
	
	/**
	 * PKCS#8形式の秘密鍵データから生成します。
	 * @param encodedData = PKCS#8 encoded key data
	 */
	public PrivateDecorder(byte[] encodedData)
	{
		restorePrivateKey(encodedData);
	}
	
	private void restorePrivateKey(byte[] encodedData)
	{
		try
		{
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(encodedData);
			mKey = kf.generatePrivate(spec);
		}
		catch(GeneralSecurityException e)
		{
			// On failure only the stack trace is printed and mKey stays null, so a later decrypt
			// call fails in cipher.init.
			e.printStackTrace();
		}
	}

	/**
	 * 非公開鍵にて復号化します
	 * @param encrypted = encrypted byte data
	 * @return decrypted byte data
	 */
	public byte[] decrypt(byte[] encrypted)
	{
		 try 
		 {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		 	cipher.init(Cipher.DECRYPT_MODE, mKey);
		 	byte[] decrypted = cipher.doFinal(encrypted);
		 	return decrypted;
		 } catch (GeneralSecurityException e) {
		 	e.printStackTrace();
		 	// Thrown without the cause or a message.
		 	throw new RuntimeException();
		 }
	}

}
