/*
 * Shows a title image and five numbered images. Each is loaded with Glide from a PNG under the
 * app's external files folder, in ccts/ts, when that file exists. The title and the first four
 * fall back to bundled drawables. The fifth has no fallback, and its view is hidden when its file
 * is absent.
 */
package com.velsario.ifestarms.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;

import java.io.File;

/**
 * 太岁
 */
public class CCTaiSuiFragment extends BaseFragment {
    /**
     * Built when the class is first loaded, so CCApp.instance must already be set by then.
     */
    public static final String ROOT_DIR = CCApp.instance.getExternalFilesDir(null) + File.separator + "ccts";
    /**
     * Subfolder under ROOT_DIR holding the image files.
     */
    public static final String TS_DIR = "ts";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivTitle = view.findViewById(R.id.iv_title);
        ImageView ivTs1 = view.findViewById(R.id.iv_ts1);
        ImageView ivTs2 = view.findViewById(R.id.iv_ts2);
        ImageView ivTs3 = view.findViewById(R.id.iv_ts3);
        ImageView ivTs4 = view.findViewById(R.id.iv_ts4);
        ImageView ivTs5 = view.findViewById(R.id.iv_ts5);
        // Resolves to <external files>/ccts/ts/tsTitle.png.
        File tsTitle = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "tsTitle.png");
        if (tsTitle.exists()) {
            // The bundled drawable shows as a placeholder while Glide loads the file.
            Glide.with(this).load(tsTitle).placeholder(R.drawable.cc_icon_ts_title_bg).into(ivTitle);
        } else {
            ivTitle.setImageResource(R.drawable.cc_icon_ts_title_bg);
        }
        File ts1 = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "ts1.png");
        if (ts1.exists()) {
            Glide.with(this).load(ts1).placeholder(R.drawable.cc_icon_ts1).into(ivTs1);
        } else {
            ivTs1.setImageResource(R.drawable.cc_icon_ts1);
        }
        File ts2 = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "ts2.png");
        if (ts2.exists()) {
            Glide.with(this).load(ts2).placeholder(R.drawable.cc_icon_ts2).into(ivTs2);
        } else {
            ivTs2.setImageResource(R.drawable.cc_icon_ts2);
        }
        File ts3 = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "ts3.png");
        if (ts3.exists()) {
            Glide.with(this).load(ts3).placeholder(R.drawable.cc_icon_ts3).into(ivTs3);
        } else {
            ivTs3.setImageResource(R.drawable.cc_icon_ts3);
        }
        File ts4 = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "ts4.png");
        if (ts4.exists()) {
            Glide.with(this).load(ts4).placeholder(R.drawable.cc_icon_ts4).into(ivTs4);
        } else {
            ivTs4.setImageResource(R.drawable.cc_icon_ts4);
        }
        File ts5 = new File(ROOT_DIR + File.separator + TS_DIR + File.separator + "ts5.png");
        // This image also requires a regular file, so a folder named ts5.png counts as missing;
        // with no bundled image, the view is hidden instead.
        if (ts5.exists() && ts5.isFile()) {
            Glide.with(this).load(ts5).into(ivTs5);
        } else {
            ivTs5.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the six image views looked up above.
        return R.layout.cc_taisui_fragment;
    }

}
