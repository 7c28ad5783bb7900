/*
 * Empty class whose only member is a constructor; it holds no state.
 */
package com.selsadex.movideo;

public class MovideoSingleton {

	public MovideoSingleton(){
	}
}
