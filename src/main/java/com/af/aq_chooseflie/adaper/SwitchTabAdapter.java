/*
 * Pages a fixed list of fragments in a ViewPager, serving each position's fragment from one list
 * and its tab title from a parallel list of strings.
 */
package com.af.aq_chooseflie.adaper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SwitchTabAdapter extends FragmentPagerAdapter {

    private FragmentManager mFm;

    private List<Fragment> mListFragment;

    private List<String> mTitles;

    public SwitchTabAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitles) {
        super(fm);
        this.mFm = fm;
        this.mListFragment = listFragment;
        this.mTitles = listTitles;
    }


    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles when there are fewer titles than fragments. With 3 titles,
        // position 4 gets title 1.
        return mTitles.get(position % mTitles.size());
    }
}
