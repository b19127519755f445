/*
 * Feeds a ViewPager2 with a list of ready-made CalorieListFragment pages. setFragments swaps the
 * list in place. Item ids come from each fragment's identity, so the pager can tell which pages
 * are still present.
 */
package ad.splash.render;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evtaza.func.module.calorie.check.CalorieListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The calorie home's pages: one CalorieListFragment a category.
 */
public class CalorieListPagerAdapter extends FragmentStateAdapter {

    private final List<CalorieListFragment> fragments = new ArrayList<>();

    public CalorieListPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Nothing is signalled to the pager here, so it only sees the new list after a notify call.
     */
    public void setFragments(List<CalorieListFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /** A rebuilt list gets new ids, so the pager makes its pages again. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (CalorieListFragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
