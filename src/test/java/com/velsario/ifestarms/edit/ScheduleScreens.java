package com.velsario.ifestarms.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.splash.render.AccountUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

/**
 * What the schedule screen tests share: an empty database, the io work run in place, and the
 * screens opened as the app opens them.
 */
public class ScheduleScreens extends ExternalResource {

    public static final long DAY = 24 * 3600 * 1000L;

    @Override
    protected void before() throws InterruptedException {
        awayFromMidnight();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    /**
     * The tests count days from "today" and set times a minute ahead: in the last minutes of a day
     * those would fall on the next one, so the test waits for the new day first.
     */
    static void awayFromMidnight() throws InterruptedException {
        long now = System.currentTimeMillis();
        long left = DateUtils.getDayEndMillis(now) + 1 - now;
        if (left < 3 * 60_000) {
            Thread.sleep(left + 1000);
        }
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
    }

    /** Starts screen through start, from a plain activity, and builds the activity it asked for. */
    public static <T extends Activity> T open(Class<T> screen, java.util.function.Consumer<Activity> start) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Activity openEditor(ScheduleEntity entity, Long day) {
        return open(CalEditActivity.class, from -> CalEditActivity.start(from, entity, day, -1));
    }

    public static void save(Activity editor, String title) {
        ((EditText) editor.findViewById(R.id.text_input)).setText(title);
        editor.findViewById(R.id.tv_save).performClick();
        idle();
    }

    /** The stored rows of the group whose home-list item has this title. */
    public static List<ScheduleEntity> group(String title) {
        TestSubscriber<List<ScheduleEntity>> home = DbHelper.getInstance().getScheduleList(AccountUtils.getUserId(), 0).test();
        waitFor(() -> home.valueCount() > 0);
        for (ScheduleEntity s : home.values().get(0)) {
            if (title.equals(s.title)) {
                return DbHelper.getInstance().querySchedules(AccountUtils.getUserId(), s.groupId);
            }
        }
        return Collections.emptyList();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: Room answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
