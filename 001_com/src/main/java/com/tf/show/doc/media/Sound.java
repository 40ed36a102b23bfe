/*
 * Holds one sound's metadata and keeps its bytes in a file whose path is stored in
 * soundDataFilePath. setSoundData writes the given bytes to a file named after name inside the
 * session's transient directory, and stores that path only after a canonical-path check shows the
 * file stays inside that directory. getSoundData reads the file back through getSoundDataFilePath.
 * When the file is missing, that method first writes soundBinary to the path and then switches
 * soundBinary to a file-backed binary. Equality looks only at name, type and builtInSound, so
 * refID and the data itself never affect it.
 */
package com.tf.show.doc.media;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Sound {

	
	public String name;
	public Integer refID;
	public Integer builtInSound;
	public RoBinary soundBinary;
	
	public String soundDataFilePath;
	public boolean isImportFile;
	
	public String type = ".wav";
	
	/**
	 * Writes the binary to the data file path if the file does not exist yet.
	 */
	private String getSoundDataFilePath(){
		// soundDataFilePath must already be set, since new File(null) throws NullPointerException.
		String filePath = soundDataFilePath;
		
		File file = new File(filePath);
		if(!file.exists()){
			if(soundBinary!=null){
				InputStream in = null;
				
				FileOutputStream out = null;
				try{
					in = soundBinary.createInputStream();
					out = new FileOutputStream(file);
					IoUtil.copy(in, out);
					
					// After the copy, soundBinary points at the written file, so later reads no
					// longer use the original stream source.
					this.soundBinary = RoBinary.createFileRoBinary(file);
				}catch(Throwable e){
					e.printStackTrace();
				}finally{
					IoUtil.close(in);
					IoUtil.close(out);
				}
				
			}
		}
		
		return soundDataFilePath;
	}
	
	/**
	 * Stores the sound data as a file in the session's transient directory.
	 * @param session
	 * @param inputData
	 * @throws IOException 
	 */
	public final void setSoundData(DocumentSession session, byte[] inputData) throws IOException{
		// String.valueOf turns a null transient dir into the text "null" instead of throwing, and
		// the trailing separator lets name be appended directly.
		String baseDir = String.valueOf(session.getTransientDir()) + File.separatorChar;
		String filePath = baseDir + name;
		File soundTempFile = new File(filePath);
		// A name such as "../x" canonicalizes outside baseDir and is rejected before
		// soundDataFilePath changes or anything is written.
		if(!isInsideDir(new File(baseDir), soundTempFile)){
			throw new IOException("Invalid sound name: " + name);
		}
		soundDataFilePath = filePath;
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(soundTempFile);
			out.write(inputData);
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			IoUtil.close(out);
		}
	}
	
	private static boolean isInsideDir(File dir, File file) throws IOException{
		String dirPath = dir.getCanonicalPath();
		// The trailing separator keeps a sibling such as /tmp/ab from passing as inside /tmp/a by
		// plain prefix matching.
		if(!dirPath.endsWith(File.separator)){
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
	/**
	 * Reads the sound data file.
	 * @return the file contents, or null if the file does not exist
	 * @throws IOException
	 */
	public final byte[] getSoundData() throws IOException{
		File file = new File(getSoundDataFilePath());
		byte[] bytes = null;
		if(file.exists()){
			// The buffer is sized from the file length cast to int.
			bytes = new byte[(int) file.length()];
			InputStream ins = new FileInputStream(file); 
			ins.read(bytes);
			IoUtil.close(ins);
		}
		return bytes;
	}


	// ------------------------------------------------------------------
	// check functions
	// ------------------------------------------------------------------

	public final boolean equals(Object obj) {
		// A null argument fails instanceof, so it returns false.
		if (!(obj instanceof Sound))
			return false;
		Sound sound = (Sound) obj;
		if (!name.equals(sound.name))
			return false;
		if (!type.equals(sound.type))
			return false;
		// The three checks treat two null builtInSound values as equal, and a null against a
		// non-null as unequal.
		if (builtInSound == null && sound.builtInSound != null)
			return false;
		if (builtInSound != null && sound.builtInSound == null)
			return false;
		if (builtInSound != null && sound.builtInSound != null
				&& !builtInSound.equals(sound.builtInSound))
			return false;
		return true;
	}

	public final String toString() {
		StringBuffer linkStr = new StringBuffer().append(super.toString())
				.append(name).append(" / ").append(refID)
				.append(" / Built-in id : ").append(builtInSound);
		return linkStr.toString();
	}

	
}
