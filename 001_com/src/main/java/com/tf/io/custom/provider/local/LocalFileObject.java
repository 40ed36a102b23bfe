/*
 * Wraps a local java.io.File, the peer, and forwards nearly every query and file operation to it,
 * passing returned names and paths through FileSystem.composit. canWrite probes writability by
 * briefly taking and releasing an OS file lock, while lock, unlock, release and relock keep a
 * longer-lived lock in thisLock until it is released. Equality compares peers, or shell-folder
 * names when both sides are shell folders. Credential setters are no-ops, since local files take
 * no login.
 */
package com.tf.io.custom.provider.local;

import com.tf.base.TFLog;
import com.tf.io.LockSupport;
import com.tf.io.XFUtil;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;
import com.tf.io.custom.IUnlockable;
import com.tf.io.custom.LocalPeerFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLock;

/**
 * The default implementation of <code>FileObject</code> for
 * the local file system. It just wraps a <code>File</code> object internally.
 *
 */
public class LocalFileObject extends File
        implements LockSupport, FileObject, IUnlockable, LocalPeerFileObject {

    private static final long serialVersionUID = 6396299671052789020L;
    /**
     * Every query goes to this File; moveTo replaces it, so after a move the path held by the File
     * superclass, fixed at construction, can differ from the peer.
     */
    private File peer;
    /**
     * Set by lock and kept open until unlock or release; null when no lock is held.
     */
    private FileLock thisLock = null;

    /**
     * a constructor.
     * @param peer a peer file object.
     */
    public LocalFileObject(File peer){
        super(peer.getAbsolutePath());
        this.peer = peer;
    }
    /**
     * a constructor.
     * @param path a file path.
     */
    public LocalFileObject(String path){
        this(new File(path));
    }
    /**
     * Adds a separator only when the parent lacks one: "/home/u" with "a.txt" gives
     * "/home/u/a.txt", and "/home/u/" gives the same; a null parent leaves the child as it is.
     */
    private static String getAbsPath(FileObject parent, String child){
        String ret;
        if (parent==null){
            ret = child;
        } else if (parent.getAbsolutePath().endsWith(File.separator)){
            ret = parent.getAbsolutePath()+child;
        } else {
            ret = parent.getAbsolutePath()+File.separator+child;
        }
        return ret;
    }
    /**
     * a constructor.
     * @param parent a parent FileObject.
     * @param child a file name.
     */
    public LocalFileObject(FileObject parent, String child){
        // The superclass is built before the parent's type is checked, so a parent that is not a
        // LocalFileObject still reaches the IllegalArgumentException below.
        super(getAbsPath(parent, child));
        if (parent==null){
            peer = new File(child);
        } else if (parent instanceof LocalFileObject){
            // Resolves the child against the parent's peer rather than the joined string.
            peer = new File(((LocalFileObject) parent).peer, child);
        } else {
            throw new IllegalArgumentException("invalid parent");
        }
    }
    /**
     * returns a user name.
     */
    public String getUser() {
        return null;
    }
    /**
     * sets a user name.
     * @param user a user name.
     */
    public void setUser(String user) {
        // nop
    }
    /**
     * sets a password.
     * @param pass a password.
     */
    public void setPass(String pass){
        // nop
    }
    private static String composit(String name){
        return FileSystem.composit(name);
    }

    /** {@inheritDoc} */
    public boolean canRead() {
        return peer.canRead();
    }
    /** {@inheritDoc} */
    public boolean canWrite(){
        // Returns true at once when XFUtil.hasLock reports a lock for this object; otherwise it
        // requires the peer to be writable and, for a plain file, that an exclusive lock can be
        // taken right now.
        boolean writable = false;
        boolean hasLock = XFUtil.hasLock(this);
        if (hasLock) {
            if (FileSystem.verbose) TFLog.debug(TFLog.Category.COMMON,  "[LocalFileObject] canWrite-hasLock " + hasLock);
            return true;
        }
        writable = peer.canWrite();

        if (FileSystem.verbose) TFLog.debug(TFLog.Category.COMMON,  "[LocalFileObject] canWrite " + writable);
        if (writable) {
            // Directories cannot be opened as streams, so a writable directory is accepted without
            // the lock probe.
            if (peer.isDirectory()) {
                return true;
            }
            FileLock fl = null;
            FileOutputStream fos = null;
            try {
                // Append mode opens the file without truncating its contents.
                fos = new FileOutputStream(peer, true);
                // A null result means another process holds a lock; an overlapping lock already
                // held in this JVM throws instead, and the catch below turns that into false.
                fl = fos.getChannel().tryLock();

                if (fl != null) {
                    if (FileSystem.verbose) TFLog.debug(TFLog.Category.COMMON,  "[LocalFileObject] canWrite - tryLock : true ");
                    writable = true;
                } else {
                    if (FileSystem.verbose) TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite - isLocked ");
                    writable = false;
                }
            } catch (Throwable e) {
                writable = false;
                if (FileSystem.verbose) TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            } finally {
                // Releases the probe lock and closes the channel and stream, so the check leaves
                // no handle or lock behind.
                if (fos != null) {
                    try {
                        if (fl != null) {
                            try {
                                fl.release();                        
                            } catch (Exception e) {
                                if (FileSystem.verbose) TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);    
                            }
                        }
                    } finally {
                        try {
                            fos.getChannel().close();
                        } catch (IOException e) {
                            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                        }
                        try {
                            fos.close();   
                        } catch (IOException e) {
                            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                        }
                    }
                }
            }
        }
        return writable;
    }
    /** {@inheritDoc} */
    public String getPath() {
        return composit(peer.getPath());
    }
    /** {@inheritDoc} */
    public boolean isDirectory() {
        return peer.isDirectory();
    }
    /** {@inheritDoc} */
    public boolean isFile() {
        return peer.isFile();
    }
    /** {@inheritDoc} */
    public boolean isHidden() {
        return peer.isHidden();
    }
    /** {@inheritDoc} */
    public boolean isAbsolute() {
        return peer.isAbsolute();
    }
    /** {@inheritDoc} */
    public String getAbsolutePath() {
        return composit(peer.getAbsolutePath());
    }
    /** {@inheritDoc} */
    public String getCanonicalPath() throws IOException {
        return composit(peer.getCanonicalPath());
    }
    /** {@inheritDoc} */
    public boolean exists() {
        return peer.exists();
    }
    /** {@inheritDoc} */
    public long lastModified() {
        return peer.lastModified();
    }
    /** {@inheritDoc} */
    public long length() {
        return peer.length();
    }
    /** {@inheritDoc} */
    public boolean createNewFile() throws IOException {
        return peer.createNewFile();
    }
    /** {@inheritDoc} */
    public boolean delete() {
        return peer.delete();
    }
    /** {@inheritDoc} */
    public String getParent() {
        return composit(peer.getParent());
    }
    /** {@inheritDoc} */
    public String[] list() {
        // Names are passed through composit one by one; null comes back when the peer is not a
        // listable directory.
        String[] result = peer.list();
        if (result==null) {
            result = null;
        } else {
            for (int i=0; i<result.length; i++){
                result[i] = composit(result[i]);
            }
        }
        return result;
    }
    /** {@inheritDoc} */
    public boolean mkdir() {
        return peer.mkdir();
    }
    /** {@inheritDoc} */
    public boolean mkdirs() {
        return peer.mkdirs();
    }
    /** {@inheritDoc} */
    public boolean setLastModified(long time) {
        return peer.setLastModified(time);
    }
    /** {@inheritDoc} */
    public boolean setReadOnly() {
        return peer.setReadOnly();
    }
    /** {@inheritDoc} */
    public String getName() {
        return composit(peer.getName());
    }
    /** {@inheritDoc} */
    public URL toURL() throws MalformedURLException{
        return peer.toURI().toURL();
    }
    private boolean isShellFolder() {
        return FileSystem.isShellFolder(this, peer);
    }
    private String getShellFolderName() {
        return FileSystem.getShellFolderName(this, peer);
    }
    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        // Peers are compared unless both sides are shell folders, in which case their shell-folder
        // names decide.
        if (obj instanceof LocalFileObject) {
            if (!this.isShellFolder() || !((LocalFileObject)obj).isShellFolder()) {
                return this.peer.equals(((LocalFileObject)obj).peer);
            }
            return this.getShellFolderName().equals(((LocalFileObject)obj).getShellFolderName());
        } 
        return false;
    }

	public void close() throws IOException{
	}

	public InputStream getInputStream() throws IOException{
		return new FileInputStream(peer);
	}

	public OutputStream getOutputStream() throws IOException{
		// Each call opens a new stream, which the caller must close; without append mode the file
		// is truncated on open.
		return new FileOutputStream(peer);
	}
	
    /** {@inheritDoc} */
    public String getSeparator(){
        return File.separator;
    }
    
    /** {@inheritDoc} */
    public FileObject getParentObject(){
        return new LocalFileObject(peer.getParentFile());
    }
    
    /** {@inheritDoc} */
    public boolean moveTo(FileObject target) {
        // Only another LocalFileObject can be a target; on success this object takes over the
        // target's peer, while the target object is left as it is.
        if (target instanceof LocalFileObject) {
            File targetPeer = ((LocalFileObject)target).peer;
            if (peer.renameTo(targetPeer)) {
                peer = targetPeer;
                return true;
            }
        }
        return false;
    }

    /**
     * Locks this file.
     */
    public boolean lock() throws IOException {
        // A read-only peer is refused at once; otherwise an exclusive lock over bytes 0 to the
        // current length is attempted, so a 1000-byte file locks bytes 0 through 999.
        boolean success = false;
        if (peer.canWrite()) { // check if the file is readonly or not
            // try lock
            try {
                // The stream is not closed here because closing its channel would drop the lock;
                // the channel is reached later through thisLock.channel().
                thisLock = new FileOutputStream(peer, true).getChannel().tryLock(0, peer.length(), false);
                TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject].lock() file=" + peer.getName());
            } catch (FileNotFoundException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                thisLock = null;
            }

            // tryLock returns null when another process holds the lock, giving false.
            success = thisLock!=null ? true : false;
        } else {
            TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject].lock() readonly file=" + peer.getName());
        }
        return success;
    }

    /**
     * Clears thisLock after unlocking, which unlock does not do on the path where it succeeds.
     */
    public void release() throws IOException {
        unlock();
        thisLock = null;
    }


    /**
     * Unlock the file that has been locked by this.
     * @return true if success, otherwise false.
     * @throws IOException
     */
    public boolean unlock() throws IOException {
    	// Releases the lock and closes its channel; an already closed channel counts as success,
    	// and false means no lock was held.
    	boolean success = true;
    	
        if (thisLock != null) {
            try {
                thisLock.release();
            } catch (ClosedChannelException e) {
                thisLock = null;
                return true;
            }
            thisLock.channel().close();
        } else {
        	success = false;;
        }
        return success;
        
    }
    
    public String getLockToken() {
        // nop
        return null;
    }
    
    public String[] list(FilenameFilter filter) {
        // Unlike list(), these listing methods return the peer's results with no composit applied,
        // as plain File objects.
        return peer.list(filter);
    }


    public File[] listFiles() {
        return peer.listFiles();
    }


    public File[] listFiles(FilenameFilter filter) {
        return peer.listFiles(filter);
    }


    public File[] listFiles(FileFilter filter) {
        return peer.listFiles(filter);
    }

    public File getAbsoluteFile() {
        // Returns the peer's File objects, not LocalFileObject wrappers.
        return peer.getAbsoluteFile();
    }

    public File getCanonicalFile() throws IOException {
        return peer.getCanonicalFile();
    }


    public File getParentFile(){
        return peer.getParentFile();
    }

    public boolean renameTo(File arg0) {
        return peer.renameTo(arg0);
    }
    
    public boolean relock() {
    	// Takes the lock again through lock(); an IOException is logged and reported as false.
    	boolean success = false;
  		try {
			success = lock();
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
		}
		return success;
    }
    
	public String getLocalFilePath() {
		// The peer's raw absolute path, without the composit step that getAbsolutePath applies.
		return peer.getAbsolutePath();
	}
}
