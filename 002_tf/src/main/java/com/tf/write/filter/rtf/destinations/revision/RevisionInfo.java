package com.tf.write.filter.rtf.destinations.revision;

import java.util.Date;

/**
 * Revision state of the current group: whether it is revised, by which author and when.
 */
public class RevisionInfo implements Cloneable {

	private boolean revised;

	private String author;

	private Date createDate;

	public RevisionInfo() {
		init();
	}

	/** Clears the state: not revised, no author and no date. */
	public void init() {
		revised = false;
		author = null;
		createDate = null;
	}

	public boolean isRevised() {
		return revised;
	}

	public void setRevised(boolean revised) {
		this.revised = revised;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public RevisionInfo clone() {
		RevisionInfo info = new RevisionInfo();
		info.revised = revised;
		info.author = author;
		info.createDate = createDate;
		return info;
	}
}
