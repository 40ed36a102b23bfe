/*
 * Asks a remote server whether a newer build of the installed package exists, downloads it into
 * the app's private files, and keeps it only if its signing certificates match before offering it
 * for install. update builds an instance and runs checkUpdate on a background thread, while the
 * other Runnable fields go to threads or to the handler, which is bound to the thread that
 * constructed the instance. checkForUpdates must run before downloadApk, because it stores
 * packageName and versionCode, which the download URL, the user agent and the signature check all
 * read. Progress and result appear in one notification, id 1, which downloadNotificationStarted
 * creates and the later methods update.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class Updater implements DialogInterface.OnClickListener {
	
	/*---------------------------------------------------------------------------------------
	 * Member Variables
	 *-------------------------------------------------------------------------------------*/
	/* checking */
	Handler handler;
	Context context;
	private int versionCode;
	ProgressDialog dlg;
	/**
	 * Set to true by the progress dialog's onStop; nothing in this class resets it.
	 */
	boolean isInterrupted;
	String message						= null;
	
	private String packageName;
	private File apk;
	private static final String FILE_NAME					= "new.apk";
	static String RES_STR_APP_NAME							= "msg_app_name";
	private Runnable checkUpdate							= new RunnableForCheckUpdate(this);
	private Runnable download								= new RunnableForDownload(this);
	
	Runnable showProgress									= new RunnableForShowProgress(this);
	Runnable hideProgress									= new RunnableForHideProgress(this);
	Runnable showMessage									= new RunnableForShowMessage(this);
	private Runnable confirmUpdate							= new RunnableForConfirmUpdate(this);
	Runnable showToast										= new RunnableForShowToast(this);
	
	/* notification */
	private final NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent contentIntent;
	private RemoteViews remoteViews;
	/**
	 * Selects the branch that downloadNotificationFinished takes, so it must be set before that
	 * method runs.
	 */
	boolean downloadSuccess;
	
	Toast toast;

	/*---------------------------------------------------------------------------------------
	 * Constructor
	 *-------------------------------------------------------------------------------------*/
	private Updater (Context context) {
		this.context				= context;
		this.handler				= new Handler();
		
		dlg							= new ProgressDialog(context) {
			@Override
			protected final void onStop() {
				super.onStop();
				Updater.this.isInterrupted	= true;
			}
		};
		notificationManager	= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
	}
	
	/*---------------------------------------------------------------------------------------
	 * Public Methods
	 *-------------------------------------------------------------------------------------*/
	public static void clear(Context context) {
		// Removes the file from the app's private files directory; a file that is not there is not
		// treated as an error.
		context.deleteFile(FILE_NAME);							/* delete the downloaded update file if it exists */	
	}
	
	private int getId(String resourceName, String resourceType) {
		return ResourceUtils.getId(context, resourceName, resourceType);
	}
	
	public static void update(Context context) {
		Updater updater	    = new Updater(context);					/* the instance of Updater class is initialized */
		// The check performs network I/O, so it runs on a new thread rather than on the caller's.
		new Thread(updater.checkUpdate).start();					/* check an update from the server */
	}
	
	/*---------------------------------------------------------------------------------------
	 * Default Methods
	 *-------------------------------------------------------------------------------------*/	
	final boolean checkForUpdates() throws SocketException, IOException {
		String pkgName				= this.context.getPackageName();
		PackageManager pkgManager	= this.context.getPackageManager();
		try {
			// The installed versionCode is the baseline for the comparison at the end, and it is
			// also sent in the user agent of both requests.
			this.versionCode		= pkgManager.getPackageInfo(pkgName, 0).versionCode;
		} catch (android.content.pm.PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		
		this.packageName	= pkgName;
		String url =
			"http://updates.example:8080/updater/check?packageid="+this.packageName;
		// Runs of spaces are stripped from the device fields so they can be appended to the query
		// string unchanged.
		url	+=	"&sdknum="			+ Build.VERSION.SDK
			+	"&brand="			+ Build.BRAND.replaceAll("[ ]+" ,"")
			+	"&device="			+ Build.DEVICE.replaceAll("[ ]+" ,"")
			+	"&model="			+ Build.MODEL.replaceAll("[ ]+" ,"");
		
		HttpURLConnection con	= (HttpURLConnection) new URL(url).openConnection();
		con.setRequestProperty("user-agent", "thinkdroid/R"+ versionCode);
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);
		
		InputStream is			= con.getInputStream();
		if (is == null)	return false;
		
		// The body is read one char at a time until end of stream and then trimmed, so a trailing
		// newline from the server does not break the integer parse.
		StringBuffer buffer		= new StringBuffer();
		InputStreamReader reader= new InputStreamReader(is, "UTF-8");
		int ch;
		while ((ch = reader.read()) != -1) {
			buffer.append((char)ch);
		}
		reader.close();

		String version			= buffer.toString().trim();
		if (version == null || version == "")	return false;
		
		/* check */
		int thisVersionCode;
		try {
			thisVersionCode	= Integer.valueOf(version);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		
		// Only a strictly greater server version counts. For example, installed 41 with a reply of
		// 42 plus a newline gives true, while a reply of 41 or a non-numeric reply gives false.
		return thisVersionCode > this.versionCode;
	}
	
	final void confirmUpdate() {
		this.handler.post(this.confirmUpdate);
	}

	/**
	 * Streams the APK into the private file new.apk and updates the progress notification as it
	 * goes, then keeps the file only if its signatures match the installed package.
	 * downloadNotificationStarted must run first, because the loop writes into the remoteViews and
	 * notification it creates.
	 */
	final boolean downloadApk() throws SocketException, IOException {
		String url =
			"http://updates.example:8080/updater/download?packageid="+this.packageName;
		url	+=	"&sdknum="			+ Build.VERSION.SDK
			+	"&brand="			+ Build.BRAND.replaceAll("[ ]+" ,"")
			+	"&device="			+ Build.DEVICE.replaceAll("[ ]+" ,"")
			+	"&model="			+ Build.MODEL.replaceAll("[ ]+" ,"");
		
		HttpURLConnection con	= (HttpURLConnection) new URL(url).openConnection();
		con.setRequestProperty("user-agent", "thinkdroid/R"+ versionCode);
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);
		
		InputStream is			= con.getInputStream();
		if (is == null)	return false;
		
		long contentLength		= con.getContentLength();
		FileOutputStream fos	= this.context.openFileOutput(FILE_NAME, Context.MODE_WORLD_READABLE);
		
		/* write */
		byte[] buffer	= new byte[4096];
		int len;
		long total		= 0L;
		int lastRate	= 0;
		long lastCurTime= 0L;
		while((len = is.read(buffer)) > 0) {
			fos.write(buffer, 0, len);
			total		+= len;
			long curTime= System.currentTimeMillis();
			/* update the progress notification at most every 1.5 seconds */
			if (total - lastRate > 4096 && curTime - lastCurTime > 1500) {
				lastRate	= (int) total;
				int rate	= (int) ((float) lastRate / contentLength * 100);
				
				remoteViews.setTextViewText(getId("stat_rate", "id"), rate+"%");
				remoteViews.setProgressBar(getId("stat_progressbar", "id"), 100, rate, false);
				this.notification.contentView		= remoteViews;
				this.notification.contentIntent		= this.contentIntent;
				this.notificationManager.notify(1, this.notification);
				
				lastCurTime	= curTime;
			}
		}
		is.close();
		fos.close();
		// A file that fails the check is deleted and the method returns false, so new.apk is left
		// in place only after it passes.
		if (!isSignedByThisPackage(this.context.getFileStreamPath(FILE_NAME))) {
			this.context.deleteFile(FILE_NAME);
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when the archive has at least one entry outside META-INF and each such
	 * entry is signed by exactly the same certificate set as the installed package. An unknown
	 * package, an unsigned entry, a bad certificate encoding or a SecurityException while reading
	 * all give false.
	 */
	private boolean isSignedByThisPackage(File file) throws IOException {
		Set<Signature> expected	= new HashSet<Signature>();
		try {
			for (Signature s : this.context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures) {
				expected.add(s);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		JarFile jar	= new JarFile(file);
		try {
			byte[] buf			= new byte[8192];
			boolean hasEntries	= false;
			for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
				JarEntry entry	= en.nextElement();
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
				InputStream in	= jar.getInputStream(entry);
				try {
					// Each entry is read to its end because JarEntry.getCertificates reports
					// certificates only after the entry's data has been fully read and verified.
					while (in.read(buf) != -1) {}
				} finally {
					in.close();
				}
				Certificate[] certs	= entry.getCertificates();
				if (certs == null) return false;
				Set<Signature> actual	= new HashSet<Signature>();
				for (Certificate c : certs) {
					actual.add(new Signature(c.getEncoded()));
				}
				// Set equality means that an extra signer fails the check just as a missing one
				// does.
				if (!actual.equals(expected)) return false;
				hasEntries	= true;
			}
			return hasEntries;
		} catch (CertificateEncodingException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		} finally {
			jar.close();
		}
	}
 	
	/**
	 * Both branches use the done icon, the app name and message. Only on success does tapping the
	 * notification open new.apk with ACTION_VIEW and the MIME type looked up from its extension;
	 * otherwise the tap intent is empty.
	 */
	final void downloadNotificationFinished() {
		int id;
		String title;
		String contentMessage;
		PendingIntent pendingIntent;
		Intent intent				= null;
		if (this.downloadSuccess) {
			id						= android.R.drawable.stat_sys_download_done;
			title					= this.getString(RES_STR_APP_NAME);
			contentMessage			= this.message;
			this.apk				= this.context.getFileStreamPath(FILE_NAME);
			
			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String mimeType			= MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(this.apk.getName()));
			intent.setDataAndType(Uri.fromFile(this.apk), mimeType);
			pendingIntent			= PendingIntent.getActivity(this.context, 0, intent, 0);
	
		} else {
			id						= android.R.drawable.stat_sys_download_done;
			title					= this.getString(RES_STR_APP_NAME);
			contentMessage			= this.message;
			pendingIntent			= PendingIntent.getActivity(this.context, 0, new Intent(), 0);
		}
		this.notification.icon		= id;
		this.notification.setLatestEventInfo(this.context, title, contentMessage, pendingIntent);
		this.notificationManager.notify(1, this.notification);
	}
	
	final void downloadNotificationStarted() {
		notification				= new Notification(android.R.drawable.stat_sys_download, null, System.currentTimeMillis());
		// The layout's child views are looked up by name through getId, so ids named stat_icon,
		// stat_title, stat_rate and stat_progressbar must exist in it.
		remoteViews					= new RemoteViews(this.context.getPackageName(), R.layout.stat_updater_notification);
		remoteViews.setImageViewResource(getId("stat_icon", "id"), android.R.drawable.stat_sys_download);
		remoteViews.setTextViewText(getId("stat_title", "id"), this.getString(RES_STR_APP_NAME));
		this.notification.contentView = remoteViews;
		// The PendingIntent is kept in a field so that downloadApk can reattach it to the
		// notification on each progress update.
		this.contentIntent			= PendingIntent.getActivity(this.context, 0, new Intent(), 0);
		
		this.notification.contentIntent = contentIntent;
		this.notificationManager.notify(1, this.notification);
	}

	final String getString(String resourceName) {
		return ResourceUtils.getString(context, resourceName);
	}
	
	final boolean isParentActivityFinishing() {
		// Returns false for any context that is not an Activity, so callers holding an application
		// context never see the parent as finishing.
		return (this.context instanceof Activity) && ((Activity) this.context).isFinishing();
	}

	/*---------------------------------------------------------------------------------------
	 * Interface Methods
	 *-------------------------------------------------------------------------------------*/
	@Override	
	public final void onClick(DialogInterface dialog, int which) {
		// BUTTON1 starts the download on a new thread. BUTTON2 posts hideProgress to the handler,
		// so the UI change runs on the handler's thread. Any other button is ignored.
		if (which == DialogInterface.BUTTON1) {
			new Thread(this.download).start();

		} else if (which == DialogInterface.BUTTON2) {
			this.handler.post(this.hideProgress);
		}
	}
}
