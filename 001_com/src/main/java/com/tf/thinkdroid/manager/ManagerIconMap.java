/*
 * Caches file-type icons as `Drawable`s, keyed by lower-case extension and MIME type. The
 * constructor preloads document, folder, `etc`, `pdf`, `hwp` and `zip` icons. Any other type is
 * resolved on demand from the first activity that can view it. For DRM-protected files, a lock or
 * unlock badge is drawn onto the base icon, and that variant is cached under a suffixed key.
 * Whether DRM badges are used depends on `checkDrmAgent`, which the constructor calls before any
 * lookup.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ManagerIconMap {

	private static final String ICON_DRM_UNLOCK_PATH = "/res/drawable-mdpi/ic_lock_idle_unlock.png";
	private static final String ICON_DRM_LOCK_PATH = "/res/drawable-mdpi/ic_lock_idle_lock.png";

	public static final String KEY_ICON_DIR = "directory";
	public static final String KEY_ICON_UPDIR = "up_directory";
	public static final String KEY_ICON_ETC = "etc";

	private static final String POSTFIX_DRM_UNLOCK = "_drm_unlock";
	private static final String POSTFIX_DRM_LOCK = "_drm_lock";

	/**
	 * These values start at 16 and are scaled in the constructor by display density; the compound
	 * assignment truncates, so density 1.5 gives 24 and density 1.33 gives 21.
	 */
	private static int TYPE_ICON_WIDTH = 16;
	private static int TYPE_ICON_HEIGHT = 16;

	private static ThinkdroidDRMHandler mDrmHandler = ThinkdroidDRMHandler.getInstance();

	private Context context;
	/**
	 * Keys are either `<ext>_<mime>`, that key plus `_drm_lock` or `_drm_unlock`, or one of the
	 * fixed `KEY_ICON_*` names.
	 */
	protected HashMap<String, Drawable> iconMap;

	private boolean isDrmAgentAvailable;

	public ManagerIconMap(Context context) {
		this.context = context;
		checkDrmAgent();
		iconMap = new HashMap<String, Drawable>();

		init64Icon();

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		TYPE_ICON_WIDTH *= metrics.density;
		TYPE_ICON_HEIGHT *= metrics.density;
	}

	/**
	 * Keys are stored as given, but the lookups in `getIcon` lower-case the key first, so these
	 * entries are found only when the extension and MIME type are already lower case.
	 */
	private void addIconMap(String[] s, Drawable d) {
		for (int i = 0; i < s.length; i++) {
			String mimeType = MimeTypeMapper.getMimeTypeFromExtension(s[i]);

			iconMap.put(s[i] + "_" + mimeType, d);
		}
	}

	/**
	 * Returns the icon unchanged when there is no lock bitmap. Otherwise it draws the icon into a
	 * new ARGB bitmap of the same intrinsic size and overlays the lock, scaled to a third of the
	 * width, at the top-right corner. For example, width 64 gives a 21×21 lock at x=43.
	 */
	private Drawable createDrmIcon(Drawable icon, Bitmap lockIcon) {
		if (lockIcon == null)return icon;
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();

		final Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);

		// DRM lock icon을 원본 아이콘의 상단우측에 위치한다.
		int lockIconSize = width / 3;
		canvas.drawBitmap(Bitmap.createScaledBitmap(lockIcon, lockIconSize, lockIconSize, false), width - lockIconSize, 0, new Paint());
		
		//비트맵을 recycle 한다.
		lockIcon.recycle();
		
		return new BitmapDrawable(bitmap);
	}

	private Drawable getIcon(String extenstion, String mimeType, String filePath, boolean isDRM) {
		String lowerCaseExt = extenstion.toLowerCase(Locale.US);
		String lowerCaseMimeType = mimeType;
		Uri mediaContentUri = null;

		// mp4와 3gpp는 미디어 content URI의 MIME 타입을 사용한다.

		boolean isMediaFile = lowerCaseExt.equalsIgnoreCase("mp4") || lowerCaseExt.equalsIgnoreCase("3gpp");
		// For non-DRM `mp4`/`3gpp` files, the resolver's MIME type for the media content URI
		// replaces the extension-based one, so the cache key follows the real media type.
		if (isMediaFile && !isDRM) {
			mediaContentUri = MediaFileUtils.getMediaContentUri(context, filePath, lowerCaseMimeType);
			if (mediaContentUri != null) {
				lowerCaseMimeType = context.getContentResolver().getType(mediaContentUri);
			}
		}
		String key = lowerCaseExt + "_" + lowerCaseMimeType;
		key = key.toLowerCase(Locale.US);

		Drawable result;
		if (iconMap.containsKey(key)) {
			result = iconMap.get(key);
		} else {

			// The lookup is repeated unless this is a non-DRM media file whose content URI was
			// already found to be null, so that failed case is not queried twice.
			if ((!isMediaFile || isDRM) || mediaContentUri != null) {
				mediaContentUri = MediaFileUtils.getMediaContentUri(context, filePath, lowerCaseMimeType);
			}

			if (mediaContentUri == null) {
				// When there is no content URI, an empty `file` URI is used as the data, so the
				// intent can still be matched by MIME type.
				mediaContentUri = Uri.fromParts("file", "", null);
			} else {
				if (isMediaFile && !isDRM) {
					lowerCaseMimeType = context.getContentResolver().getType(mediaContentUri);
				}
			}

			// etc icon을 기본값으로 지정한다.
			result = iconMap.get(KEY_ICON_ETC);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(mediaContentUri, lowerCaseMimeType);

			// 검색한 intent 를 발생시킬 수 있는 액티비티가 있는지 확인한다.
			PackageManager pm = context.getPackageManager();
			// When no activity matches, the `etc` icon is returned but not cached, so the next
			// request for this key tries the resolution again.
			List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				ResolveInfo resolveInfo = list.get(0);
				ActivityInfo actInfo = resolveInfo.activityInfo;
				result = actInfo.loadIcon(pm);
				// The activity's icon is re-wrapped before caching, so bounds set on the cached
				// drawable do not affect the drawable returned by `loadIcon`.
				result = getNewInstance(result);
				iconMap.put(key, result);
			}
		}

		return result;
	}

	private Bitmap getLockIcon(boolean isUnlocked) {
		return isUnlocked ? ImageUtils.getBitmapFromPath(ICON_DRM_UNLOCK_PATH) : ImageUtils.getBitmapFromPath(ICON_DRM_LOCK_PATH);
	}

	/**
	 * Wraps the same `Bitmap` in a new `BitmapDrawable` so the copy has its own bounds and state;
	 * other drawable types are returned as they are.
	 */
	private Drawable getNewInstance(Drawable icon) {
		Drawable result = icon;
		if (result instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) result).getBitmap();
			result = new BitmapDrawable(bm);
		}
		return result;
	}

	private void init64Icon() {
		Drawable icon = null;
		Drawable drawy = null;

		icon = context.getResources().getDrawable(R.drawable.ic_file_doc_64);
		icon = getNewInstance(icon);
		drawy = context.getResources().getDrawable(R.drawable.ic_file_xls_64);
		drawy = getNewInstance(drawy);
		
		Drawable presentation = context.getResources().getDrawable(R.drawable.ic_file_ppt_64);
		presentation = getNewInstance(presentation);
		
		addIconMap(ProductUtils.writeExtensions, icon);
		addIconMap(ProductUtils.calcExtensions, drawy);
		addIconMap(ProductUtils.showExtensions, presentation);

		icon = context.getResources().getDrawable(R.drawable.ic_folder_64);
		iconMap.put(KEY_ICON_DIR, icon);
		icon = context.getResources().getDrawable(R.drawable.ic_folder_up_64);
		iconMap.put(KEY_ICON_UPDIR, icon);

		icon = context.getResources().getDrawable(R.drawable.ic_file_etc_64);
		icon = getNewInstance(icon);
		iconMap.put(KEY_ICON_ETC, icon);

		String key = "pdf" + "_" + MimeTypeMapper.getMimeTypeFromExtension("pdf");
		icon = context.getResources().getDrawable(R.drawable.ic_file_pdf_64);
		icon = getNewInstance(icon);
		iconMap.put(key, icon);
		key = "hwp" + "_" + MimeTypeMapper.getMimeTypeFromExtension("hwp");
		icon = context.getResources().getDrawable(R.drawable.ic_file_hwp_64);
		icon = getNewInstance(icon);
		iconMap.put(key, icon);
		key = "zip" + "_" + MimeTypeMapper.getMimeTypeFromExtension("zip");
		icon = context.getResources().getDrawable(R.drawable.ic_file_zip_64);
		icon = getNewInstance(icon);
		iconMap.put(key, icon);
	}

	/**
	 * Returns true only when agent availability differs from the previous check; the first call
	 * from the constructor compares against the default `false`.
	 */
	public boolean checkDrmAgent() {
		boolean isOldDrmAgentAvaliable = isDrmAgentAvailable;
		
		isDrmAgentAvailable = mDrmHandler != null ? mDrmHandler.isAgentInstalled(context) : false;
		
		return (isOldDrmAgentAvaliable != isDrmAgentAvailable);
	}

	public Drawable getDrmedIcon(String filePath, String extension, String mimeType, boolean isUnlocked) {
		String key = extension + "_" + mimeType + (isUnlocked ? POSTFIX_DRM_UNLOCK : POSTFIX_DRM_LOCK);
		key = key.toLowerCase(Locale.US);

		Drawable result;
		if (iconMap.containsKey(key)) {
			result = iconMap.get(key);
		} else {
			// Builds the base icon in DRM mode, which skips the media content URI lookup, then
			// overlays the badge.
			Drawable icon = getIcon(extension, mimeType, filePath, true);
			
			Bitmap lockIconBitmap = getLockIcon(isUnlocked);

			result = createDrmIcon(icon, lockIconBitmap);
			iconMap.put(key, result);
		}
		return result;
	}

	/**
	 * Null entries and directories both get the folder icon. A DRM file gets the locked badge only
	 * when the agent is available and the handler reports the path as DRM; otherwise the plain
	 * type icon is used.
	 */
	public Drawable getIcon(IFile file) {
		if (file == null || file.isDirectory()) {
			return iconMap.get(KEY_ICON_DIR);
		}

		String fileName = file.getName();

		String extension = FileUtils.getExtension(fileName);
		String mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);

		String filePath = file.getPath();

		Drawable result;
		if (isDrmAgentAvailable && mDrmHandler.isDRMFile(filePath)) {
			result = getDrmedIcon(filePath, extension, mimeType, false);
		} else {
			result = getIcon(extension, mimeType, filePath, false);
		}

		return result;
	}

	/**
	 * Returns the cached drawable for an exact key such as `KEY_ICON_UPDIR`, or null if the key is
	 * absent.
	 */
	public Drawable getIcon(String key) {
		return iconMap.get(key);
	}
}
