package ad.splash.render;

import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.dialog.CalTwoButtonDialog;
import com.velsario.ifestarms.edit.CalEditFragment;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home list's swipe menu: pin a schedule, delete a schedule's group. The home list's query
 * emits again after either change, so the list follows by itself.
 */
public class ScheduleActions {

    public static void setTop(ScheduleEntity schedule) {
        String userId = AccountUtils.getUserId();
        Schedulers.io().scheduleDirect(() -> DbHelper.getInstance().setTop(userId, schedule));
    }

    /**
     * Asks first, then deletes the whole group as the edit screen's delete does.
     */
    public static void delete(BaseActivity activity, ScheduleEntity schedule) {
        CalTwoButtonDialog.create(activity).setConfirmText("确定").setCancelText("取消").setContentText("确认要删除该事项？")
                .setClickListener(new CalTwoButtonDialog.ClickListener() {
                    @Override
                    public void onConfirm(CalTwoButtonDialog dialog) {
                        String userId = AccountUtils.getUserId();
                        Completable.fromAction(() -> CalEditFragment.Companion.deleteAllOldData(userId, schedule.groupId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() -> ToastUtils.show("删除成功"), e -> ToastUtils.show("删除失败，请重试"));
                    }

                    @Override
                    public void onCancel(CalTwoButtonDialog dialog) {
                    }
                }).show();
    }
}
