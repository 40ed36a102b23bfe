/*
 * Lists online directories through a process-wide cache, then passes results to the listener given
 * at construction. Two static maps under one lock hold the cache: parent id to child ids, and file
 * id to IFile. listFiles answers from the cache, on the caller's thread, when refresh is false and
 * the parent is cached. Otherwise it starts TFOnlineListFilesAction on a background thread with
 * this object as listener. listFilesFinished stores the unfiltered result, clears refresh, then
 * forwards a filtered copy. Ids come from TFOnlineFile.getId, so every file passed in must be a
 * TFOnlineFile.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineListFilesAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.util.ArrayList;
import java.util.HashMap;

public final class TFOnlineFileSystemView implements ListFilesAction.ListFilesListener, IFileSystemView {

    /**
     * Static, so shared by every instance. They are created by the constructor when null and set
     * to null by clearCache.
     */
    public static HashMap<String, ArrayList<String>> listFilesCache;
    public static HashMap<String, IFile> fileCache;
    /**
     * Guards both maps. Java monitors are reentrant, so nested synchronized blocks on it from this
     * class do not block.
     */
    private static final Object lock = new Object();

    private boolean refresh = false; // listFile호출시 Cache가 아닌 다시 목록을 가져오려고 할때 true로 변경
    private ListFilesAction.ListFilesListener callBack; // listFile완료시 callBack
    /**
     * Parent and filter of the latest listFiles call; the filter is applied in listFilesFinished
     * and listFilesUpdated.
     */
    private IFile parent;
    private IFileFilter filter;

    /**
     * Recreates the maps if clearCache emptied them; static methods that touch the maps without a
     * null check need an instance to have been built since then.
     */
    public TFOnlineFileSystemView(ListFilesAction.ListFilesListener callback) {
        this.callBack = callback;

        if (listFilesCache == null) {
            listFilesCache = new HashMap<String, ArrayList<String>>();
        }
        if (fileCache == null) {
            fileCache = new HashMap<String, IFile>();
        }
    }

    /**
     * Adds one file under its parent: it creates the parent's id list if absent and stores the
     * IFile under its id.
     */
    public static void cacheFile(IFile parent, IFile file) {
        synchronized (lock) {
            String parentId = getID(parent);
            String fileId = getID(file);

            ArrayList<String> fileList = null;
            if (listFilesCache.containsKey(parentId)) {
                fileList = listFilesCache.get(parentId);
            } else {
                fileList = new ArrayList<String>();
            }

            // A duplicate id is not appended twice, but fileCache still takes the newest IFile for
            // that id.
            if (fileList.contains(fileId) == false) {
                fileList.add(fileId);
            }
            listFilesCache.put(parentId, fileList);
            fileCache.put(fileId, file);
        }
    }

    /**
     * After this, getFile returns null and isCached returns false until a new instance recreates
     * the maps.
     */
    public static synchronized void clearCache() {
        synchronized (lock) {
            listFilesCache = null;
            fileCache = null;
        }
    }

    /**
     * Returns null when the cache is cleared or the id is unknown.
     */
    public static IFile getFile(String id) {
        synchronized (lock) {
            return fileCache == null ? null : fileCache.get(id);
        }
    }

    /**
     * Any IFile that is not a TFOnlineFile makes this cast throw ClassCastException.
     */
    private static String getID(IFile file) {
        return ((TFOnlineFile) file).getId();
    }

    private static boolean isCached(IFile parent) {
        synchronized (lock) {
            String parentId = getID(parent);
            return listFilesCache == null ? false : listFilesCache.containsKey(parentId);
        }
    }

    /**
     * Removes the file from fileCache and from its own parent's id list; the parent comes from the
     * file itself.
     */
    public static void removeCacheFile(IFile file) {
        synchronized (lock) {
            String parentId = getID(file.getParentIFile());
            String fileId = getID(file);

            fileCache.remove(fileId);

            if (listFilesCache.containsKey(parentId)) {
                ArrayList<String> fileList = listFilesCache.get(parentId);
                fileList.remove(fileId);
            }
        }
    }

    /**
     * Removes the id only from the given parent's list. The fileCache entry stays, so getFile
     * still resolves the id.
     */
    public static void removeCacheFileFrom(IFile parent, IFile file) {
        synchronized (lock) {
            String parentId = getID(parent);
            String fileId = getID(file);

            ArrayList<String> fileList = listFilesCache.get(parentId);
            if (fileList != null) {
                fileList.remove(fileId);
            }
        }
    }

    /** refresh셋팅 */
    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * {@inheritDoc}
     * 
     * @param parent
     *            Parent file
     * @param filter
     *            Filename filter
     */
    public final void listFiles(IFile parent, IFileFilter filter) {

        // Kept in fields so the cached path and the later callbacks use the same parent and
        // filter.
        this.parent = parent;
        this.filter = filter;

        /*
         * File list cache를 사용해야하는 요건 refresh가 false일경우 refresh가 true일때에
         * cache.containsKey(parent) : 최초진입시 refresh버튼을 누를시만 원래의
         * ListFilesAction호출
         */
        if ((refresh == false) && isCached(parent)) {
            // Cached path: both events go to this object, so listFilesFinished applies the filter.
            // Because the parent is already cached and refresh is false, it stores nothing new.
            synchronized (lock) {
                ListFilesAction.ListFilesListener listener = this;
                listener.listFilesStarted(new ListFilesEvent(this.parent, this.filter));

                String parentId = getID(parent);
                ArrayList<String> fileList = listFilesCache.get(parentId);
                ArrayList<IFile> files = new ArrayList<IFile>();
                // Rebuilds the IFile list in cached order; an id missing from fileCache adds a
                // null entry.
                for (int i = 0; i < fileList.size(); i++) {
                    String fileId = fileList.get(i);
                    files.add(fileCache.get(fileId));
                }

                ListFilesEvent event = new ListFilesEvent(this.parent, this.filter);
                event.files = files;
                listener.listFilesFinished(event);
            }
        } else {
            // Uncached or refresh requested: the listing is fetched by the action, which reports
            // back to this object's listener methods.
            SmbLogin login = (SmbLogin) OnlineService.getService("webtop").getLogin();
            TFOnlineListFilesAction action = new TFOnlineListFilesAction(login);
            action.setParent(parent);
            action.setFileFilter(filter);
            action.addListFilesListener(this);
            FileActionAdapter.createOnBackgroundThread(action).start();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            이벤트
     * @param errorCode
     *            에러 코드
     */
    public final void listFilesFailed(ListFilesEvent e, int errorCode) {
        // Failure is passed on unchanged; refresh stays as it was, so a pending refresh is tried
        // again on the next listFiles.
        callBack.listFilesFailed(e, errorCode);
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            이벤트
     */
    public final void listFilesFinished(ListFilesEvent e) {
        // The listed directory is the event's source file.
        IFile parent = e.getSrcFile();
        synchronized (lock) {
            ArrayList<IFile> files = e.files;
            // A null file list caches nothing, leaves refresh untouched and sends no callback.
            if (files != null) {
                // in refresh, clear current dir fileList cache
                if (refresh) {
                    // On refresh the parent's old list is dropped first, because cacheFile only
                    // stores a list when none exists. For example, old ids a,b and new result a,c
                    // would otherwise keep a,b.
                    String parentId = getID(parent);
                    if ((listFilesCache != null) && listFilesCache.containsKey(parentId)) {
                        listFilesCache.remove(parentId);
                    }
                }

                cacheFile(files, parent);
                // Later listFiles calls for cached directories use the cache again.
                refresh = false;

                // The cache keeps the full list; only the forwarded event is filtered. For
                // example, with 5 files of which the filter accepts 2, the callback sees 2 and the
                // cache holds 5.
                if (filter == null) {
                    callBack.listFilesFinished(e);
                } else {
                    ArrayList<IFile> filtered = new ArrayList<IFile>();
                    for (int i = 0; i < files.size(); i++) {
                        if (filter.accept(files.get(i))) {
                            filtered.add(files.get(i));
                        }
                    }
                    e.files = filtered;
                    callBack.listFilesFinished(e);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            이벤트
     */
    public final void listFilesStarted(ListFilesEvent e) {
        callBack.listFilesStarted(e);
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            이벤트
     */
    public final void listFilesUpdated(ListFilesEvent e) {
        IFile file = e.lastUpdatedFile;
        // Incremental updates are filtered one file at a time, the same way as the final list.
        if ((filter == null) || filter.accept(file)) {
            callBack.listFilesUpdated(e);
        }
    }

    /**
     * parent File, file File을 cache에 적재한다
     * 
     * @param files
     *            List<IFile>
     * @param parent
     *            IFile
     */
    private void cacheFile(ArrayList<IFile> files, IFile parent) {
        // Returns without caching while the maps are cleared; an existing list for the parent is
        // never overwritten here.
        synchronized (lock) {
            if ((listFilesCache == null) || (fileCache == null)) {
                return;
            }

            String parentId = getID(parent);
            // 현재 디렉토리의 파일목록 cache가 없을경우만 적재한다.
            if (listFilesCache.containsKey(parentId) == false) {
                ArrayList<String> fileList = new ArrayList<String>();
                for (int i = 0; i < files.size(); i++) {
                    IFile file = files.get(i);
                    String fileId = getID(file);
                    fileList.add(fileId);
                    fileCache.put(fileId, file);
                }
                // The directory itself is stored too, so getFile can resolve it by id, as
                // TFOnlineService.getIFile does with the last path segment.
                fileCache.put(parentId, parent);
                listFilesCache.put(parentId, fileList);
            }
        }
    }
}
