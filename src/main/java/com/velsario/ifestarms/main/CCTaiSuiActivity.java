/*
 * Hosts CCTaiSuiFragment in the layout's container view; the activity itself requests no data and
 * keeps no state of its own.
 */
package com.velsario.ifestarms.main;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.main.fragment.CCTaiSuiFragment;

public class CCTaiSuiActivity extends BaseActivity {

    @Override
    public int provideContentView() {
        return R.layout.cc_taisui_activity;
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void onViewInitialized() {
        loadRootFragment(R.id.container, new CCTaiSuiFragment());
    }
}
