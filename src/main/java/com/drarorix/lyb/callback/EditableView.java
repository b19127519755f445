/*
 * Lets a host drive a feedback form: clear it, build its request, give it the commit button and a
 * callback, enable submitting, and hand it the picked images.
 */
package com.drarorix.lyb.callback;

import android.widget.TextView;

import com.drarorix.lyb.entity.ImageEntity;

import java.util.ArrayList;

/**
 * The feedback form as its host sees it.
 */
public interface EditableView {

    void clearEditor();

    void buildFeedbackRequest();

    void setCommitView(TextView commitView);

    void setEditCallback(EditCallback editCallback);

    void setSubmitEnabled(boolean enabled);

    void setImageEntities(ArrayList<ImageEntity> entities);
}
