package com.tf.thinkdroid.manager.action.online.google;

import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.manager.action.online.LoginAction;

/**
 * Stand-in for the log-in action of the Google documents service, which can't be had here: a
 * log-in is reported as failed, a log-out as finished.
 */
public final class GoogleLoginAction extends LoginAction {

	private final GoogleLogin login;

	public GoogleLoginAction(GoogleLogin login) {
		this.login = login;
	}

	@Override
	public void login() {
		// Started always comes before failed, so a listener that shows progress on start can close
		// it on the failure.
		fireLoginStarted(login);
		fireLoginFailed(new LoginEvent(login, false));
	}

	@Override
	public void logout() {
		fireLogoutStarted(login);
		// A log-out always finishes, with a successful event.
		fireLogoutFinished(new LoginEvent(login, true));
	}
}
