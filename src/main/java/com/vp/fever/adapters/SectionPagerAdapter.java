package com.vp.fever.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;

import com.vp.fever.model.TabItem;
import com.vp.fever.home.TestContentFragment;

import java.util.List;

public final class SectionPagerAdapter extends q {
  private List items;

  public final Fragment a(int i) {
    return TestContentFragment.newInstance(((TabItem)items.get(i)).getType());
  }

  public final int b() {
    return items.size();
  }

  public final CharSequence b(int i) {
    return ((TabItem)items.get(i)).getTitle();
  }
}
