/*
 * Presents a resource at an HTTP URL as a read-only File: reads and existence checks go over the
 * network, while writes, renames, moves and output streams fail or return null. init runs its
 * request once, sending a HEAD request with credentials looked up by path and caching whether the
 * status was 2xx. exists, length and lastModified all read that cached connection. getInputStream
 * relies on init having set url, then opens a separate GET connection for the body. Every instance
 * reports itself as a readable file and never as a directory.
 */
package com.tf.io.custom.provider.http;

import com.tf.base.TFLog;
import com.tf.io.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileObject extends CustomFileObject {

    private static final long serialVersionUID = 4964119549876380569L;
    /**
     * url and uc are filled by init; uc holds the HEAD connection until getInputStream replaces it
     * with a GET connection.
     */
    protected URL url;
    protected HttpURLConnection uc;
    /**
     * Raw path as given; getAbsolutePath derives the escaped form from it.
     */
    protected String fullPath;
    /**
     * isInit keeps init from repeating its request; exists caches whether that request returned a
     * 2xx status.
     */
    protected boolean isInit, exists;

    public HttpFileObject(String root) throws IOException {
        super(root);
        fullPath = root;
    }

    public HttpFileObject(FileObject parent, String child) throws IOException {
        // Joins the two strings with no separator added, so the parent path must already end with
        // '/' for the child to land inside it.
        this(parent.getAbsolutePath() + child);
        this.parent = parent;
    }

    /** {@inheritDoc} */
    public String getAbsolutePath() {
        String ret = fullPath.replaceAll("\t", "");
        ret = ret == null ? fullPath : ret;
        ret = ret.replaceAll(" ", "%20");
        ret = ret.replaceAll("\\+", "%20");
        return ret;
    }

    /** {@inheritDoc} */
    public boolean moveTo(FileObject org){
        return false;
    }

    /** {@inheritDoc} */
    public FileObject getParentObject(){
        return null;
    }

    protected void init() throws IOException {
        if (!isInit) {
            exists = false;
            url = new URL(XFUtil.encodePathIfNotEncoded(fullPath));
            String user = CustomFileSystemInfo.getUserName(getAbsolutePath().replace('\\', '/'));
            String pass = CustomFileSystemInfo.getPassword(getAbsolutePath().replace('\\', '/'));
            uc = setGetRequestConnection(url, false, user, pass);
            // Defaults to 404 so that a NullPointerException from getResponseCode leaves the
            // resource reported as missing.
            int status = 404;
            try {
                status = uc.getResponseCode();
            } catch (NullPointerException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            if (status >= 200 && status < 300) {
                exists = true;
            }
        }
        // Not reached when building the URL or the request throws, so isInit stays false and the
        // next call tries again.
        isInit = true;
    }

    protected HttpURLConnection setGetRequestConnection(URL url, boolean isGet)
            throws IOException {
        return setGetRequestConnection(url, isGet, null, null);
    }

    /**
     * Opens a connection with basic authorization; a HEAD request unless isGet is set.
     */
    protected HttpURLConnection setGetRequestConnection(URL arg, boolean isGet,
            String xuser, String xpass) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) arg.openConnection();
        conn.setUseCaches(false);
        conn.addRequestProperty("User-Agent",
                "Mozilla/4.0 (Seltatec/Online)");
        // Blank arguments fall back to the credentials registered for this object's own path, not
        // for the URL passed in.
        String user = (xuser == null || xuser.trim().equals("")) ? CustomFileSystemInfo
                .getUserName(getAbsolutePath().replace('\\', '/')) : xuser;
        String pass = (xpass == null || xpass.trim().equals("")) ? CustomFileSystemInfo
                .getPassword(getAbsolutePath().replace('\\', '/')) : xpass;
        // Builds user:pass; with only a user it is "bob:", with only a password ":pw", and with
        // neither no Authorization header is sent.
        String userAndPass = (user == null || user.trim().equals("")) ? ""
                : user + ":";
        userAndPass += (pass == null || pass.trim().equals("")) ? ""
                : (userAndPass.equals("") ? ":" + pass : pass);
        if (!userAndPass.equals("")) {
            conn.addRequestProperty("Authorization", "Basic "
                    + HttpUtils.encodeBase64WithoutCRLF(userAndPass));
        }
        // HEAD returns headers only, which is enough for status, length and date; getInputStream
        // asks for GET to receive the body.
        if (!isGet) {
            conn.setRequestMethod("HEAD");
        }
        return conn;
    }

    /** {@inheritDoc} */
    public OutputStream getOutputStream() throws IOException{
        return null;
    }

    /** {@inheritDoc} */
    public InputStream getInputStream() throws IOException{
        init();
        // The HEAD connection made by init carries no body, so a new GET connection replaces it.
        uc = setGetRequestConnection(url, true);
        return uc.getInputStream();
    }

    /** {@inheritDoc} */
    public String getSeparator(){
        return "/";
    }

    /** {@inheritDoc} */
    public int compareTo(File pathname) {
        // Compares the other path against this one; any file that is not an HttpFileObject orders
        // as -1.
        if (pathname instanceof HttpFileObject) {
            return ((HttpFileObject) pathname).getPath().compareTo(getPath());
        }
        return -1;
    }

    /** {@inheritDoc} */
    public boolean exists() {
        try {
            init();
        } catch (IOException e) {
            return false;
        }
        return exists;
    }

    /** {@inheritDoc} */
    public String getParent() {
        String absPath = getAbsolutePath();
        String[] paths = absPath.split("/");
        if (paths.length == 3) {
            if (!absPath.endsWith("/")) {
                absPath += "/";
            }
        } else if (!absPath.endsWith("/")) {
            int idx = absPath.lastIndexOf("/");
            absPath = absPath.substring(0, idx);
        }
        return absPath;
    }

    /** {@inheritDoc} */
    public File getParentFile() {
        return null;
    }

    /** {@inheritDoc} */
    public boolean isDirectory() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isHidden() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isAbsolute() {
        return true;
    }

    /** {@inheritDoc} */
    public boolean isTraversable() {
        return isDirectory();
    }
    
    /** {@inheritDoc} */
    public boolean isFile() {
        return true;
    }

    public boolean canRead() {
        return true;
    }

    /** {@inheritDoc} */
    public boolean canWrite() {
        return false;
    }

    /** {@inheritDoc} */
    public File getCanonicalFile() {
        return this;
    }

    /** {@inheritDoc} */
    public String getCanonicalPath() {
        return getAbsolutePath();
    }

    /** {@inheritDoc} */
    public long length() {
        long ret = 0L;
        try {
            init();
            // getContentLength gives -1 when the server sends no length; an I/O failure yields 0.
            ret = uc.getContentLength();
        } catch (IOException e) {
            ret = 0L;
        }
        return ret;
    }

    /** {@inheritDoc} */
    public boolean renameTo(File arg0) {
        return false;
    }

    /** {@inheritDoc} */
    public long lastModified() {
        long ret = 0L;
        try {
            init();
            // getLastModified gives 0 when the header is absent, and any exception also yields 0.
            ret = uc.getLastModified();
        } catch(Exception e) {
            ret = 0L;
        }
        return ret;
    }

    /** {@inheritDoc} */
    public void close() throws IOException{
    }

}
