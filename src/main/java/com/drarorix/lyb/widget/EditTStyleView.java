/*
 * Builds a feedback form from an inflated layout, collecting free text, an optional contact, a
 * category from three check boxes, a problem type and up to four images, and passes the result to
 * an EditCallback as a bundle. Images given to setImageEntities are compressed on a background
 * thread, then uploaded, and each upload result updates its entity's status. A debounced refresh
 * then rebinds the four image slots. Whenever text, contact, category or images change, the submit
 * button's enabled state and colour are worked out again. The view observes its context's
 * lifecycle so that, on resume, it picks up the problem type chosen in ProblemTypeActivity.
 */
package com.drarorix.lyb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarorix.feedback.R;
import com.drarorix.lyb.activity.ProblemTypeActivity;
import com.drarorix.lyb.callback.EditCallback;
import com.drarorix.lyb.callback.EditableView;
import com.drarorix.lyb.callback.IPermissionCallback;
import com.drarorix.lyb.entity.ImageEntity;
import com.drarorix.lyb.entity.UploadImageEntity;

import ad.splash.render.ClickUtils;
import ad.splash.render.UploadCallback;
import ad.splash.render.FileUtils;
import ad.splash.render.FeedbackConfig;
import ad.splash.render.ImageLoader;
import ad.splash.render.PermissionHelper;
import ad.splash.render.FeedbackHelper;
import ad.splash.render.PermissionUtils;
import ad.splash.render.ImageOptions;
import ad.splash.render.ImagePicker;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ToastUtils;
import ad.splash.render.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the editing view behind EditableView. It receives lifecycle events and keeps its image
 * list and slot views in step.
 */
public class EditTStyleView extends LinearLayout implements LifecycleObserver, EditableView {

    private EditText etContent;
    private TextView tvShowImageCount;

    private EditText edtContact;

    private EditCallback editCallback;

    private ViewGroup vgQ;
    private TextView tvQSelect;

    private CheckBox cbWeather;
    private CheckBox cbAd;
    private CheckBox cbFunc;

    private View weatherTipsView;
    private View userContactView;

    private TextView commitView;

    /**
     * Holds the four slot views in layout order. Slot i shows imageEntities.get(i), and the slot
     * whose index equals the image count shows the add button.
     */
    private final ArrayList<View> imageViews = new ArrayList<>();

    /**
     * The order of this list sets both the slot order and the order of ids in the submitted image
     * list. setImageEntities swaps the whole reference, while removeImageEntity changes it in
     * place.
     */
    private ArrayList<ImageEntity> imageEntities = new ArrayList<>();
    /**
     * Set only through setActivity. It is used for the storage permission check and for removing
     * the observer in onDestroy.
     */
    private Activity activity;

    public EditTStyleView(Context context) {
        super(context);
        // The returned instance is not kept; init fetches it again to read the image setting.
        FeedbackConfig.getInstance();
        init(context);
    }

    public EditTStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FeedbackConfig.getInstance();
        init(context);
    }

    public EditTStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FeedbackConfig.getInstance();
        init(context);
    }

    @Override
    public void clearEditor() {
        // After clearing, updateImageCount shows zero. With no entities, updateImageViews leaves
        // slot 0 as the add button and hides the rest, so no image loading is needed. Clearing the
        // content field also fires its watcher, which recomputes the submit state.
        if (imageEntities != null) {
            imageEntities.clear();
        }

        if (edtContact != null) {
            edtContact.setText("");
        }
        etContent.setText("");

        updateImageCount();
        updateImageViews(true);
    }

    /**
     * 执行提交操作。
     */
    public void submit() {
        // Blocks submission while any image still needs uploading or is uploading, so every image
        // id sent is a finished upload result.
        if (hasUploadingImages()) {
            // 有正在上传的图片
            ToastUtils.show(getContext(), R.string.lyb_uploading_image_tip);
            return;
        }
        String contentStr = etContent.getText().toString().trim();

        String entryId = "";
        String contractStr;

        // In the ad category a contact is required; if it is empty, submit returns silently,
        // matching the disabled button from updateSubmitState.
        if (cbAd != null && cbAd.isChecked()) {
            contractStr = getContactInfo();
            if (TextUtils.isEmpty(contractStr)) {
                return;
            }
        } else {
            contractStr = "";
        }

        // The checked category and the chosen problem type go with the feedback.
        Bundle type = new Bundle();
        // Checks run in order weather, ad, func, so the first checked box wins. If the user has
        // unchecked every box, the category is an empty string.
        type.putString("category", cbWeather.isChecked() ? "weather" : cbAd.isChecked() ? "ad" : cbFunc.isChecked() ? "func" : "");
        type.putString("problemType", tvQSelect.getText().toString());
        // Content is trimmed here, and the images go as a comma-separated id list. For example,
        // ids "11" and "12" become "11,12". The entry id is always empty.
        Bundle bundle = FeedbackHelper.buildSubmitBundle(contentStr, type, getUploadImageList(), entryId, contractStr);
        if (editCallback != null) {
            editCallback.onSubmit(bundle);
        }
    }

    @Override
    public void buildFeedbackRequest() {
        // Configures the shared picker for four images to match the four slots. prepare runs
        // first, and the existing selection is passed in after it.
        ImagePicker request = ImagePicker.getInstance();
        request.setMaxCount(4);
        request.prepare();

        if (imageEntities != null && imageEntities.size() > 0) {

            request.setSelectedImages(imageEntities);
        }

        if (editCallback != null) {
            // Without a callback, the configured picker is never used.
            editCallback.onPickImages(request);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes the observer from the activity's lifecycle; if setActivity was never called,
        // nothing is removed here.
        if (activity != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner)activity).getLifecycle().removeObserver(this);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // 更新问题类型选择框
        if (!TextUtils.isEmpty(ProblemTypeActivity.selectedProblemType)) {
            tvQSelect.setText(ProblemTypeActivity.selectedProblemType);
            ProblemTypeActivity.selectedProblemType = null;
        }
     }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCommitView(TextView commitView) {
        this.commitView = commitView;
        if (commitView != null) {
            // ClickUtils.isFastClick swallows rapid repeat taps so one burst of clicks submits
            // only once.
            commitView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    submit();
                }
            });
        }
    }

    @Override
    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (commitView != null) {
            commitView.setEnabled(enabled);

            if (enabled) {
                commitView.setText(R.string.lyb_commit_lm);
            } else {
                commitView.setText(R.string.lyb_commit_ing);
            }
        }
    }

    @Override
    public void setImageEntities(ArrayList<ImageEntity> entities) {
        // A null or empty list is ignored, so images cannot be cleared through here; clearEditor
        // and removeImageEntity do that.
        if (entities != null && entities.size() > 0) {
            if (imageEntities != null && imageEntities.size() > 0) {
                // 更新
                for (ImageEntity entity : entities) {
                    // Matching relies on ImageEntity.equals. A new entry that equals an old one
                    // receives the old entry's state before the list is swapped.
                    int idx = imageEntities.indexOf(entity);
                    if (idx >= 0) {
                        entity.copyState(imageEntities.get(idx));
                    }
                }
                imageEntities = entities;
            } else {
                imageEntities = entities;
            }
            updateImageCount();
            // Compression runs off the UI thread and then starts the uploads, so the count updates
            // at once while the slots refresh later.
            compressImages();
            updateSubmitState();
        }
    }

    /** 启动上传 */
    private void startUploads() {
        if (imageEntities != null && imageEntities.size() > 0) {
            for (ImageEntity entity : imageEntities) {
                // 只上传需要的
                if (entity.needUpload()) {
                    // Marks the entity as status 1 with progress 15 before the request returns.
                    // updateUploadResult later sets status 2 with progress 100 on success, or
                    // status 3 with progress 0 on failure.
                    entity.setStatus(1);
                    entity.setProgress(15);

                    // Prefers the compressed file and falls back to the original path when
                    // compression produced nothing.
                    String uploadPath = entity.getCompressPath();
                    if (TextUtils.isEmpty(uploadPath)) {
                        uploadPath = entity.getLocalPath();
                    }
                    // The callback carries the entity id rather than the object. The result is
                    // matched by id against whichever list is current when it arrives.
                    FeedbackHelper.uploadImage(getContext(), uploadPath, new UploadCallback(entity.getId()) {
                        @Override
                        public void onSuccess(long entityId, String json) {
                            UploadImageEntity uploadImageEntity = UploadImageEntity.parse(json);
                            if (uploadImageEntity != null && uploadImageEntity.isValid()) {
                                // Only a parsed, valid response counts as success; its numeric
                                // image id is stored as a string.
                                updateUploadResult(entityId, String.valueOf(uploadImageEntity.getImageId()));
                            } else {
                                updateUploadResult(entityId, null);
                            }
                        }

                        @Override
                        public void onFailure(long entityId, Throwable throwable) {
                            updateUploadResult(entityId, null);
                        }
                    });
                }
            }
        }
    }

    private void updateUploadResult(long entityId, String uploadUrl) {
        if (imageEntities != null && imageEntities.size() > 0) {
            for (ImageEntity entity : imageEntities) {
                if (entity.getId() == entityId) {
                    // A null or empty id marks failure. Any other value is stored as the image id
                    // and counts as success.
                    if (TextUtils.isEmpty(uploadUrl)) {
                        // 上传失败了
                        entity.setProgress(0);
                        entity.setStatus(3);
                    } else {
                        entity.setImageId(uploadUrl);
                        entity.setProgress(100);
                        entity.setStatus(2);
                    }
                    // The compressed temporary file is deleted and its path cleared for both
                    // outcomes.
                    FileUtils.deleteFile(entity.getCompressPath());
                    entity.setCompressPath(null);
                    // If no entity has this id, because it was removed meanwhile, nothing is
                    // updated or refreshed.
                    scheduleRefresh();
                    break;
                }
            }
        }
    }

    public void updateSubmitState() {
        // The button is enabled by any untrimmed text or at least one image, so whitespace-only
        // text counts here even though submit trims it.
        boolean enabled = hasTextContent()
                || hasImages();

        // In the ad category, a non-empty contact is also required.
        if (cbAd != null && cbAd.isChecked()) {
            enabled = enabled && !TextUtils.isEmpty(getContactInfo());
        }

        if (commitView != null) {
            commitView.setEnabled(enabled);

            String textColor = ResourceUtils.toHexColor(commitView.getCurrentTextColor());
            // When disabled, "#" becomes "#66". For a six-digit string, "#3366FF" becomes
            // "#663366FF": the same colour with alpha 0x66, about 40 percent.
            textColor = enabled ? textColor : textColor.replace("#", "#66");

            commitView.setTextColor(Color.parseColor(textColor));
        }
    }

    private void init(Context context) {
        // Registration happens only if the context owns a lifecycle; without it, onResume never
        // runs and the problem type text is not updated.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner)context).getLifecycle().addObserver(this);
        }

        setOrientation(VERTICAL);
        // Inflating attaches the layout to this view, so every findViewById below depends on it.
        inflate(context, R.layout.lyb_edit_view_t_style, this);

        etContent = findViewById(R.id.et_content);
        tvShowImageCount = findViewById(R.id.tv_show_image_count);

        vgQ = findViewById(R.id.vg_q);
        tvQSelect = findViewById(R.id.tv_q_select);

        weatherTipsView = findViewById(R.id.weather_tips_view);
        userContactView = findViewById(R.id.user_contact_view);

        edtContact = findViewById(R.id.edt_contact);
        // Contact edits recompute the submit state, which depends on the contact only in the ad
        // category.
        edtContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        cbWeather = findViewById(R.id.cb_weather);
        // Checking weather unchecks the other two boxes, shows the weather tips and hides the
        // contact field. Unchecking it changes no sibling, so no box may end up checked.
        cbWeather.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbWeather == null) {
                    return;
                }

                if (cbWeather.isChecked()) {
                    if (cbWeather != null) {
                        cbWeather.setChecked(true);
                    }

                    if (cbAd != null) {
                        cbAd.setChecked(false);
                    }

                    if (cbFunc != null) {
                        cbFunc.setChecked(false);
                    }

                    if (weatherTipsView != null) {
                        weatherTipsView.setVisibility(VISIBLE);
                    }

                    if (userContactView != null) {
                        userContactView.setVisibility(GONE);
                    }
                }
                updateSubmitState();
            }
        });

        cbAd = findViewById(R.id.cb_ad);
        // updateSubmitState runs here before the siblings are unchecked. Checking ad shows the
        // contact field and hides the weather tips.
        cbAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAd == null) {
                    return;
                }

                updateSubmitState();
                if (cbAd.isChecked()) {
                    if (cbAd != null) {
                        cbAd.setChecked(true);
                    }

                    if (cbWeather != null) {
                        cbWeather.setChecked(false);
                    }

                    if (cbFunc != null) {
                        cbFunc.setChecked(false);
                    }

                    if (weatherTipsView != null) {
                        weatherTipsView.setVisibility(GONE);
                    }

                    if (userContactView != null) {
                        userContactView.setVisibility(VISIBLE);
                    }
                }
            }
        });

        cbFunc = findViewById(R.id.cb_func);
        if (cbFunc != null) {
            // Func starts checked, so a fresh form submits the "func" category with the contact
            // field hidden.
            cbFunc.setChecked(true);

            cbFunc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbFunc == null) {
                        return;
                    }

                    if (cbFunc.isChecked()) {
                        if (cbFunc != null) {
                            cbFunc.setChecked(true);
                        }

                        if (cbWeather != null) {
                            cbWeather.setChecked(false);
                        }

                        if (cbAd != null) {
                            cbAd.setChecked(false);
                        }

                        if (weatherTipsView != null) {
                            weatherTipsView.setVisibility(GONE);
                        }

                        if (userContactView != null) {
                            userContactView.setVisibility(GONE);
                        }
                    }
                    updateSubmitState();
                }
            });
        }

        // Wires the layout's own commit button; a later setCommitView call can replace it.
        setCommitView(findViewById(R.id.tv_commit));

        ViewGroup vgImg1 = findViewById(R.id.vg_img1);
        ViewGroup vgImg2 = findViewById(R.id.vg_img2);
        // When the config disables images, both image rows are hidden and no slot can be tapped.
        boolean showProgress = FeedbackConfig.getInstance().isImageEnabled();
        vgImg1.setVisibility(showProgress ? VISIBLE : GONE);
        vgImg2.setVisibility(showProgress ? VISIBLE : GONE);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // NEW_TASK lets the activity start from a context that is not an activity. The chosen type
        // comes back through the static field read in onResume.
        vgQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProblemTypeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        // init image views
        imageViews.clear();
        // Slot order here fixes which entity index each slot shows.
        imageViews.add(findViewById(R.id.lyb_show_image_item_1));
        imageViews.add(findViewById(R.id.lyb_show_image_item_2));
        imageViews.add(findViewById(R.id.lyb_show_image_item_3));
        imageViews.add(findViewById(R.id.lyb_show_image_item_4));

        // Starts with zero images: slot 0 shows the add icon and the other three are invisible.
        updateImageCount();
        updateImageViews(false);
    }

    private void removeImageEntity(long entityId) {
        if (imageEntities != null && imageEntities.size() > 0) {
            for (ImageEntity entity : imageEntities) {
                if (entity.getId() == entityId) {
                    // The loop breaks right after the removal, so iteration never continues over
                    // the changed list. The lock is on the same list object that compressImages
                    // copies under.
                    synchronized (imageEntities) {
                        imageEntities.remove(entity);
                    }
                    scheduleRefresh();
                    break;
                }
            }
            // The count and submit state are refreshed even when no entity matched.
            updateImageCount();
            updateSubmitState();
        }
    }

    private void compressImages() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This locks the list object current when the thread runs while copying it;
                // setImageEntities replaces the reference rather than mutating it.
                ArrayList<ImageEntity> snapshot;
                synchronized (imageEntities) {
                    snapshot = new ArrayList<>(imageEntities);
                }
                    // The loop walks a copy so removals on the UI thread do not disturb it. The
                    // entities are shared objects, so compressed paths land on the live entries.
                    for (ImageEntity entity : snapshot) {
                        if (entity.needUpload()) {
                            // The first pass targets 600x600. If the result is over 200 KiB
                            // (204800 bytes), a second pass at 300x300 starts again from the
                            // original and the first file is deleted. If the second pass fails, no
                            // compressed path is set and the original is uploaded.
                            File compressedImg = ImageCompressor.compress(getContext(), entity.getLocalPath(), 600, 600);
                            if (compressedImg != null) {
                                if (compressedImg.length() > (200 * 1024L)) {
                                    // 超过200k, 重新压缩
                                    File minImage = ImageCompressor.compress(getContext(), entity.getLocalPath(), 300, 300);
                                    if (minImage != null) {
                                        entity.setCompressPath(minImage.getAbsolutePath());
                                    }
                                    FileUtils.deleteFile(compressedImg.getAbsolutePath());
                                } else {
                                    entity.setCompressPath(compressedImg.getAbsolutePath());
                                }
                            }
                        }
                    }
                // Posted back to the UI thread because startUploads and slot binding touch views
                // and listeners.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startUploads();
                        updateImageViews(false);
                    }
                });
            }
        });
        thread.start();
    }

    private String getUploadImageList() {
        String imageList = "";
        if (imageEntities != null && imageEntities.size() > 0) {
            for (ImageEntity entity : imageEntities) {
                // A comma goes between entries only: one image gives "7", and two give "7,8".
                if (!TextUtils.isEmpty(imageList)) {
                    imageList = imageList + "," + entity.getImageId();
                } else {
                    imageList = imageList + entity.getImageId();
                }
            }
        }
        return imageList;
    }

    /**
     * Returns an empty string when the field or its text is missing; the value is not trimmed.
     */
    private String getContactInfo() {
        if (edtContact != null) {
            Editable contact = edtContact.getText();
            if (contact != null) {
                return contact.toString();
            }
        }

        return "";
    }

    /** 刷新计数 */
    private void updateImageCount() {
        if (tvShowImageCount != null) {
            // Formats the current count against the fixed maximum of 4; for example, two images
            // give the string built from 2 and 4.
            int count = imageEntities == null ? 0 : imageEntities.size();
            String format = ResourceUtils.getString(getContext(), R.string.lyb_main_show_image_count, 
                    count, 4);
            tvShowImageCount.setText(format);
        }
    }


    /**
     * Binds each of the four slots by index; skipImageLoad keeps the current bitmaps rather than
     * reloading them from disk.
     */
    private void updateImageViews(boolean skipImageLoad) {
        if (imageViews != null && imageViews.size() > 0) {
            int imageCount = imageEntities != null ? imageEntities.size() : 0;
            for (int i = 0; i < imageViews.size(); i++) {
                bindImageItem(imageViews.get(i), i, imageCount, skipImageLoad);
            }
        }
    }

    /**
     * Holds the entity id rather than the slot index, so a tap removes the right image even after
     * the list has shifted.
     */
    public class DeleteImageListener implements OnClickListener {
        private long entityId;
        public DeleteImageListener(long entityId) {
            this.entityId = entityId;
        }

        @Override
        public void onClick(View v) {
            removeImageEntity(entityId);
        }
    }

    private void bindImageItem(View view, int index, int imageCount, boolean skipImageLoad) {
        // Slots that are not view groups, including missing ones, are skipped.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ImageView ivShowImage = view.findViewById(R.id.iv_show_image);
        ProgressBar pbProgress = view.findViewById(R.id.pb_image_upload_progress);
        View ivImageClose = view.findViewById(R.id.iv_image_close);

        // With two images, slots 0 and 1 show images, slot 2 is the add button and slot 3 is
        // invisible. With four images, all slots show images and no add button appears.
        if (index < imageCount) {
            view.setVisibility(VISIBLE);

            // Clears any add-image listener this slot had while it was the add button.
            ivShowImage.setOnClickListener(null);

            ImageEntity entity = imageEntities.get(index);
            ivImageClose.setOnClickListener(new DeleteImageListener(entity.getId()));

            if (!skipImageLoad) {
                int defaultImageId = R.drawable.lyb_icon_empty_image;
                ImageOptions requestOptions = ImageOptions
                        .withPlaceholder(defaultImageId)
                        .withError(defaultImageId)
                        .build();
                ImageLoader.load(getContext(), ivShowImage, entity.getLocalPath(), requestOptions);
            }

            // While an image is pending or uploading, the bar shows its progress and the close
            // button is hidden, so it cannot be deleted mid-upload.
            if (entity.needUpload() || entity.isUploading()) {
                // 显示进度
                pbProgress.setVisibility(VISIBLE);
                ivImageClose.setVisibility(INVISIBLE);
                pbProgress.setProgress(entity.getProgress());
            } else {
                // 上传成功或者失败
                if (entity.isUploadSuccess()) {
                    pbProgress.setVisibility(INVISIBLE);
                    ivImageClose.setVisibility(VISIBLE);
                } else {
                    pbProgress.setVisibility(INVISIBLE);
                    ivImageClose.setVisibility(VISIBLE);
                    ivShowImage.setImageResource(R.drawable.lyb_icon_empty_image);
                }
            }

        } else if (index == imageCount) {
            view.setVisibility(VISIBLE);
            ivShowImage.setImageResource(R.drawable.lyb_icon_add_image);
            pbProgress.setVisibility(INVISIBLE);
            ivImageClose.setVisibility(INVISIBLE);
            ivShowImage.setOnClickListener(addImageClickListener);
            ivImageClose.setOnClickListener(null);
        } else {
            view.setVisibility(INVISIBLE);
            ivShowImage.setOnClickListener(null);
            ivImageClose.setOnClickListener(null);
        }
    }

    /**
     * Used by submit to refuse while uploads are still outstanding.
     */
    private boolean hasUploadingImages() {
        if (imageEntities != null && imageEntities.size() > 0) {
            for (ImageEntity entity : imageEntities) {
                if (entity.needUpload() || entity.isUploading()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasImages() {
        return imageEntities != null && !imageEntities.isEmpty();
    }

    private boolean hasTextContent() {
        if (etContent != null && etContent.getText() != null) {
            return !TextUtils.isEmpty(etContent.getText().toString());
        }
        return false;
    }

    /**
     * A single instance, so removeCallbacks can cancel a refresh that is already pending.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateImageViews(false);
        }
    };

    /** 延迟更新 */
    private void scheduleRefresh() {
        // Coalesces bursts of upload results and removals into one rebind 250 ms after the last
        // request.
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, 250L);
    }

    /**
     * 添加图片
     */
    private final OnClickListener addImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With storage permission, opens the picker through buildFeedbackRequest. Without it,
            // a request is made only when the config allows it and the context is a
            // FragmentActivity; otherwise a toast is shown.
            if (PermissionUtils.hasPermissions(activity, PermissionUtils.STORAGE_PERMISSIONS)) {
                // 已有存储权限
                buildFeedbackRequest();
            } else {
                if (FeedbackConfig.getInstance().isPermissionRequestEnabled() && getContext() instanceof FragmentActivity) {
                    // 需要申请权限
                    PermissionHelper.requestStoragePermission((FragmentActivity)getContext(), new IPermissionCallback() {
                        @Override
                        public void onDied() {
                            ToastUtils.show(getContext(), R.string.lyb_no_storage_permission_tip);
                        }

                        @Override
                        public void onGrant() {
                            // After the helper grants, this call asks for the permissions on the
                            // stored activity with request code 100; the picker is not opened from
                            // here.
                            PermissionUtils.requestPermissions(activity, 100, PermissionUtils.STORAGE_PERMISSIONS);
                        }
                    });
                } else {
                    ToastUtils.show(getContext(), R.string.lyb_no_storage_permission_tip);
                }
            }
        }
    };
}
