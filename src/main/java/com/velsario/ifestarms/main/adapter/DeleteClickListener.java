/*
 * Handles the delete action on a swiped day row by asking for confirmation in a two-button dialog.
 * The adapter, swipe layout, bound RecordEntity and view holder captured at bind time are kept in
 * public final fields so DeleteConfirmListener can act on them once the user confirms.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.dialog.CalTwoButtonDialog;
import com.velsario.ifestarms.widget.SwipeMenuLayout;

public class DeleteClickListener implements View.OnClickListener {

    public final CCDayAdapter adapter;
    public final SwipeMenuLayout layout;
    /**
     * May be null when the row had no saved record; the confirm step then only closes the menu.
     */
    public final RecordEntity entity;
    public final BaseViewHolder holder;

    public DeleteClickListener(CCDayAdapter adapter, SwipeMenuLayout layout, RecordEntity entity, BaseViewHolder helper) {
        this.adapter = adapter;
        this.layout = layout;
        this.entity = entity;
        this.holder = helper;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the activity held by the adapter; confirm goes to
        // DeleteConfirmListener and cancel leaves the row unchanged.
        CalTwoButtonDialog.create(CCDayAdapter.getActivity(adapter))
                .setConfirmText("确定")
                .setCancelText("取消")
                .setContentText("确认要删除这个事件吗？")
                .setClickListener(new DeleteConfirmListener(this))
                .show();
    }


}
