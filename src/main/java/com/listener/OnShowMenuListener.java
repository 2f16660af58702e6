/*
 * Callback interface with one argument-free onShowMenu method for implementers.
 */
package com.listener;

public interface OnShowMenuListener {

    void onShowMenu();

}
