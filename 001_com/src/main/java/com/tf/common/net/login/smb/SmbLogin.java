package com.tf.common.net.login.smb;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LogInOutException;
import com.tf.common.net.login.LoginEvent;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The two-step log-in to the online storage: the caller signs in (SmbSignUtil.signin) and picks a
 * domain; login() then logs in to that domain and keeps the session (loginInfo) that the storage
 * requests carry.
 */
public final class SmbLogin extends AbstractLogin {

	public String account;

	public String password;

	public SmbLoginDataStructure loginStruct;

	public SmbSessionInfo loginInfo;

	public LoginDomain domain;

	private final String host;

	public SmbLogin(String host) {
		this.host = host;
	}

	@Override
	public void login() {
		LoginEvent event;
		try {
			fireBeforeLogin();
			// The caller must set account, loginStruct and domain first. A null loginStruct throws
			// a NullPointerException, which is caught below as a failed log-in.
			loginInfo = SmbSignUtil.domainSignin(account, loginStruct.vkey, domain);
			loggedIn = true;
			event = new LoginEvent(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			loggedIn = false;
			event = new LoginEvent(this, false);
			// Only the direct cause is checked. A network error gives errorCode 1; anything else
			// gives 0.
			Throwable cause = e.getCause();
			boolean network = cause instanceof SocketException || cause instanceof UnknownHostException
					|| cause instanceof SocketTimeoutException;
			event.setAttribute("errorCode", network ? 1 : 0);
		}
		// Listeners hear afterLogin even when a before-listener stopped the log-in.
		fireAfterLogin(event);
	}

	@Override
	public void logout(boolean notify) {
		boolean success = false;
		try {
			fireBeforeLogout();
			success = SmbSignUtil.domainLogout(loginInfo);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LogInOutException e) {
			e.printStackTrace();
		}
		// A failed or stopped log-out leaves loggedIn true.
		if (success) {
			loggedIn = false;
		}
		if (notify) {
			fireAfterLogout(new LoginEvent(this, success));
		}
	}
}
