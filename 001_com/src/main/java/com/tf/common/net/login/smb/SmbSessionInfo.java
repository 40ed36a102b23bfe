package com.tf.common.net.login.smb;

/**
 * A session in a domain after the second log-in step; its values go with every storage request.
 */
public final class SmbSessionInfo {

	private final String clientId;

	private final String host;

	private final String validationKey;

	private final LoginDomain loginDomain;

	private final String connectionID;

	public SmbSessionInfo(String clientId, String host, String validationKey, LoginDomain loginDomain,
			String connectionID) {
		// Every field is final; a new session needs a new object.
		this.clientId = clientId;
		this.host = host;
		this.validationKey = validationKey;
		this.loginDomain = loginDomain;
		this.connectionID = connectionID;
	}

	/**
	 * The user name is the client id, the first constructor argument.
	 */
	public String getUserName() {
		return clientId;
	}

	public String getValidationKey() {
		return validationKey;
	}

	public LoginDomain getLoginDomain() {
		return loginDomain;
	}

	public String getConnectionID() {
		return connectionID;
	}
}
