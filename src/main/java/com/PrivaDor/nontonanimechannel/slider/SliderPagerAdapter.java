/*
 * Gives the slider a long run of pages that repeat the given slides. The page count is the number
 * of slides times LOOPS. The listed fragments serve only as argument templates: each page is a new
 * FragmentSlider with a copy of one template's arguments.
 */
package com.PrivaDor.nontonanimechannel.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Gives the slides over and over: page n shows a new slide built from slide n % size.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    private static final int LOOPS = 1000;

    private List<Fragment> fragments;

    public SliderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FragmentSlider();
        // Copying the Bundle stops pages from sharing one arguments object. With 4 slides, page 9
        // copies slide 1 (9 % 4). An empty list gives a count of 0, so no page is asked for.
        fragment.setArguments(new Bundle(fragments.get(position % fragments.size()).getArguments()));
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size() * LOOPS;
    }
}
