package com.tf.common.net.login.smb;

import java.util.ArrayList;

/**
 * The sign-in reply: the validation key of the account and the domains it may log in to.
 */
public final class SmbLoginDataStructure {

	public String vkey;

	/**
	 * It starts empty, and a reply with no domain element leaves it empty.
	 */
	public ArrayList<LoginDomain> domainList = new ArrayList<LoginDomain>();
}
