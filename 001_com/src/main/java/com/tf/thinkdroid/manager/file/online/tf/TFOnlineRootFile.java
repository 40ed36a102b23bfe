package com.tf.thinkdroid.manager.file.online.tf;

/**
 * The top folder of the online office storage; its path is the url of the storage's file root.
 */
public class TFOnlineRootFile extends TFOnlineFile {

	private final String rootUrl;

	public TFOnlineRootFile(String rootUrl) {
		this.rootUrl = rootUrl;
		// The id is fixed; getPath returns the url in its place.
		this.id = "m";
		this.name = "/";
		this.directory = true;
	}

	@Override
	public String getPath() {
		return rootUrl;
	}
}
