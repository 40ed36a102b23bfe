package com.aldatix.android.util;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AES 共通鍵生成クラス。
 */
public class CommonKey {
	/** 鍵 */
	private Key key;
	/** 書き換え禁止フラグ true:禁止 false:可能 */
	private boolean lock = false;

	/**
	 * 鍵を生成せずにインスタンスを生成します。
	 */
	public CommonKey(){
	}
	/**
	 * 共通鍵を生成します。
	 * 
	 * @param keysize
	 *            鍵サイズとしてbit単位を指定してください。
	 */
	public CommonKey(int keysize) {
		init(keysize);
	}

	/**
	 * Keyを生成します。
	 * 
	 * @param keysize
	 *            鍵サイズとしてbit単位を指定してください。
	 */
	public void init(int keysize) {
		// While locked, the call returns without generating, so a key in use by an ongoing
		// decryption is kept.
		if(lock == true){
			return;
		}
		
		try {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			
			SecureRandom random = new SecureRandom();
			
			// keysize is in bits; a size AES does not accept makes init throw a runtime exception
			// that is not caught here.
			kg.init(keysize, random);
			key = kg.generateKey();
		} catch (NoSuchAlgorithmException e) {
			// Wrapped so callers need not handle the checked exception.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Keyを生成します。
	 * 256bit鍵にて生成します。
	 */
	public void init() {
		init(256);
	}
	
	/**
	 * 鍵を設定します。
	 * 
	 * @param key
	 *            鍵
	 */
	public void setKey(Key key) {
		this.key = key;
	}
	
	/**
	 * バイナリの鍵を設定します。
	 * 
	 * @param key
	 *            バイナリの鍵
	 */
	public void setKey(byte[] key) {
		// Same lock rule as init: a locked instance ignores the new bytes without any error.
		if(lock == true){
			return;
		}
		
		this.key = new SecretKeySpec(key, "AES");
	}
	
	/**
	 * バイナリデータを暗号化します。
	 * 
	 * @param plain
	 *            平文
	 * @return 暗号化された平文
	 */
	public byte[] encrypt(byte[] plain) {
		try {
			// encrypt and decrypt both use the bare "AES" transformation, so data only decrypts
			// with the same string and key.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(plain);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 鍵を暗号化します。
	 * 
	 * @param key
	 *            暗号化する鍵
	 * @return 暗号化された鍵
	 */
	public byte[] encrypt(Key key) {
		return encrypt(key.getEncoded());
	}
	
	/**
	 * 文字列を暗号化します。
	 * 
	 * @param plain
	 *            平文
	 * @return 暗号化された平文
	 */
	public byte[] encrypt(String plain) {
		if (plain != null){
			// getBytes here and new String in decryptToString both use the platform default
			// charset, so both ends must share it.
			return encrypt(plain.getBytes());
		}
		else {
			return null;
		}
	}
	
	/**
	 * バイナリデータを復号します。
	 * 
	 * @param encrypted
	 *            暗号化された平文
	 * @return 復号された平文
	 */
	public byte[] decrypt(byte[] encrypted) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(encrypted);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * バイナリデータを復号して、String型で返します。
	 * 
	 * @param encrypted
	 *            暗号化された平文
	 * @return 復号された文字列
	 */
	public String decryptToString(byte[] encrypted) {
		return new String(decrypt(encrypted));
	}
	
	/**
	 * 鍵を取得します。
	 * パッケージ内からのみアクセス可能とします。
	 * 
	 * @return 鍵
	 */
	Key getKey() {
		return key;
	}
	
	/**
	 * 書き換え禁止に設定します。
	 * 意図しない書き換え等を抑制可能とします。
	 */
	public void lock(){
		this.lock = true;
	}
	
	/**
	 * 書き換え可能に設定します。
	 */
	public void unlock(){
		this.lock = false;
	}
	
	/**
	 * 書き換えが禁止されているかの確認をします。
	 * @return lock = true:禁止 false:許可
	 */
	public boolean isLock(){
		return this.lock;
	}
	
}
