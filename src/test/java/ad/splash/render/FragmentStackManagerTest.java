/*
 * Runs FragmentStackManager against a real activity that Robolectric has brought to the resumed
 * state. One fragment is added without the back stack, a second is added on top in the same
 * container, and then the manager switches back to the first. The top fragment, lookup by tag and
 * hidden state are checked after each step.
 */
package ad.splash.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.base.fragmention.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStackManagerTest {

    @Test
    public void stacksTwoFragmentsAndSwitchesBack() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can commit.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentStackManager stack = new FragmentStackManager(activity);
        SupportFragment first = fragment("first");
        SupportFragment second = fragment("second");

        stack.addFragmentWithoutBackStack(android.R.id.content, first, true);
        stack.addFragment(android.R.id.content, second, true);
        assertSame(second, stack.getTopFragment());
        assertSame(second, stack.findFragment("second"));
        // Adding the second fragment hides the one beneath it rather than removing it.
        assertTrue(first.isHidden());

        // switchFragment returns the fragment it shows and hides the other.
        assertSame(first, stack.switchFragment(android.R.id.content, first, second, true));
        assertSame(first, stack.getTopFragment());
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
    }

    private static SupportFragment fragment(String tag) {
        SupportFragment fragment = new SupportFragment();
        // The tag is set directly on the fragment, so findFragment can match it by name.
        fragment.fragmentTag = tag;
        return fragment;
    }
}
