/*
 * Describes a media kind, video or audio, by a lowercase name and the file extensions copied one
 * by one from the constructor's varargs into a list.
 */
package com.tf.show.doc.media;

import java.util.ArrayList;

public enum MediaType {
	Video ("video", "avi", "mpeg", "mpg", "mp4", "m4v", "mov"),
	Audio ("audio", "wav", "mp3", "mid", "midi");

	private String name;
	private ArrayList<String> formatList;

	private MediaType(String name, String ... formats){
		this.name=name;
		formatList = new ArrayList<String>();
		for(String format : formats){
			formatList.add(format);
		}
	}
	

}
