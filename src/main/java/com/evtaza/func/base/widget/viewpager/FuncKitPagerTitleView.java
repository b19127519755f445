package com.evtaza.func.base.widget.viewpager;

import android.content.Context;

import com.velsario.ifestarms.widget.magic.HomePagerTitleView;

/**
 * The function kit's tab title: the app's HomePagerTitleView, under the kit's name.
 */
public class FuncKitPagerTitleView extends HomePagerTitleView {

    public FuncKitPagerTitleView(Context context) {
        super(context);
    }
}
