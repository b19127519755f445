// Stand-in: a small working replacement for the base fragment of the in-house fragment library
// (com.base.fragmention), which is neither served nor in the tree. Only what FragmentStackManager uses.
package com.base.fragmention;

import androidx.fragment.app.Fragment;

/** A fragment that carries the tag it is added under and its push / pop animations. */
public class SupportFragment extends Fragment {

    /** The tag of its transaction and back-stack entry; each kind of fragment is one entry unless it sets its own. */
    public String fragmentTag = getClass().getName();

    /** {enter, exit} animations when it is pushed, or null for none. */
    public int[] getPushAnimations() {
        return null;
    }

    /** {popEnter, popExit} animations when it is popped, or null for none. */
    public int[] getPopAnimations() {
        return null;
    }
}
