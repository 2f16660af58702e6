/*
 * Holds only a private log tag string, with no methods.
 */
package com.utils;

public class GCMIntentService {

	private static final String TAG = "GCMIntentService";

}
