package com.tf.io.custom;

/**
 * <code>LocalPeerFileObject</code>는 URL 처럼 접근되는 파일의 실제 local 경로를 알 수 있는 인터페이스.
 */
public interface LocalPeerFileObject {
	
	/**
	 * Returns the local path backing a file that is reached like a URL.
	 */
	public String getLocalFilePath();
	
}
