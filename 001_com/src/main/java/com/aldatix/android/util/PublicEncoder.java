/*
 * Loads an X.509-encoded RSA public key from an asset through the "BC" provider and encrypts other
 * keys' encoded bytes with RSA/ECB/PKCS1Padding; LicenseSupporter uses it to wrap the AES session
 * key before sending it.
 */
package com.aldatix.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 暗号化用、公開鍵
 */
public class PublicEncoder {

	private PublicKey mKey;
	
	/**
	 * 公開鍵をassetsより取得します。
	 * @param context
	 * @param publicKeyName 公開鍵ファイル名
	 */
	public PublicEncoder(Context context, String publicKeyName) {
		try {
			InputStream is = context.getAssets().open(publicKeyName);
			
			byte[] encodedData = new byte[is.available()];
			is.read(encodedData);
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			X509EncodedKeySpec rsaKeySpec = new X509EncodedKeySpec(encodedData);
			mKey = kf.generatePublic(rsaKeySpec);
			
			is.close();
		} catch (GeneralSecurityException e) {
			// Key-parsing errors surface as a RuntimeException with no message.
			throw new RuntimeException();
		} catch (IOException e){
			// Every I/O failure is reported as "key file not found.", including read errors after
			// opening.
			throw new RuntimeException("key file not found.");
		}
	}
	
	/**
	 * 公開鍵を"public.key"より取得します。
	 * @param context
	 */
	public PublicEncoder(Context context) {
		this(context, "public.key");
	}

	/**
	 * 公開鍵にて暗号化します
	 * @param secretKey = key to encrypt
	 * @return encrypted key data
	 */
	public byte[] encrypt(Key secretKey) {
		 try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		 	cipher.init(Cipher.ENCRYPT_MODE, mKey);
		 	// PKCS#1 v1.5 padding allows at most modulus bytes minus 11: a 2048-bit key takes up
		 	// to 245 bytes, so a 32-byte AES-256 key fits easily.
		 	byte[] encrypted = cipher.doFinal(secretKey.getEncoded());
	 		return encrypted;
	 		
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	/**
	 * 公開鍵にて暗号化します
	 * @param commonKey = common key to encrypt
	 * @return encrypted key data
	 */
	public byte[] encrypt(CommonKey commonKey) {
		// Works only inside this package, because CommonKey.getKey is package-private.
		return encrypt(commonKey.getKey());
	}
}
