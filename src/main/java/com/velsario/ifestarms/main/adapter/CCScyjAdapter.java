/*
 * Binds rows of time-slot luck data. Each row shows the slot label, a title whose first three
 * characters are black, a good or bad badge, a value, and the yi/ji text. showGw picks between the
 * layout's fixed yi/ji blocks and a container that is rebuilt on every bind from yiList and
 * jiList, using CCXdwAdapter's item helpers, an empty placeholder and a divider.
 */
package com.velsario.ifestarms.main.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.entity.CCScyjEntity;

import ad.splash.render.DaySelection;
import ad.splash.render.DensityUtils;
import ad.splash.render.ListUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScreenUtils;

import java.util.List;

public class CCScyjAdapter extends BaseQuickAdapter<CCScyjEntity.CCScyjItem, BaseViewHolder> {

    public CCScyjAdapter(List<CCScyjEntity.CCScyjItem> data) {

        super(R.layout.cc_scyj_item_layout, data);
    }

    /**
     * 前三个字符显示为黑色
     */
    public void setSpannableText(TextView tv, String value) {

        // Strings shorter than three characters, and null, are set unchanged with no span.
        if (value == null || value.length() < 3) {
            tv.setText(value);
            return;
        }

        SpannableString spannableString = new SpannableString(value);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF000000);
        // The span covers characters 0 to 3; INCLUSIVE_EXCLUSIVE means text inserted at the start
        // also takes the black color.
        spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

    /**
     * Starts true; setShowGw does not refresh the list, so a change only shows on rows bound
     * afterwards.
     */
    private boolean showGw = true;

    public void setShowGw(boolean showGw) {
        this.showGw = showGw;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CCScyjEntity.CCScyjItem dayItem) {
        TextView tv_sc = holder.getView(R.id.tv_sc);
        tv_sc.setText(dayItem.sc);
        // The row is marked selected when its slot equals the current slot from DaySelection.
        tv_sc.setSelected(DaySelection.getCurrentSlot().equals(dayItem.sc));

         setSpannableText(holder.getView(R.id.tv_scTitle), dayItem.scTitle);

        TextView tv_scJx = holder.getView(R.id.tv_scjx);
        tv_scJx.setText(dayItem.scJx);
        // Only "凶" gets the xiong background; any other value, including null, gets the ji
        // background.
        tv_scJx.setBackgroundResource("凶".equals(dayItem.scJx) ? R.drawable.cc_shape_scyj_xiong_bg : R.drawable.cc_shape_scyj_ji_bg);

        // The divider is hidden on the "亥" row.
        holder.setVisible(R.id.vLine, !"亥".equals(dayItem.sc));

        holder.setText(R.id.tv_scValue, dayItem.scValue);

        TextView tv_yi = holder.getView(R.id.tv_yi);
        TextView tv_ji = holder.getView(R.id.tv_ji);
        // A null or empty yi or ji text shows "-" instead.
        if(TextUtils.isEmpty(dayItem.scYi)){
            tv_yi.setText("-");
        }else{
            tv_yi.setText(dayItem.scYi);
        }
        if(TextUtils.isEmpty(dayItem.scJi)){
            tv_ji.setText("-");
        }else{
            tv_ji.setText(dayItem.scJi);
        }

        if(showGw) {
            holder.setVisible(R.id.ll_gw_yi, true);
            holder.setVisible(R.id.ll_gw_ji, true);
            holder.setGone(R.id.ll_xdw_yiji, true);
        } else {
            holder.setGone(R.id.ll_gw_yi, true);
            holder.setGone(R.id.ll_gw_ji, true);

            final LinearLayout ll_xdw_yiji = holder.getView(R.id.ll_xdw_yiji);
            ll_xdw_yiji.setVisibility(View.VISIBLE);
            // The container is rebuilt on each bind, so clearing it first stops a recycled row
            // from piling up children.
            ll_xdw_yiji.removeAllViews();

            CCXdwAdapter.addTipItem(ll_xdw_yiji, "宜", true, R.layout.cc_xdw_type_yiji_tip2);
            if(ListUtils.isNotEmpty(dayItem.yiList)) {
                CCXdwAdapter.addAssistanceItems(ll_xdw_yiji, dayItem.yiList, true, R.layout.cc_xdw_type_yiji_content2);
            } else {
                addEmptyView(ll_xdw_yiji);
            }

            View lineView = new View(CCApp.instance);
            lineView.setBackgroundColor(ResourceUtils.getColor(R.color.cc_line_color));
            // The divider is the screen width minus 87dp, and half a dp tall, with a 10dp left
            // margin.
            int lWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(87);
            LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.MarginLayoutParams(lWidth, DensityUtils.dpToPx(0.5f));
            layoutParams.leftMargin = DensityUtils.dpToPx(10);
            ll_xdw_yiji.addView(lineView, layoutParams);

            CCXdwAdapter.addTipItem(ll_xdw_yiji, "忌", false, R.layout.cc_xdw_type_yiji_tip2);
            if(ListUtils.isNotEmpty(dayItem.jiList)) {
                CCXdwAdapter.addAssistanceItems(ll_xdw_yiji, dayItem.jiList, false, R.layout.cc_xdw_type_yiji_content2);
            } else {
                addEmptyView(ll_xdw_yiji);
            }

        }

    }

    /**
     * Adds a "no data" label, 16dp text in grey, with fixed margins, used when a yi or ji list is
     * empty.
     */
    private void addEmptyView(LinearLayout parent) {
        TextView textView = new TextView(CCApp.instance);
        textView.setText("暂无数据");
        textView.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(10);
        layoutParams.rightMargin = DensityUtils.dpToPx(10);
        layoutParams.topMargin = DensityUtils.dpToPx(5);
        layoutParams.bottomMargin = DensityUtils.dpToPx(10);
        parent.addView(textView, layoutParams);
    }
}
