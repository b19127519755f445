package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        Context starter = context != null ? context : CCApp.instance;
        Intent intent = new Intent(starter, CalDetailActivity.class);
        intent.putExtra(AppConfig.Params.bundleDefaultPos, pos);
        intent.putParcelableArrayListExtra(AppConfig.Params.bundleDayData, data);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
