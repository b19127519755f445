/*
 * Backs a ViewPager2 with a fixed list of fragments. Each page position returns the matching
 * instance from the list, and the holders are kept from recycling.
 */
package com.velsario.ifestarms.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.velsario.ifestarms.base.BaseFragment;

import java.util.List;

public class CCViewPagerAdapter extends FragmentStateAdapter {

    private List<BaseFragment> fragments;

    public CCViewPagerAdapter(@NonNull FragmentActivity fragmentActivity,List<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // This returns the instance already in the list rather than a new fragment, so each
        // position maps to one fixed object.
        return this.fragments.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        //禁止回收ViewHolder
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        // The page count is read from the list on each call.
        return this.fragments.size();
    }
}
