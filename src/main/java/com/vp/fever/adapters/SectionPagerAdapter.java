/*
 * Pager adapter that turns a list of TabItem into pages: each position gets a TestContentFragment
 * built from that item's type and is titled with its title.
 */
package com.vp.fever.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vp.fever.model.TabItem;
import com.vp.fever.home.TestContentFragment;

import java.util.List;

public final class SectionPagerAdapter extends FragmentPagerAdapter {
  private List items;
  public SectionPagerAdapter(FragmentManager fm, List items) {
    super(fm);
    this.items = items;
  }

  /**
   * FragmentPagerAdapter calls this only when it holds no fragment yet for the position and keeps
   * created fragments afterwards.
   */
  public final Fragment getItem(int i) {
    return TestContentFragment.newInstance(((TabItem)items.get(i)).getType());
  }

  public final int getCount() {
    return items.size();
  }

  public final CharSequence getPageTitle(int i) {
    return ((TabItem)items.get(i)).getTitle();
  }
}
