/*
 * Runnable that loads a bitmap from the server and stores it in avatarTwo. The path is the eighth
 * &-separated field of badyInfo2.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class FirstImageLoader implements Runnable {
  final MenuFragment owner;

  FirstImageLoader(MenuFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void run() {
    owner.avatarTwo = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
        + owner.badyInfo2.split("&")[7]);
  }
}
