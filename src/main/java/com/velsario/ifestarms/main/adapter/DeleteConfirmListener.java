/*
 * Carries out the confirmed delete for a day row using the state captured by DeleteClickListener.
 */
package com.velsario.ifestarms.main.adapter;

import com.velsario.ifestarms.dialog.CalTwoButtonDialog;
import com.velsario.ifestarms.edit.CalEditFragment;

import ad.splash.render.AccountUtils;

public class DeleteConfirmListener implements CalTwoButtonDialog.ClickListener {
    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.clickListener = deleteClickListener;
    }

    @Override
    public void onConfirm(CalTwoButtonDialog dialog) {
        // The swipe menu closes on confirm whether or not there is a record to delete.
        clickListener.layout.closeMenu();
        if (clickListener.entity != null) {
            String accountId = AccountUtils.getUserId();
            // Deletes all data under the record's groupId for the current user.
            CalEditFragment.Companion.deleteAllOldData(accountId, clickListener.entity.groupId);
            // Rebinding the row repeats the record lookup in CCDayAdapter, which now finds nothing
            // and shows the add button again.
            clickListener.adapter.notifyItemChanged(clickListener.holder.getAdapterPosition());
        }
    }

    @Override
    public void onCancel(CalTwoButtonDialog dialog) {

    }
}
