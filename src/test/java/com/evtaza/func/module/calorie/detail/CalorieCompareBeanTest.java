package com.evtaza.func.module.calorie.detail;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class CalorieCompareBeanTest {
    @Test
    public void serverKeysFillTheComparisonText() {
        // The server names the fields b, n, d and c; Gson maps them through @SerializedName.
        CalorieCompareBean bean = new Gson().fromJson(
                "{\"b\":\"/apple.png\",\"n\":\"100\",\"d\":\"个\",\"c\":\"2\"}", CalorieCompareBean.class);
        assertEquals("http://img.test/apple.png", bean.getImageUrl("http://img.test"));
        assertEquals("×2", bean.getMultiStr());
        assertEquals("100千卡≈2个", bean.getMultiValue("千卡"));
    }
}
