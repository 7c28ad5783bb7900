/*
 * Login outcome: success carries the response body, failure a message.
 */
package com.selsadex.wb.ldap;

public interface AuthenticationCallback {
	
	void userLoginSuccessful(String msg);
	void userLoginFail(String msg);

}
