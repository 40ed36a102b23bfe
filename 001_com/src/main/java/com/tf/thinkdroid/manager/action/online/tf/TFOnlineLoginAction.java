package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LogInOutException;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.TicketException;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSignUtil;
import com.tf.thinkdroid.manager.action.online.LoginAction;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * TFOnline 에 로그인 하기 위한 클래스
 */
public final class TFOnlineLoginAction extends LoginAction implements AbstractLogin.Listener {
	/** 로그인 처리 객체 */
	private SmbLogin login;

	/**
	 * Registering here means every login and logout on this SmbLogin reports back through
	 * afterLogin and afterLogout.
	 */
	public TFOnlineLoginAction(SmbLogin login) {
		this.login = login;
		login.addListener(this);
	}

	@Override
	public final void beforeLogin() throws LogInOutException { }

	@Override
	public final void afterLogin(LoginEvent paramLogInOutEvent) {
		// A login that succeeds after the user cancelled is still reported as failed, with error
		// code 6 and success forced to false.
		if (paramLogInOutEvent.wasSuccess() && !isCanceled) {
			fireLoginFinished(paramLogInOutEvent);
		} else {
			if(isCanceled) {
				paramLogInOutEvent.setAttribute("errorCode", 6);
				paramLogInOutEvent.setAttribute("success", false);
			}
			fireLoginFailed(paramLogInOutEvent);
		}
	}

	@Override
	public final void beforeLogout(AbstractLogin paramLogInOut) throws LogInOutException { }

	@Override
	public final void afterLogout(LoginEvent paramLogInOutEvent) {
		if (paramLogInOutEvent.wasSuccess()) {
			fireLogoutFinished(paramLogInOutEvent);
		} else {
			fireLogoutFailed(paramLogInOutEvent);
		}
	}

	@Override
	public final void login() {
		fireLoginStarted(login);

		/*
		 * [1] 아이디, 비밀번호만 가지고 로그인 요청을 한다. 등록된 Domain이 하나일 경우, 2단계 로그인 까지 진행된다.
		 *     로그인 정보를 받지 못했거나 예외가 발생하면 실패로 처리한다.
		 */
		int errorCode = 0;
		// Stays false when signin returns null or anything throws, and a single failed event is
		// then fired below.
		boolean isSignSuccess = false;

		try {
			login.account = id;
			login.password = passwd;
			// Earlier results are cleared first so a failed signin leaves no struct or info from a
			// previous session.
			login.loginStruct = null;
			login.loginInfo = null;

			// start login step by step. and check success of login
			login.loginStruct = SmbSignUtil.signin(id, passwd);
			isSignSuccess = (login.loginStruct != null);

			// With exactly one domain the second step runs here; with zero or several domains only
			// the first step runs and no event is fired from this method.
			if (isSignSuccess && login.loginStruct.domainList.size() == 1) {
				// setting domain
				login.domain = login.loginStruct.domainList.get(0);

				// 2Step Login
				login.login();
			}

		} catch (Exception e) {
			e.printStackTrace();
			isSignSuccess = false;

			if (e instanceof TicketException) {
				int resCode = ((TicketException)e).getResCode();
				// Response codes 1 to 4 mean the master password was rejected (error 3); any other
				// code maps to network error 1 only when the cause is a socket, host or timeout
				// failure, and otherwise stays 0.
				if (resCode > 0 && resCode < 5) {
					// Master Password 실패
					errorCode = 3;
				} else {
					Throwable cause = e.getCause();
					if (cause instanceof SocketException
							|| cause instanceof UnknownHostException
							|| cause instanceof SocketTimeoutException) {
						// Network Error
						errorCode = 1;
					}
				}
			}
		}

		if (!isSignSuccess) {
			// Master Password 실패 시 처리를 위한 에러 코드 전달
			LoginEvent evt = new LoginEvent(login, false);
			evt.setAttribute("errorCode", errorCode);

			fireLoginFailed(evt);
		}
	}

	@Override
	public final void logout() {
		fireLogoutStarted(login);
		// The result arrives through afterLogout.
		login.logout(true);
	}
}
