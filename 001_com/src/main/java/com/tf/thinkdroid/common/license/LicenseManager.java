package com.tf.thinkdroid.common.license;

/**
 * License를 관리하기 위한 필수적인 API 정의<br>
 * 
 */
public interface LicenseManager {

	/**
	 * 라이센스 유효성 체크.<br>
	 * 라이센스 인증 결과는 {@link BaseLicenseCallback}에서 확인할 수 있다.
	 * 
	 * @param baseCallback
	 * @see BaseLicenseCallback
	 */
	public void doCheck(BaseLicenseCallback baseCallback);

	/**
	 * LicenseManager 인스턴스 해제.
	 */
	public void doDestroy();
    
}
