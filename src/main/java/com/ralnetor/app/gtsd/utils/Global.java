/*
 * Holds one process-wide mutable flag that starts as true.
 */
package com.ralnetor.app.gtsd.utils;

public class Global {
	public static boolean ischeckupdate = true;

}
