/*
 * Runnable that loads a bitmap from the server and stores it in avatarThree. The path is the
 * eighth &-separated field of badyInfo3.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class SecondImageLoader implements Runnable {
  final MenuFragment owner;

  SecondImageLoader(MenuFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void run() {
    owner.avatarThree = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
        + owner.badyInfo3.split("&")[7]);
  }
}
