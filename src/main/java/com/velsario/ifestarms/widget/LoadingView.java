/*
 * Layout that inflates a Lottie animation view and plays or cancels the bundled loading animation
 * on request. When the hosting context is a lifecycle owner, the view registers itself as an
 * observer so the animation is cancelled on destroy; otherwise callers must call stopAnimation
 * themselves.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.velsario.ifestarms.R;

public class LoadingView extends RelativeLayout implements LifecycleObserver {
    private final static String ANIMATION_FILE = "page_loading.json";
    private LottieAnimationView animationView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout itself.
        View rootView = inflater.inflate(R.layout.layout_page_loading_view, this, true);
        bindViews(rootView);
        // Only a context that is itself a LifecycleOwner gets the automatic destroy hook.
        if (context instanceof LifecycleOwner){
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        animationView = rootView.findViewById(R.id.lav_loading);
        // Loads the animation by asset file name; playback starts only when startAnimation is
        // called.
        animationView.setAnimation(ANIMATION_FILE);
    }

    public void startAnimation() {
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    public void stopAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }
}
