/*
 * Reports the outcome of a logout: success, or failure with a message.
 */
package com.selsadex.wb.ldap;

public interface LogoutCallback {
	
	void userLogoutSuccessful();
	void userLogoutFail(String msg);

}
