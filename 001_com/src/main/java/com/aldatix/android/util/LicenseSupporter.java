/*
 * Starts a license check in a separately installed manager app and reads back its encrypted
 * answer. startLicenseCheck makes a fresh 256-bit AES key, stores it in the one shared
 * LicenseResult (clearing the previous result), wraps it with an RSA public key read from the
 * assets, and sends it in the Intent with the caller's package name and serial number. When the
 * reply reaches the caller's onActivityResult, LicenseResult.getInstance decrypts each returned
 * extra with that stored key, so it returns null unless startLicenseCheck ran first in the same
 * process. The remaining methods interpret the result code and the date strings, parsed in the
 * Asia/Tokyo zone.
 */
package com.aldatix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * このクラスは、ライセンス連係を簡単に利用するためのクラスです。
 * 利用側のアプリで導入する場合は必ず本クラス経由で呼び出してください。
 */
public class LicenseSupporter {

	/**
	 * ライセンスチェックを呼び出します。
	 * 結果はrequestIdを指定したActivityの結果として通知されます。
	 * 
	 * @param activity 呼び出しActivity
	 * @param requestId 呼び出しcallbackにて通知されるID
	 * @param serialNumber ライセンスチェック対象のシリアル番号
	 * @param keyName 暗号化するための公開鍵名
	 * @return ライセンスチェックの呼び出し結果
	 */
	public static final CallResult startLicenseCheck(Activity activity, int requestId, String serialNumber, String keyName)
	{
		PackageManager manager = activity.getPackageManager();
		// Stays ERROR when the manager package is not installed, because NameNotFoundException is
		// the only exception caught here; runtime exceptions from CommonKey or PublicEncoder (for
		// example an unreadable key asset) propagate to the caller.
		CallResult result = CallResult.ERROR;
		
		try {
			// アプリマネージャーのライセンス用Activityを呼び出す
			PackageInfo info = manager.getPackageInfo("com.aldatix.android.manager",PackageManager.GET_META_DATA);
			Intent intent = new Intent();
			// The target component is the installed package name plus the fixed
			// ".license.LicenseActivity" suffix.
			intent.setClassName(info.packageName, info.packageName + ".license.LicenseActivity");
			// 各種必要な情報の設定
			intent.putExtra("package_name", activity.getPackageName());
			intent.putExtra("serial_number", serialNumber);
			
			// 通信時に暗号化するための共通鍵を生成する
			CommonKey commonKey = new CommonKey(256);

			// Must happen before the Intent is sent: the reply extras are decrypted with this key,
			// and setKey also nulls every earlier result field so old values cannot mix with a new
			// check.
			LicenseResult.setKey(commonKey);

			// 共通鍵を暗号化処理して、インテント送信を行う
			PublicEncoder encoder = new PublicEncoder(activity, keyName);
			// Only the RSA-wrapped raw AES key bytes travel in the Intent, never the key in plain
			// form.
			intent.putExtra("key", encoder.encrypt(commonKey));
	
			activity.startActivityForResult(intent, requestId);
			// OK means only that the activity was launched; the license verdict arrives later
			// through onActivityResult with requestId.
			result = CallResult.OK;
		} catch (PackageManager.NameNotFoundException e) {
			// 何もさせない
		}
		return result;
	}

	/**
	 * ライセンスチェックを呼び出します。
	 * 結果はrequestIdを指定したActivityの結果として通知されます。
	 * (keyNameにデフォルトファイル名である"public.key"を適用して暗号化します)
	 * 
	 * @param activity 呼び出しActivity
	 * @param requestId 呼び出しcallbackにて通知されるID
	 * @param serialNumber ライセンスチェック対象のシリアル番号
	 * @return ライセンスチェックの呼び出し結果
	 */
	public static final CallResult startLicenseCheck(Activity activity, int requestId, String serialNumber)
	{
		return startLicenseCheck(activity, requestId, serialNumber, "public.key");
	}

	/**
	 * ライセンスチェックの呼び出し結果を表します。
	 */
	public enum CallResult {
		/**
		 * 正常終了を意味します。
		 */
		OK,
		/**
		 * 異常終了を意味します。
		 */
		ERROR{
			// ERROR overrides the message so callers can show why launching failed; OK keeps the
			// default null.
			@Override
			public String getErrorMessage(){
				return ("エグザンプル アプリマネージャーがインストールされていません。該当アプリをインストールしたのち、再度起動してください。");
			}
		};

		/**
		 * 処理結果のエラーメッセージを取得します。
		 * @return エラーメッセージ文字列
		 */
		public String getErrorMessage(){
			return null;
		}
	}

	/**
	 * ライセンスチェックの呼び出し結果の取得結果を表します。
	 */
	public static class LicenseResult {
		// 現在時刻情報
		private long nowTime = 0;

		// ライセンス情報の各種返り値
		/**
		 * ライセンス認証判定の結果情報です。
		 * 	{ OK | OUTER_NETWORK | ... }
		 */
		public String result;

		/**
		 * ライセンス認証有効期限の日付情報です。
		 * yyyy/MM/ddの日付形式にて保持されます。
		 */
		public String limitDate;//yyyy/MM/dd
		
		/**
		 * ライセンスの内部キャッシュ設定の有効期限です。
		 * yyyy/MM/dd'T'HH:mm:ssの日付形式にて保持されます。
		 */
		public String localCacheLimit;//yyyy/MM/dd'T'HH:mm:ss

		/**
		 * ライセンスサーバーの現在時刻です。
		 * yyyy/MM/dd'T'HH:mm:ssの日付形式にて保持されます。
		 */
		public String serverTime;//yyyy/MM/dd'T'HH:mm:ss

		/**
		 * サーバーに登録されているライセンス情報のシリアル番号です。
		 * 呼び出し時に指定したシリアル番号と一致するかの判定にお使いください。
		 */
		public String serialNumber;

		/**
		 * ライセンス認証がOK以外の場合の詳細Messageです。
		 */
		public String errorMessage;
		
        /**
         * AES key from the most recent startLicenseCheck; null until one has run, which makes
         * getInstance return null.
         */
        private CommonKey key;

		// private constructor
        private LicenseResult() {
        	// 外部より生成させない
        }

        /**
         * Shared static formats, both fixed to Asia/Tokyo in the static block, so parsed instants
         * match the server's local clock regardless of the device time zone.
         */
        private final static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss");
        private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        static {
        	// 利用しているサーバー・ロケーションをタイムゾーンに規定します
        	timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        	dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        }

        /**
         * Single instance: getInstance overwrites its fields on every call, so any reference kept
         * from an earlier call sees the new values.
         */
        private final static LicenseResult sResult = new LicenseResult();

        private static void setKey(CommonKey commonKey)
        {
        	sResult.key = commonKey;
        	sResult.limitDate = null;
    		sResult.result = null;
        	sResult.localCacheLimit = null;
        	sResult.serverTime = null;
        	sResult.serialNumber = null;
        	sResult.errorMessage = null;
        }

        /**
         * ライセンスチェック結果のインスタンスを取得します。
         * (このインスタンスは常に同一インスタンスが返されます)
         * 
         * @param data ライセンス用Activityからの結果インテント
         * @return ライセンスチェック結果のインスタンス、取得できない場合はnull
         **/
        public static LicenseResult getInstance(Intent data) {
			// A missing Intent or one without extras yields null, not an empty result.
			if (data == null) return null;
			Bundle extras = data.getExtras();
			if (extras == null) return null;
			
			// Captured when the reply is decoded so getServerTimeDelta() compares against the
			// moment the answer arrived.
			sResult.nowTime = System.currentTimeMillis();
        	CommonKey key = sResult.key;
        	if (key == null) return null;
            // Locking blocks CommonKey.init and setKey(byte[]) from replacing the AES key until
            // unlock below.
            key.lock();
            byte[] limitDate = extras.getByteArray("limit_date");
            // An absent extra leaves the field as it was, which is null right after setKey but the
            // earlier value if getInstance is called again for the same check.
            if(limitDate != null) sResult.limitDate = key.decryptToString(limitDate);
            byte[] result = extras.getByteArray("result");
            if(result != null) sResult.result = key.decryptToString(result);
            byte[] localCacheLimit = extras.getByteArray("cache_limit");
            if(localCacheLimit != null) sResult.localCacheLimit = key.decryptToString(localCacheLimit);
            byte[] serverTime = extras.getByteArray("server_time");
            if(serverTime != null) sResult.serverTime = key.decryptToString(serverTime);
            byte[] serialNumber = extras.getByteArray("serial_number");
            if(serialNumber != null) sResult.serialNumber = key.decryptToString(serialNumber);
            // Relies on result having just been decrypted above; the error message is read only
            // when result is not "OK".
            if (sResult.isApproval()==false){
                byte[] errorMessage = extras.getByteArray("error_message");
                if(errorMessage != null) sResult.errorMessage = key.decryptToString(errorMessage);
            }
            key.unlock();
            
            return sResult;
        }

        /**
         * ライセンス認証の判定処理を行います。
         * 
         * @return true:OK false:OK以外
         */
        public boolean isApproval(){
        	// Case-insensitive, so "ok" also approves; a missing result counts as not approved.
        	if(result != null) return result.equalsIgnoreCase("OK");

        	return false;
        }
        
        /**
         * 圏外で在るか否かの判定処理(=Wi-Fi接続やキャリア通信が不可能な状態)を行います。
         * 
         * @return true:圏外 false:キャッシュなど
         */
        public boolean isOuter(){
        	if(result != null) return result.equalsIgnoreCase("OUTER_NETWORK");
        	
        	return false;
        }
        
        /**
         * 有効期限と現在日時の比較を行います。
         * @return 現在日時と有効期限の比較結果 (0で一致 負数で有効期限内 正数で有効期限切れ、期限なしまたは解析失敗時は1)
         */
        public int compareToLimitDate(){
        	// Defaults to 1, meaning expired, when limitDate is missing or fails to parse. The
        	// date parses to 00:00 Tokyo time of that day and Date.compareTo returns -1, 0 or 1,
        	// so from that midnight on, the limit day itself already yields 1.
        	int max = 1;
        	if(limitDate != null){
        		try {
        			Date time1 = dateFormat.parse(limitDate);
        			Date time2 = new Date(System.currentTimeMillis());
    				max = time2.compareTo(time1);
    			} catch (ParseException e) {
    			}
        	}

        	return max;
        }
        
        /**
         * 結果取得時の端末時刻とサーバー時刻の差を取得します。
         * @return 結果取得時の端末時刻 - サーバー時刻 (ミリ秒)
         */
        public long getServerTimeDelta(){
        	// nowTime is 0 until getInstance has run, which makes this delta negative.
        	return getServerTimeDelta(this.nowTime);
        }
        
        /**
         * 指定時刻とサーバー時刻の差を取得します。
         * @param now 基準とする時刻 (ミリ秒)
         * @return now - サーバー時刻 (ミリ秒)
         */
        public long getServerTimeDelta(long now){
        	// Example: now 1,000,000 and server time 990,000 give 10,000, i.e. the device is 10 s
        	// ahead; with no parsable serverTime the subtraction uses -1 and returns now + 1.
        	return (now - getLongOfServerTime());
        }
        
        /**
         * serverTimeの示す時刻を取得します。
         * @return serverTimeの示す時刻をLong値に変換したデータ
         */
        public long getLongOfServerTime(){
        	// -1 marks a missing or unparsable serverTime.
        	long time = -1;
        	if(serverTime != null){
        		try {
        			time = timeFormat.parse(serverTime).getTime();
    			} catch (ParseException e) {
    			}
        	}

        	return time;
        }

        /**
         * localCacheLimitの示す時刻を取得します。
         * @return localCacheLimitの示す時刻をLong値に変換したデータ
         */
        public long getLongOfLocalCacheLimit(){
        	// -1 marks a missing or unparsable localCacheLimit.
        	long time = -1;
        	if(localCacheLimit != null){
        		try {
        			time = timeFormat.parse(localCacheLimit).getTime();
    			} catch (ParseException e) {
    			}
        	}

        	return time;
        }
        
        /**
         * limitDateの示す時刻を取得します。
         * @return limitDateの示す時刻をLong値に変換したデータ
         */
        public long getLongOfLimitDate(){
        	// Date-only value, so the result is 00:00 Tokyo time of limitDate; -1 when it is
        	// missing or unparsable.
        	long time = -1;
        	if(limitDate != null){
        		try {
        			time = dateFormat.parse(limitDate).getTime();
    			} catch (ParseException e) {
    			}
        	}

        	return time;
        }
	}
}
