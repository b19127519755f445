/*
 * Shows a day's almanac details as a scrolling list of eleven titled sections, built from a
 * CCXdwBundleEntity passed in the launching intent, with a row of tab views that jump to a
 * section. launch stores the entity under "data", onHandleArguments reads it back, and
 * onViewInitialized builds the list and wires the tabs, the share button and a scroll listener.
 * Tab clicks and the optional target in the entity all go through scrollToTitle, which finds a
 * header by its exact title text. While the list moves, the indicator row is hidden.
 * autoScrollRunnable, posted on CCApp.mainHandler, shows it again 3 seconds after scrolling stops.
 */
package com.velsario.ifestarms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.dialog.CCShareDialog;
import com.velsario.ifestarms.main.adapter.CCXdwAdapter;
import com.velsario.ifestarms.main.entity.CCAssistanceEntity;
import com.velsario.ifestarms.main.entity.CCXdwBundleEntity;
import com.velsario.ifestarms.widget.CalTitleLayout;

import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.ListUtils;
import ad.splash.render.XdwListItem;
import ad.splash.render.ViewAnimUtils;
import ad.splash.render.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CCXdwActivity extends BaseActivity {
    /**
     * Set when a scroll starts and cleared by autoScrollRunnable, so the indicator is hidden once
     * per gesture rather than on every state change.
     */
    private boolean userScrolling;
    private View indicatorLayout;
    private View flHuangdiView;
    private View flYijiView;
    private View flChongshaView;
    private View flZhishenView;
    private View flWuxingView;
    private View flJishenView;
    private View flXiongshenView;
    private View flTaishenView;
    private View flPengzuView;
    private View flJianchuView;
    private View flXingxuView;

    /**
     * Holds every value the list shows. It must be set by onHandleArguments before
     * onViewInitialized reads it.
     */
    private CCXdwBundleEntity bundleEntity;
    /**
     * The 22 list rows in the same order the adapter gets them, so an adapter position can be used
     * directly as an index here. Headers sit at even positions 0 to 20, and each content row sits
     * right after its header.
     */
    private List<XdwListItem> items;

    private LinearLayoutManager layoutManager;
    // Brings the indicator back once scrolling has stopped for a while.
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            userScrolling = false;
            ViewAnimUtils.show(indicatorLayout);
        }
    };

    /**
     * The "data" key here must match the one onHandleArguments reads, or bundleEntity stays null
     * and building the list fails.
     */
    public static void launch(Context context, CCXdwBundleEntity bundleEntity) {
        Intent intent = new Intent(context, CCXdwActivity.class);
        intent.putExtra("data", bundleEntity);
        context.startActivity(intent);
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_xdw_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CCApp.mainHandler outlives this screen, so a pending runnable is dropped here. Otherwise it
        // could run after destroy and animate indicatorLayout.
        CCApp.mainHandler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // The cast relies on the extra having been stored as a Serializable by launch.
        bundleEntity = (CCXdwBundleEntity) bundle.getSerializable("data");
    }

    @Override
    public void onViewInitialized() {
        indicatorLayout = findViewById(R.id.ll_indicator);
        flHuangdiView = findViewById(R.id.fl_huangdi);
        flYijiView = findViewById(R.id.fl_yiji);
        flChongshaView = findViewById(R.id.fl_chongsha);
        flZhishenView = findViewById(R.id.fl_zhishen);
        flWuxingView = findViewById(R.id.fl_wuxing);
        flJishenView = findViewById(R.id.fl_jishen);
        flXiongshenView = findViewById(R.id.fl_xiongshen);
        flTaishenView = findViewById(R.id.fl_taishen);
        flPengzuView = findViewById(R.id.fl_pengzu);
        flJianchuView = findViewById(R.id.fl_jianchu);
        flXingxuView = findViewById(R.id.fl_xingxu);

        // Each tab passes a literal title to scrollToTitle. A string that differs by even one
        // character from the matching createTitle call finds no row, so the tap does nothing.
        flHuangdiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("黄帝纪年");
            }
        });
        flYijiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("宜忌");
            }
        });
        flChongshaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("冲煞");
            }
        });
        flZhishenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("值神");
            }
        });
        flWuxingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("五行");
            }
        });
        flJishenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("吉神宜趋");
            }
        });
        flXiongshenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("凶神宜忌");
            }
        });
        flTaishenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("今日胎神");
            }
        });
        flPengzuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("彭祖百忌");
            }
        });
        flJianchuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("建除十二神");
            }
        });
        flXingxuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTitle("二十八星宿");
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_xdw);
        CalTitleLayout calTitleLayout = findViewById(R.id.title_layout);
        calTitleLayout.setShareCallback(new CalTitleLayout.IShareCallback() {
            @Override
            public void onShareClick() {
                // The dialog gets the whole RecyclerView, so sharing works from the list view
                // itself rather than from items.
                CCShareDialog dialog = new CCShareDialog(CCXdwActivity.this, recyclerView);
                dialog.show();
            }
        });

        // With no item animator, setting the full list does not animate rows in, and a jump by
        // scrollToTitle lands on its final layout at once.
        recyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(CCApp.instance);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<XdwListItem, BaseViewHolder> adapter = new CCXdwAdapter();
        recyclerView.setAdapter(adapter);

        // Every add uses an index equal to the current size, so it appends. Inserting a section
        // elsewhere would shift every later position that onScrolled and scrollToTitle read.
        items = new ArrayList<>();
        items.add(0, XdwListItem.createTitle("黄帝纪年", null));
        List<Pair<String, String>> hdnyList = new ArrayList<>();
        // The header row's left text reads as "公元<formatted date>=黄帝纪元<hdYear>年：", joining the
        // Gregorian date and the Huangdi year into one label.
        String humanYearStart = "公元" + DateUtils.formatChineseFullDate(bundleEntity.hdTimeStamp);
        String nlYear = "黄帝纪元" + bundleEntity.hdYear + "年：";
        Pair<String, String> hdyearPair = new Pair<>(humanYearStart + "=" + nlYear, "黄帝纪年是根据黄帝历和天干地支，以及帝王世系表推算的华夏人文初祖黄帝即位，以及创制历法的时间开始纪年。公元前2697年是干支纪年的开始，华夏族是最早创制历法的三大民族之一。黄帝纪年影响深远，农历、道教历法均始于黄帝纪年为元年，为中国传统历法开始之年史开元。");
        hdnyList.add(hdyearPair);
        items.add(1, XdwListItem.createPairs(hdnyList));
        items.add(2, XdwListItem.createTitle("宜忌", null));
        items.add(3, XdwListItem.createYiJi(bundleEntity.yiList, bundleEntity.jiList));
        items.add(4, XdwListItem.createTitle("冲煞", null));
        List<Pair<String, String>> csList = new ArrayList<>();
        // The arguments fill the resource's placeholders by position. Adding or reordering them
        // must match the format string in chongsha_title, or the text comes out mixed up.
        String csTitle = ResourceUtils.getString(R.string.chongsha_title, new Object[]{
                bundleEntity.csDay, bundleEntity.csChong, AlmanacDataUtils.getZodiac(bundleEntity.csDay), AlmanacDataUtils.getZodiac(bundleEntity.csChong), bundleEntity.csDirection
        });
        // Twelve positional arguments for chongsha_content. Several repeat csChong and csDirection
        // because the text names them more than once, so the count and order must keep pace with
        // the resource.
        String csContent = ResourceUtils.getString(R.string.chongsha_content, new Object[]{
                bundleEntity.csChong, bundleEntity.csChong,
                AlmanacDataUtils.getZodiac(bundleEntity.csDay), AlmanacDataUtils.getZodiac(bundleEntity.csChong),
                bundleEntity.csChong, bundleEntity.csDay, AlmanacDataUtils.getZodiac(bundleEntity.csDay) + bundleEntity.csDay,
                bundleEntity.csChong, bundleEntity.csChong, bundleEntity.csDirection, bundleEntity.csChong, bundleEntity.csDirection
        });
        Pair<String, String> csPair = new Pair<>(csTitle, csContent);
        csList.add(csPair);
        items.add(5, XdwListItem.createPairs(csList));
        items.add(6, XdwListItem.createTitle("值神", "古人认为每天都有一个星神值日，如果遇到青龙、明堂、金匮、天德、玉堂、司命六个吉神值日，诸事皆宜，称为黄道吉日。如果遇到天刑、朱雀、白虎、天牢、玄武、勾陈六个凶神当道，或遇到天象异常如日食、月食、日中黑子、彗星见、变星见、陨石坠落等，这一天就是不吉利的，称为黑道凶日。"));
        List<Pair<String, String>> zsList = new ArrayList<>();
        Pair<String, String> zsPair = new Pair<>(bundleEntity.zsName + "：", bundleEntity.zsDetail);
        zsList.add(zsPair);
        items.add(7, XdwListItem.createPairs(zsList));
        items.add(8, XdwListItem.createTitle("五行", "今日的日柱干支纳音。"));
        List<Pair<String, String>> wxList = new ArrayList<>();
        Pair<String, String> wxPair = new Pair<>(bundleEntity.wxName + "：", bundleEntity.wxDetail);
        wxList.add(wxPair);
        items.add(9, XdwListItem.createPairs(wxList));
        items.add(10, XdwListItem.createTitle("吉神宜趋", "宜接近，会有吉利的神明，吉神或凶神统称为神煞，一般代表的是天干地支特殊组合的关系，有年、月、日、时四类神煞。"));
        List<Pair<String, String>> jsList = new ArrayList<>();
        // The jsyq, xsyj and pzbj lists can have any length, and addPairs turns each entry into
        // one pair. An empty or missing list still adds the content row, but with no pairs.
        addPairs(bundleEntity.jsyqList, jsList);
        items.add(11, XdwListItem.createPairs(jsList));
        items.add(12, XdwListItem.createTitle("凶神宜忌", "应远离，会有冲犯不好的事发生的神明，吉神或凶神统称为神煞，一般代表的是天干地支特殊组合的关系，有年、月、日、时四类神煞。"));
        List<Pair<String, String>> xsList = new ArrayList<>();
        addPairs(bundleEntity.xsyjList, xsList);
        items.add(13, XdwListItem.createPairs(xsList));
        items.add(14, XdwListItem.createTitle("今日胎神", "古老的传说里，一直有所谓的[胎神]存在，黄历上可见[胎神]的项目，胎神是保护胎儿的神明，与胎儿的成长安危息息相关，因此胎神每日的位置所在，就不可以随意敲打或移动物件，会让[胎神]不高兴，使得胎儿不利，甚至造成孕妇的流产。"));
        List<Pair<String, String>> tsList = new ArrayList<>();
        Pair<String, String> tsPair = new Pair<>(bundleEntity.jrtsName + "：", bundleEntity.jrtsDetail);
        tsList.add(tsPair);
        items.add(15, XdwListItem.createPairs(tsList));

        items.add(16, XdwListItem.createTitle("彭祖百忌", "彭祖百忌指的是在天干地支记日中的某日或当日里的某时不要做某事否则会发生某事。"));
        List<Pair<String, String>> aideList = new ArrayList<>();
        addPairs(bundleEntity.pzbjList, aideList);
        items.add(17, XdwListItem.createPairs(aideList));
        items.add(18, XdwListItem.createTitle("建除十二神", "建除十二神即指建、除、满、平、定、执、破、危、成、收、开、闭。在农民历上有一字段，叫值星栏内即以此十二字为序，周而复始。"));
        List<Pair<String, String>> jcsList = new ArrayList<>();
        Pair<String, String> jcsPair = new Pair<>(bundleEntity.jcsesName + "：", bundleEntity.jcsesDetail);
        jcsList.add(jcsPair);
        items.add(19, XdwListItem.createPairs(jcsList));
        items.add(20, XdwListItem.createTitle("二十八星宿", "二十八星宿，又名二十八舍或二十八星，它把南中天的恒星分为二十八群，且其沿黄道或天球赤道(地球赤道延伸到天上)所分布的一圈星宿。它分为四组，又称为四象、四兽、四维、四方神，每组各有七个星宿，其起源至今尚不完全清楚。"));
        List<Pair<String, String>> esList = new ArrayList<>();
        Pair<String, String> esPair = new Pair<>(bundleEntity.esbxxName + "：", bundleEntity.esbxxDetail);
        esList.add(esPair);
        items.add(21, XdwListItem.createPairs(esList));

        // The listener is added before the list is set, so the first layout pass already reports
        // scrolls to onScrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only IDLE schedules the indicator's return. Dragging and settling both cancel
                // any pending show, so the indicator never appears while the list is still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CCApp.mainHandler.postDelayed(autoScrollRunnable, 3000L);
                } else {
                    CCApp.mainHandler.removeCallbacks(autoScrollRunnable);
                    if (!userScrolling) {
                        userScrolling = true;
                        ViewAnimUtils.hide(indicatorLayout);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The indicator follows the row at the top of the list. If that row is a content
                // row, itemType not 1, the previous selection stays. For example, with the 冲煞
                // content at position 5 on top, tab 2 stays selected from when its header passed.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                XdwListItem item = items.get(firstVisibleItemPosition);
                // Each indicator index equals the header's list position divided by two. The 值神
                // header at position 6 gives index 3, and the 二十八星宿 header at position 20 gives
                // index 10.
                if (item.itemType == 1) {
                    if ("黄帝纪年".equals(item.title)) {
                        updateIndicator(0);
                    } else if ("宜忌".equals(item.title)) {
                        updateIndicator(1);
                    } else if ("冲煞".equals(item.title)) {
                        updateIndicator(2);
                    } else if ("值神".equals(item.title)) {
                        updateIndicator(3);
                    } else if ("五行".equals(item.title)) {
                        updateIndicator(4);
                    } else if ("吉神宜趋".equals(item.title)) {
                        updateIndicator(5);
                    } else if ("凶神宜忌".equals(item.title)) {
                        updateIndicator(6);
                    } else if ("今日胎神".equals(item.title)) {
                        updateIndicator(7);
                    } else if ("彭祖百忌".equals(item.title)) {
                        updateIndicator(8);
                    } else if ("建除十二神".equals(item.title)) {
                        updateIndicator(9);
                    } else if ("二十八星宿".equals(item.title)) {
                        updateIndicator(10);
                    }
                }
            }
        });
        // The target jump runs only after the adapter has the rows, so the requested position
        // exists in the list being laid out.
        adapter.setList(items);
        String target = bundleEntity.target;
        // An empty or null target leaves the list at its first row. A target that matches no
        // header title is ignored by scrollToTitle.
        if (!TextUtils.isEmpty(target)) {
            scrollToTitle(target);
        }
    }

    /**
     * Selects exactly one tab for an index from 0 to 10 and clears all others. Any other value
     * leaves every tab unselected.
     */
    private void updateIndicator(int index) {
        flHuangdiView.setSelected(index == 0);
        flYijiView.setSelected(index == 1);
        flChongshaView.setSelected(index == 2);
        flZhishenView.setSelected(index == 3);
        flWuxingView.setSelected(index == 4);
        flJishenView.setSelected(index == 5);
        flXiongshenView.setSelected(index == 6);
        flTaishenView.setSelected(index == 7);
        flPengzuView.setSelected(index == 8);
        flJianchuView.setSelected(index == 9);
        flXingxuView.setSelected(index == 10);
    }

    /**
     * Appends to outList rather than replacing it. Each label gets a full-width colon to match the
     * single-pair sections, so an entry with first "天德" shows as "天德：". A null or empty rawList
     * adds nothing.
     */
    private void addPairs(List<CCAssistanceEntity> rawList, List<Pair<String, String>> outList) {
        if (ListUtils.isNotEmpty(rawList)) {
            for (CCAssistanceEntity jsyq : rawList) {
                Pair<String, String> pair = new Pair<>(jsyq.first + "：", jsyq.second);
                outList.add(pair);
            }
        }
    }

    @Override
    public void performDataRequest() {

    }

    /**
     * Looks only at header rows (itemType 1) and stops at the first match, so a duplicate title
     * would always lead to the earlier section. "宜忌" matches at i = 2, which is placed at the top
     * with offset 0. If nothing matches, neither the scroll nor the timer happens.
     */
    private void scrollToTitle(String title) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            XdwListItem item = items.get(i);
            if (item.itemType == 1 && title.equals(item.title)) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                // Clearing before posting keeps a single pending show. The jump does not start a
                // drag, so the listener may not reschedule it, and this timer brings the indicator
                // back 3 seconds later.
                CCApp.mainHandler.removeCallbacks(autoScrollRunnable);
                CCApp.mainHandler.postDelayed(autoScrollRunnable, 3000L);
                break;
            }
        }
    }
}
