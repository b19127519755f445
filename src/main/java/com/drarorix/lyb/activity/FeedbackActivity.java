package com.drarorix.lyb.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarorix.lyb.callback.EditCallback;
import com.drarorix.lyb.widget.EditTStyleView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;

import ad.splash.render.FeedbackHelper;
import ad.splash.render.ImagePicker;
import ad.splash.render.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The feedback screen: it holds the EditTStyleView form (layout cc_activity_feedback), sends what
 * the form submits to the server and starts the system's picker for the form's images.
 */
public class FeedbackActivity extends BaseActivity implements EditCallback {

    /** The form asks for the storage permission with this code. */
    private static final int REQUEST_STORAGE_PERMISSION = 100;
    private static final int REQUEST_PICK_IMAGES = 101;

    private EditTStyleView editView;

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_feedback;
    }

    @Override
    public void onViewInitialized() {
        editView = findViewById(R.id.edit_view);
        editView.setActivity(this);
        editView.setEditCallback(this);
        editView.updateSubmitState();
    }

    @Override
    public void performDataRequest() {
    }

    /** The button stays off while the feedback is sent; a sent feedback closes the screen. */
    @Override
    public void onSubmit(Bundle bundle) {
        editView.setSubmitEnabled(false);
        FeedbackHelper.submit(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(entity -> {
                    if (entity.code == 1) {
                        ToastUtils.show(this, R.string.lyb_commit_success);
                        editView.clearEditor();
                        finish();
                    } else {
                        onSubmitFailed();
                    }
                }, throwable -> onSubmitFailed());
    }

    private void onSubmitFailed() {
        editView.setSubmitEnabled(true);
        ToastUtils.show(this, R.string.lyb_commit_fail);
    }

    @Override
    public void onPickImages(ImagePicker picker) {
        startActivityForResult(picker.createIntent(), REQUEST_PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            editView.setImageEntities(ImagePicker.getInstance().getResult(data));
        }
    }

    /** Once the storage permission is given, the pick the user asked for goes on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            editView.buildFeedbackRequest();
        }
    }
}
