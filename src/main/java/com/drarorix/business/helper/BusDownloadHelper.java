/*
 * Passes a download type through one static slot that a later read empties.
 */
package com.drarorix.business.helper;

import androidx.annotation.Keep;

/**
 * 下载帮助
 */
@Keep
public class BusDownloadHelper {
    private static String mDownType;

    // 读取后清空，只能取一次
    public static String getDownType(){
        String type=mDownType;
        mDownType=null;
        return type;
    }

    /**
     * An unread earlier value is overwritten and lost.
     */
    public static void setDownType(String downType) {
        BusDownloadHelper.mDownType = downType;
    }
}
