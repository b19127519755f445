/*
 * Plays a one-shot flip of a view about its Y axis, hiding it midway so a caller can change its
 * content out of sight. flipWithListener first sets a large camera distance, then chains three
 * stages: a 250 ms turn from 0° to 180° with fade-out, a 200 ms hold at alpha 0 whose start fires
 * OnDelayStartListener, and a 250 ms turn from 180° to 360° with fade-in, 700 ms in all. When the
 * whole set ends, rotation, alpha and pivot are reset so the view is left upright and opaque. flip
 * is the same animation without a listener.
 */
package com.velsario.ifestarms.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

/**
 * 平面翻转动画工具类
 * 实现2D到3D的翻转效果
 */
public class FlatFlipAnimator {
    
    private static final long HALF_FLIP_DURATION = 250; // 每半程翻转时长（毫秒）
    private static final long FADE_OUT_DURATION =200;
    /**
     * Multiplied by screen density before use, e.g. 6000 × 3.0 = 18000 px on a density-3 screen; a
     * far camera keeps the perspective from stretching the view heavily as it turns.
     */
    private static final float CAMERA_DISTANCE_DP = 6000f; // 相机距离

    /**
      * 设置相机距离 -- 创造真实的 3D 透视效果
     *  * setCameraDistance(distance):
     *  *      - 设置视图的 Z 轴方向上的相机距离
     *  *      - 计算公式：实际像素值 = 相机距离 × 屏幕密度
     * @param view 要设置相机距离的目标 View
     */
    private static void applyCameraDistance(View view) {
        // 获取设备屏幕密度，将 dp 转换为实际像素
        float scale = view.getResources().getDisplayMetrics().density;
        // 应用相机距离
        view.setCameraDistance(CAMERA_DISTANCE_DP * scale);
    }
    
    /**
     * 执行平面翻转动画 (无监听器版本)
     * @param view 要进行翻转的目标视图
     */
    public static void flip(final View view) {
        flipWithListener(view, null);
    }

    /**
     * 执行平面翻转动画 (带监听器版本)
     * @param view 要进行翻转的目标视图
     * @param onDelayStartListener 动画暂停状态发生时的回调
     */
    public static void flipWithListener(final View view, @Nullable final OnDelayStartListener onDelayStartListener) {
        // 应用相机距离
        applyCameraDistance(view);

        // 前半段动画：正常显示到180度（消失）
        ObjectAnimator flipFirstHalf = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f);
        // Runs together with the rotation, so the view is fully transparent by the time it faces
        // away at 180°.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        AnimatorSet firstHalf = new AnimatorSet();
        firstHalf.playTogether(flipFirstHalf, fadeOut);
        firstHalf.setDuration(HALF_FLIP_DURATION);
        // Set on the AnimatorSet, the interpolator applies to both child animators, keeping
        // rotation and fade in step.
        firstHalf.setInterpolator(new DecelerateInterpolator());

        // 中间停顿：保持透明
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 0f,0f);
        // Animating alpha from 0 to 0 changes nothing visible; it exists to fill the 200 ms gap
        // between the halves and to provide a start event.
        fadeOutAnim.setDuration(FADE_OUT_DURATION);
        fadeOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onDelayStartListener != null) {
                    // Fires as the pause begins, while the view is invisible at 180°, so content
                    // swapped here is never seen mid-turn.
                    onDelayStartListener.onDelayStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // 后半段动画：从180度显示到360度（恢复始状态）
        ObjectAnimator flipSecondHalf = ObjectAnimator.ofFloat(view, "rotationY", 180f, 360f);
        // Mirrors the first half: the view fades back in as it turns from 180° to 360°.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        
        AnimatorSet secondHalf = new AnimatorSet();
        secondHalf.playTogether(flipSecondHalf, fadeIn);
        secondHalf.setDuration(HALF_FLIP_DURATION);
        secondHalf.setInterpolator(new DecelerateInterpolator());
        
        // 组合完整的翻转动画
        AnimatorSet fullFlip = new AnimatorSet();
        // playSequentially starts each stage only after the previous one ends, giving 250 + 200 +
        // 250 = 700 ms.
        fullFlip.playSequentially(firstHalf, fadeOutAnim, secondHalf);
        
        // 添加动画监听器
        fullFlip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后重置视图状态
                view.setRotationY(0f);
                // 360° looks the same as 0°, so resetting rotation causes no visible jump; alpha
                // is set back to fully opaque.
                view.setAlpha(1f);
                // Pins the pivot to the view's current centre.
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight() / 2f);
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        
        // 开始动画
        fullFlip.start();
    }

    /**
     * 翻转动画暂停期间回调
     */
    public interface OnDelayStartListener {

        /**
         * Called once per flip, at the start of the transparent pause.
         */
        void onDelayStart();

    }
}
