package com.velsario.ifestarms.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.velsario.ifestarms.R;

/**
 * Base of every screen. onCreate sets the layout of provideContentView, hands the intent extras to
 * onHandleArguments, then calls onViewInitialized and performDataRequest, in that order. The window
 * draws under a transparent status bar, which the layouts fill with their own status bar views.
 * bindToLifecycle comes from RxAppCompatActivity and ends a stream at the matching lifecycle event.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /** Tags the express ads loaded for this screen, so that they are destroyed with it. */
    private final String expressAdTag = getClass().getSimpleName() + "_" + System.identityHashCode(this);

    private Dialog loadingDialog;

    public abstract int provideContentView();

    public abstract void onViewInitialized();

    public abstract void performDataRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(provideContentView());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onHandleArguments(extras);
        }
        onViewInitialized();
        performDataRequest();
    }

    /**
     * Receives the intent extras before onViewInitialized. Not called when the intent has none.
     */
    public void onHandleArguments(@NonNull Bundle arguments) {
    }

    /**
     * While this returns true, back goes to dealCustomBack instead of closing the screen.
     */
    public boolean interceptBackPress() {
        return false;
    }

    public void dealCustomBack() {
    }

    @Override
    public void onBackPressed() {
        if (interceptBackPress()) {
            dealCustomBack();
        } else {
            super.onBackPressed();
        }
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public String getExpressAdTag() {
        return expressAdTag;
    }

    /**
     * Puts fragment as the first one in the container. Call it once: after a recreation the
     * fragment manager restores it.
     */
    public void loadRootFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * Shows show (adding it to the container the first time) and hides hide, which may be null.
     * Runs at once, so the next call sees show added.
     */
    public void showHideFragment(int containerId, Fragment show, Fragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show.isAdded()) {
            transaction.show(show);
        } else {
            transaction.add(containerId, show);
        }
        if (hide != null) {
            transaction.hide(hide);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * A modal progress dialog with msg under the spinner (no text line when msg is empty).
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.cc_dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);
        }
        TextView msgView = loadingDialog.findViewById(R.id.tv_loading_msg);
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
