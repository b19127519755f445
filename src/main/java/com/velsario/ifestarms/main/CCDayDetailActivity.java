/*
 * Shows the detail page for one named day. The name arrives as an Intent extra set by start and is
 * read back in onHandleArguments. onViewInitialized sizes the header image, draws the name
 * vertically in a bundled font, and asks SolarTermFactory for a PickerTheme built from that name.
 * The theme's title, its two lists of string pairs and its two image resources fill the page, with
 * each pair becoming one inflated row.
 */
package com.velsario.ifestarms.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.widget.CCVerticalTextView;
import com.velsario.ifestarms.widget.CalTitleLayout;

import ad.splash.render.PickerTheme;
import ad.splash.render.FontHelper;
import ad.splash.render.ListUtils;
import ad.splash.render.SolarTermFactory;
import ad.splash.render.DensityUtils;
import ad.splash.render.StatusBarUtils;

import java.util.List;

/**
 * 法定节假日、二十四节气
 */
public class CCDayDetailActivity extends BaseActivity {
    private String dayName;

    /**
     * Launches this screen; the "dayName" key must match the one read in onHandleArguments.
     */
    public static void start(Context context, String dayName) {
        Intent intent = new Intent(context, CCDayDetailActivity.class);
        intent.putExtra("dayName", dayName);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // A missing extra becomes the empty string, which is then used both as the title and as
        // the lookup name.
        dayName = arguments.getString("dayName", "");
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_day_detail_layout;
    }

    @Override
    public void onViewInitialized() {
        ImageView ivBg = findViewById(R.id.iv_bg);
        ImageView ivBg2 = findViewById(R.id.iv_bg2);
        ViewGroup.LayoutParams params = ivBg.getLayoutParams();
        // The height is the status bar height plus 368dp. For example, a 72px status bar at
        // density 3 gives 72 + 1104 = 1176px.
        params.height = StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dpToPx(368.0f);
        ivBg.setLayoutParams(params);

        CCVerticalTextView tvName =  findViewById(R.id.tv_name);
        tvName.setTextWithTypeface(dayName, FontHelper.getTypeface(getApplicationContext(), "Slideqiuhong-Regular-simple.ttf"));

        CalTitleLayout titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitleText(dayName, false);

        TextView tvIntroduce = findViewById(R.id.tv_introduce);
        // All remaining content derives from this one lookup by name: leftItems fill ll_first and
        // rightItems fill ll_second.
        final PickerTheme info = SolarTermFactory.createTermInfo(dayName);
        tvIntroduce.setText(info.title);

        LinearLayout llFirst = findViewById(R.id.ll_first);
        List<Pair<String, String>> firstList = info.leftItems;
        // The loop is skipped when the list has no items, which leaves the container empty.
        if (ListUtils.isNotEmpty(firstList)) {
            for (Pair<String, String> item : firstList) {
                // Inflating with a null parent drops the row root's XML layout params, so addView
                // gives the row LinearLayout's default params.
                View itemView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_day_detail_first_item, null);
                TextView tvFirstLeft = itemView.findViewById(R.id.tv_first_left);
                tvFirstLeft.setText(item.first);
                TextView tvFirstRight = itemView.findViewById(R.id.tv_first_right);
                tvFirstRight.setText(item.second);
                llFirst.addView(itemView);
            }
        }
        LinearLayout llSecond = findViewById(R.id.ll_second);
        List<Pair<String, String>> secondList = info.rightItems;
        if (ListUtils.isNotEmpty(secondList)) {
            for (Pair<String, String> item : secondList) {
                View itemView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_day_detail_second_item, null);
                TextView tvSecondTop = itemView.findViewById(R.id.tv_second_top);
                tvSecondTop.setText(item.first);
                TextView tvSecondBottom = itemView.findViewById(R.id.tv_second_bottom);
                tvSecondBottom.setText(item.second);
                llSecond.addView(itemView);
            }
        }

        // iconRes goes to the header image and selectedIconRes to the second background, both set
        // after the rows are added.
        ivBg.setImageResource(info.iconRes);
        ivBg2.setImageResource(info.selectedIconRes);
    }

    /**
     * Left empty because the page is filled entirely from the local lookup in onViewInitialized.
     */
    @Override
    public void performDataRequest() {
    }
}
