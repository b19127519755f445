/*
 * Checks the form and starts the request. The eight fields hold the activity and the result views
 * passed in by CCYfcsActivity, which ResultConsumer later fills through this listener. A click
 * checks male name, male birthday, female name and female birthday in that order, and stops with a
 * toast at the first one missing. Only then does it hide the keyboard, show the loading dialog and
 * subscribe.
 */
package com.velsario.ifestarms.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.ifestarms.widget.RelationshipHexagonView;

import ad.splash.render.ActivityUtils;
import ad.splash.render.HoroscopeManager;
import ad.splash.render.ToastUtils;

public class SubmitClickListener implements View.OnClickListener {

    public final CCYfcsActivity activity;
    public final EditText maleNameEdit;
    public final EditText femaleNameEdit;
    public final RelationshipHexagonView hexagonView;
    public final TextView summaryView;
    public final TextView commentView;
    public final LinearLayout leiquLayout;
    public final LinearLayout suggestLayout;

    public SubmitClickListener(CCYfcsActivity activity, EditText maleNameEdit, EditText femaleNameEdit, RelationshipHexagonView hexagonView, TextView summaryView, TextView commentView, LinearLayout leiquLayout, LinearLayout suggestLayout) {
        this.activity = activity;
        this.maleNameEdit = maleNameEdit;
        this.femaleNameEdit = femaleNameEdit;
        this.hexagonView = hexagonView;
        this.summaryView = summaryView;
        this.commentView = commentView;
        this.leiquLayout = leiquLayout;
        this.suggestLayout = suggestLayout;
    }

    @Override
    public void onClick(View v) {
        String maleName = maleNameEdit.getText().toString();
        // A name counts as missing only when it is empty, so a name made only of spaces passes.
        if (TextUtils.isEmpty(maleName)) {
            ToastUtils.show("请输入男方姓名");
            return;
        }
        if (CCYfcsActivity.getMaleBirthday(activity) == null) {
            ToastUtils.show("请输入男方出生日期");
            return;
        }
        String femaleName = femaleNameEdit.getText().toString();
        if (TextUtils.isEmpty(femaleName)) {
            ToastUtils.show("请输入女方姓名");
            return;
        }
        if (CCYfcsActivity.getFemaleBirthday(activity) == null) {
            ToastUtils.show("请输入女方出生日期");
            return;
        }
        ActivityUtils.hideSoftInput(activity);
        activity.showLoadingDialog("");
        // The names are only checked, not sent: the request carries just the two birthday
        // timestamps. The subscription is stored on the activity so onDestroy can dispose it.
        CCYfcsActivity.setRequest(activity, HoroscopeManager.INSTANCE
                .getYfcsInfo(CCYfcsActivity.getMaleBirthday(activity), CCYfcsActivity.getFemaleBirthday(activity))
                .subscribe(new ResultConsumer(this), new ErrorConsumer(this)));
    }
}
