package com.drarorix.lyb.activity;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;

/**
 * The feedback screen: it holds the EditTStyleView form (layout cc_activity_feedback).
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_feedback;
    }

    @Override
    public void onViewInitialized() {
    }

    @Override
    public void performDataRequest() {
    }
}
