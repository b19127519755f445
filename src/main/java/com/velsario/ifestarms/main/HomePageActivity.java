/*
 * A screen that only hosts HomePageFragment, loaded into the container view during view setup; it
 * makes no data request of its own.
 */
package com.velsario.ifestarms.main;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.main.fragment.HomePageFragment;

public class HomePageActivity extends BaseActivity {

    @Override
    public int provideContentView() {
        return R.layout.cc_home_page_activity;
    }

    @Override
    public void onViewInitialized() {
        loadRootFragment(R.id.container, new HomePageFragment());
    }

    @Override
    public void performDataRequest() {
    }
}
