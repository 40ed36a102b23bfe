package com.tf.thinkdroid.common.license;

/**
 * LicenseManager의 doCheck 메소드로 전달되기 위한 인터페이스<br>
 * Google Play 지원폰의 경우 LicenseCheckerCallback을 구현한 콜백을 전달해야 한다.<br>
 *<br>
 * - In case of GooglePlay available device, developer should pass the LicenseCheckerCallback as callback<br>
 * 
 * @see LicenseManager
 * @see com.android.vending.licensing.LicenseCheckerCallback
 */
public interface BaseLicenseCallback {
    
}
