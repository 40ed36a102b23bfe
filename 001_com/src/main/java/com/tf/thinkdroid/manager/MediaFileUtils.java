package com.tf.thinkdroid.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>MediaFileUtils</code> is utility to communicate with DB. It's for update media file. 
 */
public class MediaFileUtils implements MediaScannerConnection.MediaScannerConnectionClient {
	/** Extra mime types (not general "audio/" type) of audio **/
	private static final String[] EXTRA_AUDIO_MIMETYPE = {
		"application/ogg", "application/vnd.ms-wpl"
	};
	
	/** Uri to get content uri of video call images */
	private static final Uri VIDEOCALLIMAGES_EXTERNAL_CONTENT_URI = Uri.parse("content://media/external/videocallimages/media");
	
	private Context context;
	private MediaScannerConnection mediaScannerConnection;
	private File file;
	private boolean finished;
	private int pendingScans;
	
	/**
	 * Private so instances come only from updateNewMediaFile; connect() is called here and again
	 * in startScan, so the scanner may see two connect requests.
	 */
	private MediaFileUtils(Context context) {
		this.context = context;
		
		// Create a new MediaScannerConnection with the application context and this client.
		this.mediaScannerConnection = new MediaScannerConnection(context.getApplicationContext(), this);
		// Connection of MediaScannerConnection must be created
		this.mediaScannerConnection.connect();
	}
	
	/** Collect media files from directory */
	private static ArrayList<File> collectMediaFiles(Context context, File file) {
		ArrayList<File> mediaFiles = new ArrayList<File>();
		
		// listFiles() returns null for an unreadable path or non-directory, which would throw
		// here; recursion goes through every subdirectory depth.
		for (File eachFile : file.listFiles()) {
			if (eachFile.isDirectory()) {
				mediaFiles.addAll(collectMediaFiles(context, eachFile));
			} else {
				mediaFiles.add(eachFile);
			}
		}
		
		return mediaFiles;
	}
	
	/** Check a directory whether it has DRM file or not */
	public static boolean containsDrmFile(File folder) {
		boolean isExistDrm = false;

		// A folder with no entries gives false; a null listing from listFiles() would throw.
		File[] list = folder.listFiles();
		for (int i = 0; i < list.length; i++) {
			String ext = FileUtils.getExtension(list[i].getName());
			if (ProductUtils.isDrmExtension(ext)) {
				isExistDrm = true;
				break;
			}
		}
		return isExistDrm;
	}
	
	/** Remove media file from media content provider */
	public static void deleteMediaFile(Context context, File file) {
		// Directories yield a null MIME type, leaving only the extension and files-table lookups
		// in getMediaContentUri.
		String mimeType = getOriginalMimeType(context, file);
		String filePath = file.getPath();
		deleteMediaFile(context, filePath, mimeType);
	}
	
	/** Remove media file from media content provider */
	public static void deleteMediaFile(Context context, String filePath, String mimeType) {
		// A null URI means no matching row, so nothing is deleted and no change is notified.
		Uri contentUri = getMediaContentUri(context, filePath, mimeType);
		if (contentUri != null) {
			Log.i(context.getPackageName(), "MediaFile delete : " + contentUri);
			try {
			    // Remove the entry and notify observers of the change.
				context.getContentResolver().delete(contentUri, null, null);
				context.getContentResolver().notifyChange(contentUri, null);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	
	/** Get media content URI of file from Media DB */
	private static Uri getContentUri(Context context, Uri contentUri, String filePath) {
		Uri uri = null;
		
		Cursor imagesCursor = null;
		try {
			// The Images column names are used for every table queried; the columns share the same
			// names across Images, Audio, Video and Files.
			final String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			final String imageDeleteWhere = MediaStore.Images.Media.DATA + "=?";
			// Matching is by exact stored path, so a path differing only in form (case, trailing
			// slash) finds no row.
			imagesCursor = context.getContentResolver().query(contentUri, imageColumns, imageDeleteWhere, new String[] { filePath }, null);
			
			if (imagesCursor == null) {
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// An empty result closes the cursor here; otherwise the finally block below closes it.
		if (imagesCursor.getCount() == 0) {
			// No matching entry in the media DB.
			imagesCursor.close();
			return null;
		}
		
		try {
			// Move to the matching row.
			imagesCursor.moveToFirst();
			
			int columnIndex = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			long imageId = imagesCursor.getLong(columnIndex);
			
			// Build the content uri of the row.
			uri = Uri.withAppendedPath(contentUri, String.valueOf(imageId));
		} finally {
			imagesCursor.close();
		}
		
		return uri;
	}
	
	public static Uri getMediaContentUri(Context context, String filePath, String mimeType) {
		Uri uri = null;
		
		// check android standard file type based on extension
		String fileExt = FileUtils.getExtension(filePath);
		// mp4 and 3gpp may hold audio or video, so the audio table is tried first and the video
		// table only if that finds nothing.
		if (fileExt != null && (fileExt.equalsIgnoreCase("mp4") || fileExt.equalsIgnoreCase("3gpp"))) {
	        uri = getContentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
	        if (uri == null) {
	            uri = getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
	        }
	        Log.i(context.getPackageName(), "MediaFile content uri : " + uri);
		    return uri;
		}
		
		if (isImageContent(mimeType)) {
			uri = getContentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath);
		} else if (isAudioContent(mimeType)) {
			uri = getContentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
		} else if (isVideoContent(mimeType)) {
			uri = getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
		} else if (isVideoCaptureImageContent(mimeType)) {
			uri = getContentUri(context, VIDEOCALLIMAGES_EXTERNAL_CONTENT_URI, filePath);
		} else if (Build.VERSION.SDK_INT > 10) { // other files via the generic files table
		    uri = getContentUri(context, MediaStore.Files.getContentUri("external"), filePath);
		}
		
		Log.i(context.getPackageName(), "MediaFile content uri : " + uri);
		
		return uri;
	}
	
	public static String getOriginalMimeType(Context context, File file) {
		String mimeType = null;
		
		// Do not support directory
		if (file.isDirectory() == true) {
			return mimeType;
		}
		
		String filePath = file.getName();
		
		String ext = FileUtils.getExtension(filePath);
		
		// A file name without an extension would make toLowerCase throw if getExtension returns
		// null; Locale.US keeps case folding stable for any locale.
		mimeType = MimeTypeMapper.getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		
		return mimeType;
	}
	
	public static boolean isAudioContent(String mimeType) {
		if (mimeType == null || mimeType.equalsIgnoreCase("")) {
			return false;
		}
		
		// The prefix check is case-sensitive while the extra types below ignore case.
		if (mimeType.startsWith("audio/")) {
			return true;
		}
		
		for (int i = 0 ; i < EXTRA_AUDIO_MIMETYPE.length ; i++) {
			if (mimeType.equalsIgnoreCase(EXTRA_AUDIO_MIMETYPE[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/** mime type which can be handled as image contents */
	public static boolean isImageContent(String mimeType) {
		if (mimeType == null || mimeType.equalsIgnoreCase("")) {
			return false;
		}
		
		if (mimeType.startsWith("image/")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isMediaContent(String mimeType) {
		if (mimeType == null || mimeType.equalsIgnoreCase("")) {
			return false;
		}
		
		// True only for types one of the four tables in getMediaContentUri can hold.
		return isImageContent(mimeType) || isAudioContent(mimeType) || isVideoContent(mimeType) || isVideoCaptureImageContent(mimeType);
	}
	
	/** mime type which can be handled as video capture image contents */
	public static boolean isVideoCaptureImageContent(String mimeType) {
		if (mimeType == null || mimeType.equalsIgnoreCase("")) {
			return false;
		}
		
		if (mimeType.startsWith("videocallimages/")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isVideoContent(String mimeType) {
		if (mimeType == null || mimeType.equalsIgnoreCase("")) {
			return false;
		}
		
		if (mimeType.startsWith("video/")) {
			return true;
		}
		
		return false;
	}
	
	private void scanFile(File file) {
		// Files are skipped silently if the connection is not yet up, so this must run from
		// onMediaScannerConnected.
		if (mediaScannerConnection != null && mediaScannerConnection.isConnected()) {
			// Request a scan of the file path; the MIME type is left to the scanner.
			mediaScannerConnection.scanFile(file.getPath(), null);
			pendingScans++;
			Log.i(context.getPackageName(), "MediaFile scanFile : " + file.getPath());
		}
	}
	
	/**
	 * Scan all files under the given path.<br>
	 * The scanned files are registered to Media DB by the media scanner.<br> 
	 * @param file will be used for scanning. It may include directory.
	 */
	private void scanFiles(File file) {
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// A null listing from listFiles() would throw here.
				for (int i = 0; i < files.length; i++) {
					File childFile = files[i];
					if (childFile != null) {
						if (childFile.isDirectory()) {
							scanFiles(childFile);
						} else {
							scanFile(childFile);
						}
					}
				}
			} else {
				scanFile(file);
			}
		}
	}
	
	/** Change specific file path on current Media DB */
	private static void updateFilePath(Context context, File oldFile, File newFile) {
		// Delete old path
		deleteMediaFile(context, oldFile);
		// Add new path
		updateNewMediaFile(context, newFile);
	}
	
	/** Change specific file path on current Media DB */
	public static void updateMediaFilePath(Context context, String oldFilePath, String newFilePath, String mimeType) {
		ArrayList<File> mediaFiles = new ArrayList<File>();
		File oldFile = new File(oldFilePath);
		File newFile = new File(newFilePath);
		
		if (newFile.isDirectory()) {
			mediaFiles = collectMediaFiles(context, newFile);
			for (File eachFile : mediaFiles) {
				// Rebuilds each child's former path by swapping the first occurrence of the new
				// root for the old one; quoting keeps regex characters literal. Example: new
				// "/a/dst", old "/a/src", child "/a/dst/x.jpg" gives "/a/src/x.jpg".
				String childOldFilePath = eachFile.getPath().replaceFirst(Pattern.quote(newFilePath), Matcher.quoteReplacement(oldFilePath));
				File childOldFile = new File(childOldFilePath);
				updateFilePath(context, childOldFile, eachFile);
			}
		} else {
			// A single file is removed under its old path, then scanned under its new one.
			updateFilePath(context, oldFile, newFile);
		}
	}
	
	/** Add new file to the Media DB */
	public static void updateNewMediaFile(Context context, File file) {
		// Each call makes its own connection, which disconnects after a scan completes.
		MediaFileUtils mediaUtils = new MediaFileUtils(context);
		mediaUtils.startScan(file);
	}
	
	/** Add a new file to the Media DB */
	public static void updateNewMediaFile(Context context, String filePath) {
		File file = new File(filePath);
		updateNewMediaFile(context, file);
	}
	
	/**
	 * Called when the MediaScannerConnection is connected.<br>
	 * Hands the pending file(s) to the scanner.
	 */
	@Override
	public synchronized void onMediaScannerConnected() {
		scanFiles(file);
		
		// Set after every request is queued; completion callbacks wait on this lock until then.
		finished = true;
	}
	
	/**
	 * Called when a file scan is completed.<br>
	 * Disconnects once all files have been handed to the scanner.
	 */
	@Override
	public synchronized void onScanCompleted(String path, Uri uri) {
		pendingScans--;
		// Disconnects once every requested scan has completed.
		if (finished && pendingScans <= 0) {
			if (mediaScannerConnection != null && mediaScannerConnection.isConnected()) {
				mediaScannerConnection.disconnect();
			}
		}
	}
	
	public void startScan(File file) {
		// The file must be set before connecting because onMediaScannerConnected reads it.
		this.file = file;
		// Connection of MediaScannerConnection must be created. 
		mediaScannerConnection.connect();
		
	}
}
