/*
 * Keeps a list that mirrors a stack of SupportFragments held by the activity's support
 * FragmentManager. The add, replace and switch methods build a transaction, then either commit it
 * or queue it in pendingTransactions, and append the fragment to the list. The pop methods pop the
 * manager's back stack and drop the list's last entry, so list and back stack stay in step only
 * when each listed fragment was pushed with a back-stack entry. addMultipleFragments can instead
 * defer a whole list together with its container, and reset clears that deferred state.
 */
package ad.splash.render;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.fragmention.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentStackManager {

    /**
     * Source of the support FragmentManager for every method except replaceChildFragment, which
     * uses the parent fragment's child manager.
     */
    private FragmentActivity activity;
    /**
     * Set only by a deferred addMultipleFragments call; reset puts it back to 0.
     */
    private int containerId;
    private FragmentManager fragmentManager;
    /**
     * Tracked stack, bottom first. Hiding, popping and getTopFragment treat the last entry as the
     * top. setFragments can swap in a different list.
     */
    private List<SupportFragment> fragments;
    /**
     * Holds the very list object passed to a deferred addMultipleFragments, so the clear in reset
     * empties the caller's list.
     */
    private List<? extends SupportFragment> pendingFragments;
    /**
     * Transactions built with commit false are stored here instead of being committed, and nothing
     * in this class commits them later.
     */
    private List<FragmentTransaction> pendingTransactions;


    public FragmentStackManager(FragmentActivity activity) {
        this.activity = activity;
        fragments = new ArrayList<>();
        pendingFragments = new ArrayList<>();
        pendingTransactions = new ArrayList<>();
    }
    /**
     * Adds the fragment under its fragmentTag. With addToBackStack it can also hide the current
     * top, and it records a back-stack entry named by the tag. Animations apply only when anim is
     * set and both arrays are non-null; index 0 and 1 give enter/exit and popEnter/popExit.
     */
    private SupportFragment addFragmentInternal(int id, SupportFragment fragment, boolean addToBackStack, boolean hideTop, boolean commit, boolean anim) {
        String tag = fragment.fragmentTag;
        FragmentManager childFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        if (anim) {
            if (fragment.getPushAnimations() != null && fragment.getPopAnimations() != null) {
                beginTransaction.setCustomAnimations(fragment.getPushAnimations()[0], fragment.getPushAnimations()[1], fragment.getPopAnimations()[0], fragment.getPopAnimations()[1]);
            }
        }
        beginTransaction.add(id, fragment, tag);
        if (addToBackStack) {
            // The hide belongs to the same back-stack entry, so popping that entry shows the old
            // top again.
            if (hideTop && fragments.size() >= 1)
                beginTransaction.hide(fragments.get(fragments.size() - 1));
            beginTransaction.addToBackStack(tag);
        }
        if (commit) {
            beginTransaction.commit();
        } else {
            pendingTransactions.add(beginTransaction);
        }
        // Runs committed work synchronously so the fragment is attached before return. A queued
        // transaction is not run by this call, yet the fragment is still appended to the list.
        childFragmentManager.executePendingTransactions();
        fragments.add(fragment);
        return fragment;
    }

    public SupportFragment addFragment(int containerId, SupportFragment fragment, boolean commit) {
        return addFragmentInternal(containerId, fragment, true, true, commit, true);
    }

    /**
     * Same as addFragment, except the caller chooses whether the current top is hidden.
     */
    public SupportFragment addFragmentAndHide(int containerId, SupportFragment fragment, boolean hideTop, boolean commit) {
        return addFragmentInternal(containerId, fragment, true, hideTop, commit, true);
    }

    /**
     * Pops synchronously until only the bottom entry remains. With 0 or 1 entries it does nothing.
     */
    public void popToRoot() {
        if (fragments != null && fragments.size() > 1) {
            while (fragments.size() > 1) {
                popImmediate();
            }
        }
    }

    /**
     * Searches only the activity's manager, so fragments placed through replaceChildFragment are
     * not found here. The cast throws if the tagged fragment is not a SupportFragment.
     */
    public SupportFragment findFragment(String tag) {
        Fragment findFragmentByTag = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (SupportFragment) findFragmentByTag;
    }

    public int getContainerId() {
        return containerId;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public List<FragmentTransaction> getPendingTransactions() {
        return pendingTransactions;
    }

    public List<? extends SupportFragment> getPendingFragments() {
        return pendingFragments;
    }

    public List<SupportFragment> getFragments() {
        return fragments;
    }

    public int getStackSize() {
        return fragments == null ? 0 : fragments.size();
    }

    public SupportFragment getTopFragment() {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(fragments.size() - 1);
        }
        return null;
    }

    /**
     * Hides the fragment without a back-stack entry and drops it from the list, so later pops
     * never reach it. It stays attached in the manager.
     */
    public SupportFragment hideFragment(SupportFragment fragment, boolean commit) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.getPushAnimations() != null && fragment.getPopAnimations() != null) {
            transaction.setCustomAnimations(fragment.getPushAnimations()[0], fragment.getPushAnimations()[1], fragment.getPopAnimations()[0], fragment.getPopAnimations()[1]);
        }
        transaction.hide(fragment);
        if (commit) {
            transaction.commit();
        } else {
            pendingTransactions.add(transaction);
        }
        manager.executePendingTransactions();
        fragments.remove(fragment);
        return fragment;
    }
    /**
     * With present, each fragment gets its own committed transaction. The first is added as the
     * root, with no back-stack entry and no animation. Each later one pushes a back-stack entry
     * and hides the current top. For example, with three fragments, index 1 uses push and pop
     * animations, and index 2, the last, gets only pop animations with no enter animation.
     */
    public void addMultipleFragments(int id, List<? extends SupportFragment> fragmentList, boolean present) {

        if (present) {
            int s = fragmentList.size();
            for (int i = 0; i < s; i++) {
                SupportFragment fragment = fragmentList.get(i);
                String tag = fragment.fragmentTag;
                FragmentManager childFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                if (i != 0) {
                    if (i == s - 1) {
                        if (fragment.getPopAnimations() != null) {
                            beginTransaction.setCustomAnimations(0, 0, fragment.getPopAnimations()[0], fragment.getPopAnimations()[1]);
                            // For the last fragment the top is hidden only when pop animations
                            // exist, while middle fragments always hide it.
                            if (fragments.size() >= 1) {
                                beginTransaction.hide(fragments.get(fragments.size() - 1));
                            }
                        }
                    } else {
                        if (fragment.getPushAnimations() != null && fragment.getPopAnimations() != null) {
                            beginTransaction.setCustomAnimations(fragment.getPushAnimations()[0], fragment.getPushAnimations()[1], fragment.getPopAnimations()[0], fragment.getPopAnimations()[1]);
                        }
                        if (fragments.size() >= 1) {
                            beginTransaction.hide(fragments.get(fragments.size() - 1));
                        }

                    }
                }
                if (i != 0) {
                    beginTransaction.addToBackStack(tag);
                }
                beginTransaction.add(id, fragment, tag);
                beginTransaction.commit();
                childFragmentManager.executePendingTransactions();
                fragments.add(fragment);
            }
        } else {
            // Without present, nothing is added and the tracked stack is unchanged; the list and
            // container are kept in fields.
            pendingFragments = fragmentList;
            containerId = id;
        }

    }

    /**
     * Adds with no back-stack entry, no hiding and no animation, yet the fragment still joins the
     * tracked list.
     */
    public SupportFragment addFragmentWithoutBackStack(int containerId, SupportFragment fragment, boolean commit) {
        return addFragmentInternal(containerId, fragment, false, false, commit, false);
    }
    /**
     * popBackStack is asynchronous, so the list drops its last entry before the manager actually
     * pops. The list must be non-empty, since remove(size - 1) throws on an empty one.
     */
    public void popFragment() {
        activity.getSupportFragmentManager().popBackStack();
        fragments.remove(fragments.size() - 1);
    }
    /**
     * Pops synchronously count times, so count must not exceed the list size.
     */
    public void popFragments(int count) {
        for (int i = 0; i < count; i++)
            popImmediate();
    }

    /**
     * Pops the manager's back stack synchronously, then removes the list's last entry, relying on
     * the two being in step.
     */
    public void popImmediate() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        fragments.remove(fragments.size() - 1);
    }
    /**
     * Replaces inside the parent fragment's child manager, with no back stack and no animation,
     * and leaves the tracked list untouched. When present is false the transaction is only queued.
     */
    public SupportFragment replaceChildFragment(int id, SupportFragment parentFragment, SupportFragment fragment, boolean present) {
        String tag = fragment.fragmentTag;
        FragmentTransaction beginTransaction = parentFragment.getChildFragmentManager().beginTransaction();
        beginTransaction.replace(id, fragment, tag);
        if (present) {
            beginTransaction.commit();
        } else {
            pendingTransactions.add(beginTransaction);
        }
        return fragment;
    }
    /**
     * Replaces whatever is in container id and records a back-stack entry, so a pop restores the
     * replaced fragments.
     */
    public SupportFragment replaceFragment(int id, SupportFragment fragment, boolean commit) {
        String tag = fragment.fragmentTag;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        if (fragment.getPushAnimations() != null && fragment.getPopAnimations() != null) {
            beginTransaction.setCustomAnimations(fragment.getPushAnimations()[0], fragment.getPushAnimations()[1], fragment.getPopAnimations()[0], fragment.getPopAnimations()[1]);
        }
        beginTransaction.replace(id, fragment, tag);
        beginTransaction.show(fragment);
        beginTransaction.addToBackStack(tag);
        if (commit) {
            beginTransaction.commit();
        } else {
            pendingTransactions.add(beginTransaction);
        }
        fragmentManager.executePendingTransactions();
        fragments.add(fragment);
        return fragment;
    }
    /**
     * Clears queued transactions and deferred fragments and zeroes the container, but leaves the
     * tracked list as it is.
     */
    public void reset() {
        fragmentManager = null;
        pendingTransactions.clear();
        pendingFragments.clear();
        containerId = 0;
    }

    /**
     * After this call, later operations modify the caller's own list object directly.
     */
    public void setFragments(List<SupportFragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * If the manager already holds a fragment under showFragment's tag, that one is shown;
     * otherwise showFragment is added. The hidden fragment leaves the list and no back-stack entry
     * is recorded. commitNow applies the change synchronously.
     */
    public SupportFragment switchFragment(int containerId, SupportFragment showFragment, SupportFragment hideFragment, boolean commit) {
        String tag = showFragment.fragmentTag;
        FragmentManager childFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        SupportFragment findFragmentByTag = (SupportFragment) childFragmentManager.findFragmentByTag(tag);
        if (hideFragment != null) {
            beginTransaction.hide(hideFragment);
            fragments.remove(hideFragment);
        }
        if (findFragmentByTag == null) {
            beginTransaction.add(containerId, showFragment, tag);
        } else {
            beginTransaction.show(findFragmentByTag);
            // When the tag already exists, the existing instance is returned and listed, and the
            // passed-in instance is not added.
            showFragment = findFragmentByTag;
        }
        // The shown fragment is appended even if it is already listed, so it can appear twice.
        fragments.add(showFragment);
        if (commit) {
            beginTransaction.commitNow();
        } else {
            pendingTransactions.add(beginTransaction);
        }
        return showFragment;
    }
}
