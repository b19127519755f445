/*
 * Four-option theme picker for configuring a widget. It keeps the chosen ScheduleMode in theme,
 * puts a check icon on the chosen option only, and reports to an IClickCallback. Each selection
 * change fires the matching per-theme callback, confirm passes the current theme to onConfirm, and
 * cancel calls onCancel. The constructor ends by clicking the first option while no callback is
 * set yet. setClickCallback then fires onDefault so the new listener learns that initial
 * selection.
 */
package com.velsario.ifestarms.swidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.ScheduleMode;

public class WidgetSelectThemeView extends FrameLayout implements INoProguard {

    /**
     * -1 means nothing is chosen yet. Each option handler returns early when its mode is already
     * selected, so this start value must differ from DEFAULT for the constructor's initial click
     * to take effect.
     */
    private int theme = -1;

    private IClickCallback mCallback;

    public WidgetSelectThemeView(@NonNull Context context) {
        this(context,null);
    }

    public void setClickCallback(IClickCallback callback) {
        mCallback = callback;

        // Reports DEFAULT without reading theme. It matches the state only when called before the
        // user picks another option.
        if (mCallback != null) {
            mCallback.onDefault();
        }
    }

    public WidgetSelectThemeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public WidgetSelectThemeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with the application context and a null parent, so the layout root's layout_*
        // attributes are ignored and the application's theme, not the host activity's, styles the
        // views.
        View view = LayoutInflater.from(CCApp.instance).inflate(R.layout.layout_widget_config_theme, null);
        addView(view);

        ImageView select1 = view.findViewById(R.id.iv_select1);
        ImageView select2 = view.findViewById(R.id.iv_select2);
        ImageView select3 = view.findViewById(R.id.iv_select3);
        ImageView select4 = view.findViewById(R.id.iv_select4);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onCancel();
                }
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    // After construction, theme holds whichever mode was selected last, DEFAULT
                    // unless the user picked another option.
                    mCallback.onConfirm(theme);
                }
            }
        });

        view.findViewById(R.id.rl_select1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already selected neither redraws the marks nor fires
                // a callback.
                if(theme == ScheduleMode.DEFAULT){
                    return;
                }

                theme = ScheduleMode.DEFAULT;

                select1.setImageResource(R.drawable.icon_widget_theme_select);
                // Clearing the other three images keeps exactly one option marked.
                select2.setImageBitmap(null);
                select3.setImageBitmap(null);
                select4.setImageBitmap(null);

                if(mCallback != null){
                    mCallback.onDefault();
                }
            }
        });

        view.findViewById(R.id.rl_select2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(theme == ScheduleMode.BLACK_TRANS){
                    return;
                }

                theme = ScheduleMode.BLACK_TRANS;

                select2.setImageResource(R.drawable.icon_widget_theme_select);
                select1.setImageBitmap(null);
                select3.setImageBitmap(null);
                select4.setImageBitmap(null);

                if(mCallback != null){
                    mCallback.onBlackTrans();
                }
            }
        });

        view.findViewById(R.id.rl_select3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(theme == ScheduleMode.WHITE_TRANS){
                    return;
                }

                theme = ScheduleMode.WHITE_TRANS;

                select3.setImageResource(R.drawable.icon_widget_theme_select);
                select1.setImageBitmap(null);
                select2.setImageBitmap(null);
                select4.setImageBitmap(null);

                if(mCallback != null){
                    mCallback.onWhiteTrans();
                }
            }
        });

        view.findViewById(R.id.rl_select4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(theme == ScheduleMode.ALL_TRANS){
                    return;
                }

                theme = ScheduleMode.ALL_TRANS;

                select4.setImageResource(R.drawable.icon_widget_theme_select);
                select1.setImageBitmap(null);
                select2.setImageBitmap(null);
                select3.setImageBitmap(null);

                if(mCallback != null){
                    mCallback.onAllTrans();
                }
            }
        });

        // performClick runs the handler synchronously while mCallback is still null, so this sets
        // theme to DEFAULT and the check mark but notifies no one.
        view.findViewById(R.id.rl_select1).performClick();
    }


    /**
     * Per-theme methods fire on each selection change. onConfirm receives the chosen ScheduleMode
     * value.
     */
    public interface IClickCallback {
        void onConfirm(int theme);
        void onCancel();

        void onDefault();
        void onBlackTrans();
        void onWhiteTrans();
        void onAllTrans();
    }
}
