/*
 * Provides shared, process-wide state for the file manager: a copy of the system configuration,
 * the list of document extensions it handles, and the root files used for browsing local and
 * recent files. The root and configuration values live in static fields, so every caller sees the
 * same values. `init` should run first so that hidden-file rules are loaded once, but
 * `getConfiguration` also builds the configuration lazily if `init` has not run. Recent files come
 * from a content provider query, and each recent file is wrapped in a `LocalVirtualRoot`.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * Manager 전역 환경변수.
 * 
 * 외부 저장소, 로컬 루트 등을 관리.
 */
public final class ManagerEnvironment {

    /**
     * Holds one root directory path for `confirmLocalRootDir` to compare against, either with or
     * without a trailing slash.
     */
    static final class RootDirInfo {
        String path;
    }

    private static String[] EXTENSIONS = { "docx", "doc", "rtf", "txt", "xml", "dot", "dotx", "xls", "xlsx",
            "csv", "xlt", "xltx", "ppt", "pptx", "pps", "pot", "ppsx", "potx", "pdf", "hwp" };

    /**
     * Guards `ManagerUtils.initHiddenFileRules` so the asset is read only on the first `init` call
     * in the process.
     */
    private static boolean inited = false;

    private static Configuration config;

    private static IFile LOCAL_ROOT;

    private static RootDirInfo[] LOCAL_ROOT_DIRS;

    /**
     * ManagerEnvironment를 초기화함.
     * 
     * @param context
     *            컨텍스트
     */
    public static void init(Context context) {
        if(!inited) {
            ManagerUtils.initHiddenFileRules(context);
            inited = true;
        }
        
        Configuration c = Resources.getSystem().getConfiguration();
        
        // A copy is kept, so later changes to the system's own `Configuration` object do not alter
        // this snapshot; each `init` call takes a fresh copy.
        config = new Configuration(c);
    }

    /**
     * 로컬 루트 디렉토리로 지정된 디렉토리를 탭 레벨에서 처리할 것인지 여부를 리턴.
     * 
     * @param dirPath 확인할 디렉토리의 패스
     * @param curTabDir 현재 디렉토리의 패스
     * @return 탭 레벨에서 처리할 경우 true
     */
    public static final boolean confirmLocalRootDir(String dirPath, String curTabDir) {
        // A null array means no root directories are registered, so nothing is handled at tab
        // level.
        if (LOCAL_ROOT_DIRS == null)
            return false;
        // 루트 디렉토리라면.
        for (RootDirInfo dir : LOCAL_ROOT_DIRS) {
            // An exact, case-insensitive match counts as a root only when the checked path is
            // longer than the current tab directory.
            if (dir.path.equalsIgnoreCase(dirPath)) {
                if (dirPath.length() > curTabDir.length())
                    return true;
            } else if (dir.path.endsWith("/") && dir.path.length() == (dirPath.length() + 1)) {
                if (!dirPath.endsWith("/") && dir.path.equalsIgnoreCase(dirPath + "/")) {
                    if (dirPath.length() > curTabDir.length())
                        return true;
                }
            }
        }
        return false;
    }

    public static Configuration getConfiguration() {
        if (config == null) {
            Configuration c = Resources.getSystem().getConfiguration();
            config = new Configuration(c);
        }
        return config;
    }
    
    public static String[] getExtensions(){
         return EXTENSIONS;
    }

    /**
     * Builds a new array on each call by prefixing every extension with a dot, for example `docx`
     * becomes `.docx`, so callers may change the result freely.
     */
    public final String[] getDotExtensions() {
	    String[] dotExtensions = new String[EXTENSIONS.length];
	    for (int i = 0; i < EXTENSIONS.length; i++) {
	    	dotExtensions[i] = "." + EXTENSIONS[i];
	    }
	    return dotExtensions;
	}

    /**
     * 로컬 루트를 가져온다. 시스템에서 루트로 표시하는 디렉토리 정보를 기반으로 로컬 루트를
     * 구성한다.
     * 
     * @return [new IFile]루트 디렉토리 객체
     */
    public static IFile getLocalRootFile() {
        // `LOCAL_ROOT` is assigned only when a multi-root `LocalVirtualRoot` is built; the paths
        // that return a single `LocalFile` create a new object on every call.
        if (LOCAL_ROOT == null) {
            if("".equalsIgnoreCase(""))
                return new LocalFile("/");
            StringTokenizer st = new StringTokenizer("", ":");
            int tokenCount = st.countTokens();
            if(tokenCount == 1){
                return  new LocalFile(ManagerConstants.EXTERNAL_STORAGE_DIR_PATH);
            }
            else{
                // Each colon-separated token becomes its own `LocalFile`, in token order, under
                // one virtual root.
                LocalFile[] files = new LocalFile[tokenCount];
                int i=0;
                while(st.hasMoreTokens()){
                    String rootPath = st.nextToken();
                    files[i] = new LocalFile(rootPath);
                    i++;
                }
                LOCAL_ROOT = new com.tf.thinkdroid.manager.local.LocalVirtualRoot(files);
            }
        }
        return LOCAL_ROOT;
    }
    
    public static IFile getRecentRootFile(Context context){
		// Only rows with `state=1` are read; the cast below requires `context` to be an
		// `Activity`, so the cursor's lifecycle follows that activity.
		Uri uri = RecentFilesProvider.getContentUri(context);
		
		Cursor cursor = context.getContentResolver().query(Uri.parse(uri.toString()),
				null,
				"state=1",
				null, null);
		
		((Activity) context).startManagingCursor(cursor);

		int cursorCount = cursor.getCount();
		LocalFile[] files = new LocalFile[cursorCount];

		cursor.moveToFirst();
		for(int i = 0 ; i < cursorCount ; i++){
			String intent = cursor.getString(cursor.getColumnIndex("intent"));
			String fullPath = intent.substring(intent.indexOf("://")+3, intent.indexOf('#'));
			try {
				fullPath = URLDecoder.decode(fullPath, "utf8");
            } catch (UnsupportedEncodingException e) {
	            // If decoding fails, the still-encoded path is kept and used as is.
	            e.printStackTrace();
            }
			files[i] = new LocalFile(fullPath);
			
			
			cursor.moveToNext();
		}
		
    	return new LocalVirtualRoot(files);
    }
     
}
