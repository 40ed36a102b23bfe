/*
 * Keeps session output in memory: createOutputStream writes to a byte array with no backing file,
 * begin wipes and recreates the session directory, and end deletes it again; the nested factory
 * builds one of these sessions for each URI.
 */
package com.seltatec.io;

import com.tf.base.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class ByteArrayDocumentSession extends DefaultDocumentSession {
	
	public static final class ByteArrayDocumentSessionFactory implements DocumentSession.Factory {
		public final DocumentSession create(String uri) {
			return new ByteArrayDocumentSession(uri);
		}
	}
	
	public ByteArrayDocumentSession(String uri){
		super(uri); 
	}
	
	public final SessionOutputStream createOutputStream(){
		return new SessionOutputStream(new ByteArrayOutputStream(), null);
	}
	public final void begin(){
		try {
			String dir = getSessionDir();
			File d = new File(dir);
			// A leftover directory at the same path is removed first so the session starts empty;
			// if mkdirs then fails, the exception is caught below and only logged.
			if(d.exists()){
				IoUtil.rmdirs(d);
			}
			if (!d.mkdirs())	 throw new IllegalStateException("Failed to create directory : " + d);
		} catch (Exception e) {
			Debug.println("ByteArrayDocumentSession", e.getMessage());
		}
	}
	
    public final void end(){
    	remove(this.getSessionDir());
	}
}
