package com.velsario.ifestarms.main;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.main.fragment.CCHistoryFragment;

import ad.splash.render.StatusBarUtils;

/**
 * The schedules whose day has passed, under a title bar with a back button.
 */
public class CCHistoryActivity extends BaseActivity {

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_history;
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.fitStatusBar(findViewById(R.id.status_bar));
        loadRootFragment(R.id.container, CCHistoryFragment.Companion.newInstance());
    }

    @Override
    public void performDataRequest() {
    }
}
