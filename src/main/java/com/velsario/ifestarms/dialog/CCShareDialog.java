/*
 * A bottom sheet offering three share targets: WeChat, WeMoments and QQ. Choosing one closes the
 * sheet and captures the view given to the constructor as a bitmap on an IO thread. The bitmap is
 * saved, and the saved path is handed on the main thread to ShareHelper as an image share. A
 * loading dialog on the hosting BaseActivity covers the work and is dismissed on both success and
 * error; an empty path or an error shows a failure toast. setScrollHeight switches
 * NestedScrollView capture into full-capture mode.
 */
package com.velsario.ifestarms.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;

import ad.splash.render.ResourceUtils;
import app.support.common.ext.core.utils.ScreenshotUtils;
import app.support.common.ext.core.utils.ShareHelper;
import ad.splash.render.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CCShareDialog extends BaseDialog {

    /**
     * Held as Object; share recognises only RecyclerView, NestedScrollView and FrameLayout, and
     * any other type ends in the failure toast.
     */
    private Object contentView;
    private BaseActivity activity;
    /**
     * scrollHeight stays -1 and fullCapture stays false until setScrollHeight is called; both are
     * passed to captureNestedScrollView.
     */
    private Integer scrollHeight = -1;
    private boolean fullCapture;

    public CCShareDialog(BaseActivity activity, Object contentView) {
        super(activity, 0);
        this.contentView = contentView;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId returns 0, so BaseDialog inflates nothing and the layout is set here
        // instead.
        setContentView(R.layout.cc_share_layout);

        // Full width, content height and bottom-centre gravity together make the dialog sit as a
        // sheet at the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params != null) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(params);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.fl_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                share(BeeSharePlatform.WeChat);
            }
        });

        findViewById(R.id.fl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                share(BeeSharePlatform.WeMoments);
            }
        });

        findViewById(R.id.fl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                share(BeeSharePlatform.QQ);
            }
        });
    }

    private void share(BeeSharePlatform platform) {
        // The loading dialog belongs to the activity because this dialog has already been
        // dismissed when share runs.
        activity.showLoadingDialog("分享中...");
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                // Starting from an empty string means an unrecognised view type emits "" and takes
                // the failure branch.
                String path = "";
                if (contentView instanceof RecyclerView) {
                    Bitmap bitmap = ScreenshotUtils.captureRecyclerView((RecyclerView) contentView, ResourceUtils.getColor(R.color.cc_page_bg));
                    path = ScreenshotUtils.saveBitmap(CCApp.instance, bitmap);
                }else if (contentView instanceof NestedScrollView) {
                    Bitmap bitmap = ScreenshotUtils.captureNestedScrollView((NestedScrollView) contentView, scrollHeight, fullCapture);
                    path = ScreenshotUtils.saveBitmap(CCApp.instance, bitmap);
                }else if (contentView instanceof FrameLayout) {
                    Bitmap bitmap = ScreenshotUtils.captureFrameLayout((FrameLayout) contentView);
                    path = ScreenshotUtils.saveBitmap(CCApp.instance, bitmap);
                }
                // A null from saveBitmap becomes "", so the single emptiness check in the
                // subscriber covers both cases.
                emitter.onNext(path != null ? path : "");
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                activity.dismissLoadingDialog();
                if (!TextUtils.isEmpty(path)) {
                    ShareHelper.with(platform).setType(BeeShareType.IMAGE).setImage(path).share();
                } else {
                    ToastUtils.show("分享失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception thrown during capture or saving arrives here; the loading dialog
                // still has to be closed.
                activity.dismissLoadingDialog();
                ToastUtils.show("分享失败");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * For example, setScrollHeight(2000) makes later shares call captureNestedScrollView(view,
     * 2000, true); fullCapture is never reset to false.
     */
    public void setScrollHeight(Integer scrollHeight) {
        this.scrollHeight = scrollHeight;
        fullCapture = true;
    }
}
