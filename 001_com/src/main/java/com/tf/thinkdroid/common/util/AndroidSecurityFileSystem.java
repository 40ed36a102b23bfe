/*
 * A security file system that imposes no restriction: every ACL check passes, every drive type is
 * 0, and refreshing does nothing.
 */
package com.tf.thinkdroid.common.util;

import com.tf.io.custom.FileSystem;

import java.io.File;

public class AndroidSecurityFileSystem implements FileSystem.SecurityFileSystem {
	public AndroidSecurityFileSystem() { }

	
	public boolean isPassACLDrive(File file) { return true; }
	public boolean isPassACLDrive(String filePath) { return true; }
	public int getDriverType(String driverCode) { return 0; }
	public void refreshFileSystemACL() { }
}
