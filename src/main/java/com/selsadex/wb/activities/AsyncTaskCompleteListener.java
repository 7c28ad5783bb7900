/*
 * Callback contract through which an asynchronous job hands its typed result to a waiting caller.
 */
package com.selsadex.wb.activities;

interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result);
}
