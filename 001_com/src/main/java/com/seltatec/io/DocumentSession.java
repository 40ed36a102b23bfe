package com.seltatec.io;

import com.tf.base.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class DocumentSession {

	public static interface Factory {
		public DocumentSession create(String uri);
	}
	
	/**
	 * Lazily chosen once under the class lock; system property tfo.use.memory=true picks the
	 * in-memory factory.
	 */
	private static Factory sessionFactory = null; 
	private static Factory getFactory(){
		synchronized (DocumentSession.class) {
			if(sessionFactory == null){
				// can be used to test. 
				if (System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
					Debug.println("DocumentSession.getFactory()", "sessionFactory has not been set. fallbacking to ByteArrayDocumentSessionFactory");
					sessionFactory = new ByteArrayDocumentSession.ByteArrayDocumentSessionFactory();
				} else {
					Debug.println("DocumentSession.getFactory()", "sessionFactory has not been set. fallbacking to DefaultDocumentSessionFactory");
					sessionFactory = new DefaultDocumentSession.DefaultDocumentSessionFactory();
				}
			}
		}
		// Read outside the lock; the field is set only inside it.
		return sessionFactory;
	}
	public static DocumentSession create(String uri){
		return getFactory().create(uri);
	}
	
	public void begin() {}

	/**
	 * Returns uri the session had given. 
	 * @return
	 */
	public final String getUri() {
		return get("session.uri").toString();
	}
	
	/**
	 * Creates and returns an instance of <code>RoBinary</code> which represents the document. 
	 * @return
	 */
	public final RoBinary getBinary() {
		// Built on first request and cached in the scratch map under "session.binary".
		RoBinary bin = (RoBinary) get("session.binary");
		if (bin == null) {
			bin = this.createBinary(getUri());
			put("session.binary", bin);
		}
		return bin;
	}
	
	private RoBinary createBinary(String uri) {
		// Only spaces are escaped before URI parsing; other illegal characters make URI.create
		// throw. A URI with no scheme makes getScheme return null, so the equals call throws.
		final String escapedUri = uri.replace(" ", "%20");
		RoBinary bin;
		//file scheme
		if (URI.create(escapedUri).getScheme().equals("file")) {
			bin =  RoBinary.createFileRoBinary(new File(URI.create(escapedUri)));
		} else {
			// else download the resource from the given url and store in the temp directory
			try {
				bin = createBinary4NonLocalUrl(escapedUri);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return bin;
	}
	
	/**
	 * Finds out the static path. 
	 * @return
	 */
	public final String getStaticBaseDir() {
		char fileSeparatorCahr = File.separatorChar;
		return getSessionDir() + fileSeparatorCahr + "static" + fileSeparatorCahr;
	}
	
	/**
	 * @See {@link #createTempFile(String, String)}
	 * @return a File path URL-encoding is not applied.
	 */
	public final String createTempFilePath(){
		return createTempFile("seltatec", null).getAbsolutePath();
	}
	
	public final File createTempFile(){
		return createTempFile("seltatec", null);
	}
	
	/**
	 * Creates a temporary file using the given suffix and "seltatec" as prefix. 
	 * @param suffix to be appended after the temporary file name string
	 * @return a File
	 */
	public final File createTempFile(String suffix){
		return createTempFile("seltatec", suffix);
	}
	
	public final File createTempFile(String prefix, String suffix) {
		final String sfx = suffix == null? "bin": suffix;
		try {
			final File tsd = getInternalTransientDir();
			// The suffix defaults to "bin"; the file goes in the transient directory, created on
			// demand.
			return File.createTempFile(prefix, "." + sfx, tsd);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} 
	}
	
	/**
	 * Returns a transient directory for this session. 
	 * @return a string path 
	 */
	public final String getTransientDir(){
		try {
			return getInternalTransientDir().getPath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	private File getInternalTransientDir(){
		final File transientDir = new File(getSessionDir() + File.separatorChar + "transient");
		if (!transientDir.exists()) transientDir.mkdirs();
		return transientDir;
	}
	
	public void end() {
		// The start time set in the constructor; if the URI contains it, the whole session
		// directory is removed, otherwise only the transient and subsession parts.
		final String marker = ((Long)get("session.start")).longValue() + "";
		if (getUri().contains(marker)) {
			remove(getSessionDir());
		} else {
			remove(this.getTransientDir());
			// No separator is inserted between the session directory and "subsession".
			remove(this.getSessionDir() + "subsession" + File.separatorChar);
		}
	}
	
	/**
	 * Removes the given directory path.
	 * @param path
	 */
	protected static void remove(String path) {
		final File f = new File(path);
		IoUtil.rmdirs(f);
	}

	/**
	 * Creates and gets the subsession based on this session. 
	 * @param subId
	 * @return
	 */
	public final DocumentSession getSubDocumentSession(String subId) {
		// The sub-URI is this URI plus /subsession/<id>/, created through the same factory.
		return create(getUri() + "/subsession/" + subId + "/");
	}
	
	/*****************************************************
			methods to handle static/caching contents
	******************************************************/
	public final boolean isCacheComplete(String path) {
		final String srcPath = getStaticBaseDir() +  path;
		boolean isExists = (new File(srcPath)).exists();
		if (!isExists) return isExists;
		isExists = (new File(srcPath+".info")).exists();
		return isExists;
	}
	
	public final void setCacheComplete(String path) {
		final String srcPath = getStaticBaseDir() + path;
		File f = new File(srcPath+".info");
		try {
			// An existing marker is left as it is; createNewFile just returns false.
			f.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Keeps context data other than scalar variables internally.
	 */
	private Map<Object, Object> scratch = new HashMap<Object, Object>();
	
	/**
	 * Inserts a pair of map elements. 
	 * This method is to communicate data in between many places without screwing data around. 
	 * @param key
	 * @param obj
	 */
	public final void put(Object key, Object obj){
		scratch.put(key, obj);
	}
	
	/**
	 * Gets a data from the session map.
	 * @param key
	 * @return
	 */
	public final Object get(Object key){
		return scratch.get(key);
	}
	
	public SessionOutputStream createOutputStream() {
		final File temp = createTempFile();
		try {
			return new SessionOutputStream(new BufferedOutputStream(new FileOutputStream(temp), 40 * 1024), temp);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	public DocumentSession(String uri){
		// The start time must be stored before end() runs, since end() unboxes it.
		put("session.start", Long.valueOf(System.currentTimeMillis()));
		put("session.uri", uri);
	}
	
	/**
	 * Gets the root directory of this session.
	 * @return
	 */
	public abstract String getSessionDir();

	/**
	 * Creates the given url's content as binary in the session base directory. 
	 * If a complete cached copy is present and the url reports a modification time, the cached copy is used.  
	 *  
	 * @param escapedUri
	 * @return
	 * @throws Exception
	 */
	protected RoBinary createBinary4NonLocalUrl(String escapedUri) throws Exception {
        URLConnection connection = URI.create(escapedUri).toURL().openConnection();
		RoBinary binary;
		// The cache is used only when the server reports a modification time; the time itself is
		// never compared with the cached copy.
		if (connection.getLastModified() > 0 && isCacheComplete("urlcontents")) {
			// use the cached copy in the static directory
			String tempFile = getStaticBaseDir() + "/urlcontents";
			binary = RoBinary.createFileRoBinary(new File(tempFile));
		} else {
			// download the resource and create the binary
			InputStream inStream = connection.getInputStream();
			binary = RoBinary.copyFrom(inStream, "urlcontents", this);
			// The stream is left open if copyFrom throws.
			inStream.close();
		}
		return binary;
	}

}
