/*
 * Callback that takes a string tag and a boolean flag.
 */
package com.vp.fever.callback;

public abstract interface SlipChangeListener {
  public abstract void onSlipChanged(String tag, boolean isChange);
}
