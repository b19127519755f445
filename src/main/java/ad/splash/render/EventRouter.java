package ad.splash.render;

import android.content.Context;
import android.os.Bundle;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalDetailActivity;

import java.util.ArrayList;

/**
 * Opens the screens that a schedule event leads to.
 */
public class EventRouter {

    /**
     * The detail pager over data, opened at pos. from names the calling screen; the detail screen
     * does not read it. Without an activity to start from, the screen opens in a new task.
     */
    public static void openDetail(Context context, ArrayList<ScheduleEntity> data, int pos, int from) {
        Bundle extras = new Bundle();
        extras.putInt(AppConfig.Params.bundleDefaultPos, pos);
        extras.putParcelableArrayList(AppConfig.Params.bundleDayData, data);
        ActivityLauncher.start(context != null ? context : CCApp.instance, CalDetailActivity.class, false, extras);
    }
}
