/*
 * Supplies a ViewPager2 with fragments taken directly from a list given at construction. Each
 * position returns the list's own instance at that index rather than building a new one. The page
 * count is the list size, so positions run from 0 to size minus one.
 */
package com.velsario.ifestarms.edit;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.velsario.ifestarms.base.BaseFragment;

import java.util.List;

public class DetailFragmentPagerAdapter extends FragmentStateAdapter {
    private List<? extends BaseFragment> fragments;

    public DetailFragmentPagerAdapter(@NonNull FragmentActivity fragmentActivity,
                                      List<? extends BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Adds nothing to the default binding.
     */
    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
