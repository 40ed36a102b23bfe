/*
 * Holds a login id, a password and a cancel flag, and broadcasts login and logout progress to
 * registered LoginListener objects. login and logout have empty bodies in this class. Each fire
 * method loops over the listeners in the order they were added, and several drop their argument
 * because the matching listener method takes none. Per the javadoc, callers set the id and
 * password before calling login.
 */
package com.tf.thinkdroid.manager.action.online;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LoginEvent;

import java.util.Iterator;
import java.util.Vector;

public class LoginAction {

	public interface LoginListener {
		/**
		 * 로그인 실패시 호출됨
		 */
		public void loginFailed(LoginEvent e);

		/**
		 * 로그인 성공시 호출됨
		 */
		public void loginFinished();

		/**
		 * 로그인이 시작될때 알려줌
		 */
		public void loginStarted();

		/**
		 * 로그아웃 실패시 호출됨
		 */
		public void logoutFailed();

		/**
		 * 로그아웃 성공시 호출됨
		 */
		public void logoutFinished(LoginEvent e);

		/**
		 * 로그아웃이 시작될때 알려줌
		 */
		public void logoutStarted();

	}

	// //////////////////////////////////////////
	// data fields
	// /////////////////////////////////////////

	protected Vector<LoginListener> listeners = new Vector<LoginListener>();

	/**
	 * Set by setId; nothing in this class reads it.
	 */
	protected String id;

	protected String passwd;

	/**
	 * Set to true by cancel. Nothing in this class resets it, so once set it stays true for this
	 * instance.
	 */
	protected boolean isCanceled;

	/**
	 * setting id, pw and call this
	 */
	public void login() {
		
	}

	public void logout() {
		
	}

	// ////////
	// add/remove listener
	// ////////

	public final void addLoginListener(LoginListener l) {
		listeners.add(l);
	}
	
	public final void cancel(){
		isCanceled = true;
	}
	
	public final void clearLoginListeners(){
		listeners.clear();
	}
	
	public final void fireLoginFailed(LoginEvent e) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.loginFailed(e);
		}
	}

	/**
	 * The event is ignored because loginFinished takes no argument. fireLoginStarted,
	 * fireLogoutFailed and fireLogoutStarted likewise drop their argument.
	 */
	public final void fireLoginFinished(LoginEvent e) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.loginFinished();
		}
	}

	public final void fireLoginStarted(AbstractLogin login) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.loginStarted();
		}
	}

	public final void fireLogoutFailed(LoginEvent e) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.logoutFailed();
		}
	}

	public final void fireLogoutFinished(LoginEvent e) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.logoutFinished(e);
		}
	}

	public final void fireLogoutStarted(AbstractLogin login) {
		for (Iterator<LoginListener> iter = listeners.iterator(); iter.hasNext();) {
			LoginListener l = iter.next();
			l.logoutStarted();
		}
	}

	/**
	 * Vector.remove drops only the first equal entry, so a listener added twice is still notified
	 * once more.
	 */
	public final void removeLoginListener(LoginListener l) {
		listeners.remove(l);
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setPassword(String passwd) {
		this.passwd = passwd;
	}

}
