package com.tf.thinkdroid.manager.action.online.google;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LoginEvent;
import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;

/**
 * Stand-in for the log-in to the Google documents service, which can't be had here: it never
 * logs in and reports each try as failed.
 */
public final class GoogleLogin extends AbstractLogin {

	public GoogleLogin(DocsService docsService, SpreadsheetService spreadsheetService) {
	}

	@Override
	public void login() {
		// Each call reports a failed log-in at once; no state changes.
		fireAfterLogin(new LoginEvent(this, false));
	}

	@Override
	public void logout(boolean notify) {
		// Listeners hear of a log-out only when notify is true, and it is reported as successful.
		if (notify) {
			fireAfterLogout(new LoginEvent(this, true));
		}
	}
}
