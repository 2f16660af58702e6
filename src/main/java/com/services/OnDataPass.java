/*
 * Callback for handing a selected tee time to a listener.
 */
package com.services;

import com.obritor.TeeTime;

public interface OnDataPass {
	public void onDataPass(TeeTime data);
}
