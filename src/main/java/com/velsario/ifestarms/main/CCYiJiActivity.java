/*
 * Shows a scrollable list of activity names grouped under titled sections, with two tabs that
 * switch the adapter between its two modes. onViewInitialized marks the first tab selected and
 * builds a flat list in which every header entry (title plus icon) is followed by one entry
 * holding that section's names. It hands the list to CCYiJiAdapter in mode true, matching the
 * selected tab.
 */
package com.velsario.ifestarms.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.main.adapter.CCYiJiAdapter;

import ad.splash.render.StatusBarUtils;
import ad.splash.render.YiJiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CCYiJiActivity extends BaseActivity {

    /**
     * Created at the end of onViewInitialized. The tab listeners use it only when clicked, by
     * which time it is set.
     */
    private CCYiJiAdapter adapter;

    @Override
    public int provideContentView() {
        return R.layout.cc_yi_ji_activity;
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.fitStatusBar(getView(R.id.status_bar));
        final TextView tvTitleYi = findViewById(R.id.tv_title_yi);
        final TextView tvTitleJi = findViewById(R.id.tv_title_ji);
        // The first tab starts selected and bold, matching the adapter being created with mode
        // true below.
        tvTitleYi.setSelected(true);
        tvTitleYi.getPaint().setFakeBoldText(true);
        tvTitleYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected returns early, so the adapter is never
                // told to switch to the mode it already has.
                if (tvTitleYi.isSelected()) {
                    return;
                }
                tvTitleYi.setSelected(true);
                tvTitleYi.getPaint().setFakeBoldText(true);
                tvTitleJi.setSelected(false);
                tvTitleJi.getPaint().setFakeBoldText(false);
                adapter.setYiMode(true);
            }
        });
        tvTitleJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTitleJi.isSelected()) {
                    return;
                }
                tvTitleJi.setSelected(true);
                tvTitleJi.getPaint().setFakeBoldText(true);
                tvTitleYi.setSelected(false);
                tvTitleYi.getPaint().setFakeBoldText(false);
                adapter.setYiMode(false);
            }
        });

        // Order matters here: five header entries alternate with five name-group entries, ten in
        // all, and the adapter receives them in this sequence. Some names, such as 动土 and 安床,
        // appear in more than one group.
        List<YiJiItem> itemList = new ArrayList<>();
        itemList.add(new YiJiItem("热门", R.drawable.cc_yiji_title_hot));
        itemList.add(new YiJiItem(Arrays.asList("结婚", "搬新房", "安床", "订婚", "理发", "开市", "出行", "动土", "搬家")));
        itemList.add(new YiJiItem("工商", R.drawable.cc_yiji_title_gongshang));
        itemList.add(new YiJiItem(Arrays.asList("开仓", "签订合同", "交易", "纳财", "赴任", "出货财")));
        itemList.add(new YiJiItem("生活", R.drawable.cc_yiji_title_life));
        itemList.add(new YiJiItem(Arrays.asList("买房", "会亲友", "签约", "探望父母", "收养子女", "打扫", "求医", "治病", "问名", "纳婿", "入学", "修造", "雇庸", "习艺", "冠笄", "裁衣", "搬新房", "整手足甲", "栽种", "纳畜", "牧养", "取渔", "安床", "合帐", "安门", "安机械", "安碓磑", "捕捉", "结网", "针灸", "伐木", "打猎", "教牛马", "放水", "割蜜", "归岫")));
        itemList.add(new YiJiItem("建筑", R.drawable.cc_yiji_title_jianzhu));
        itemList.add(new YiJiItem(Arrays.asList("装修", "动土", "破屋", "造仓", "造桥", "造船", "掘井", "造车器", "开渠", "造畜稠", "坏垣", "起基", "挂匾", "盖屋", "拆卸", "破土", "上梁", "塞穴", "开厕", "筑堤", "补垣", "作梁", "作灶", "开柱眼", "经络", "开池", "平治道涂", "架马", "断蚁", "谢土", "竖柱", "定磉", "合脊", "修门")));
        itemList.add(new YiJiItem("祭祀", R.drawable.cc_yiji_title_jisi));
        itemList.add(new YiJiItem(Arrays.asList("祭祀", "祈福", "求嗣", "沐浴", "入殓", "移柩", "安葬", "除服", "成服", "开生坟", "修坟", "造庙", "开光", "解除", "斋醮", "出火", "立碑", "安香", "启钻", "合寿木", "雕刻", "普渡", "塑绘")));

        RecyclerView rvEnter = findViewById(R.id.rv_enter);
        // Removes the RecyclerView's default item animations.
        rvEnter.setItemAnimator(null);
        rvEnter.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new CCYiJiAdapter(itemList, true);
        rvEnter.setAdapter(adapter);
    }

}
