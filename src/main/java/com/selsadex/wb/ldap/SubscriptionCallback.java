/*
 * Tells the listener whether the current user is now a paid user or not.
 */
package com.selsadex.wb.ldap;

public interface SubscriptionCallback {
	
	void userIsPaidUserNow();
	void userIsNotPaidUser();

}
