/*
 * Keeps the logged-in flag, which subclasses set in login and logout, and a list of listeners;
 * each fire method calls the listeners in the order they were added, and a before method stops at
 * the first listener that throws, so the later listeners are not called.
 */
package com.tf.common.net.login;

import java.util.Vector;

/**
 * A log-in to a service: keeps whether it is logged in and tells its listeners before and after
 * each log-in and log-out.
 */
public abstract class AbstractLogin {

	public interface Listener {
		void beforeLogin() throws LogInOutException;

		void afterLogin(LoginEvent e);

		void beforeLogout(AbstractLogin login) throws LogInOutException;

		void afterLogout(LoginEvent e);
	}

	private final Vector<Listener> listeners = new Vector<Listener>();

	protected boolean loggedIn;

	public final void addListener(Listener l) {
		listeners.add(l);
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public abstract void login();

	public abstract void logout(boolean notify);

	protected final void fireBeforeLogin() throws LogInOutException {
		// Looping over a copy lets a listener add a listener during the call without a
		// ConcurrentModificationException from the Vector's iterator.
		for (Listener l : new Vector<Listener>(listeners)) {
			l.beforeLogin();
		}
	}

	protected final void fireAfterLogin(LoginEvent e) {
		for (Listener l : new Vector<Listener>(listeners)) {
			l.afterLogin(e);
		}
	}

	protected final void fireBeforeLogout() throws LogInOutException {
		for (Listener l : new Vector<Listener>(listeners)) {
			l.beforeLogout(this);
		}
	}

	protected final void fireAfterLogout(LoginEvent e) {
		for (Listener l : new Vector<Listener>(listeners)) {
			l.afterLogout(e);
		}
	}
}
