/*
 * Runnable that loads a bitmap from the server and stores it in avatarFour. The path is the eighth
 * &-separated field of badyInfo4.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class ThirdImageLoader implements Runnable {
  final MenuFragment owner;

  ThirdImageLoader(MenuFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void run() {
    owner.avatarFour = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
        + owner.badyInfo4.split("&")[7]);
  }
}
