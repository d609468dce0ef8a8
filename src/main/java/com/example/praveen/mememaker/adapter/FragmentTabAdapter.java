/*
 * Backs a FragmentPagerAdapter with a list filled in order through addFragment: the page count is
 * the list size and page index n returns the n-th fragment added, logging the index under the
 * "fragment" tag.
 */
package com.example.praveen.mememaker.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();


    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("fragment", Integer.toString(position));
        return fragments.get(position);
    }
}
