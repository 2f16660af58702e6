/*
 * Callback interface handing an EventGolf to onSuccessPublish implementers.
 */
package com.listener;

import com.obritor.EventGolf;

public interface IOnSuccessPublish {
	public void onSuccessPublish(EventGolf eventGolf);
}
