package com.evtaza.func.base.widget.viewpager;

import android.content.Context;

import com.velsario.ifestarms.widget.magic.HomeLinePagerIndicator;

/**
 * The function kit's tab line: the app's HomeLinePagerIndicator, under the kit's name.
 */
public class FuncKitLinePagerIndicator extends HomeLinePagerIndicator {

    public FuncKitLinePagerIndicator(Context context) {
        super(context);
    }
}
