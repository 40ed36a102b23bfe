package com.tf.common.net.login.smb;

/**
 * A domain the account may log in to, as the sign-in reply lists it: its id, the user's id in it,
 * its service address and its sync (share) address.
 */
public final class LoginDomain {

	/**
	 * SmbLoginDataXMLParser fills these fields from the did and uid attributes.
	 */
	public int did;

	public int uid;

	public String url;

	public String syncURL;
}
