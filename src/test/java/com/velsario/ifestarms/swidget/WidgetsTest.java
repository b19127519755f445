/*
 * Places each home-screen widget provider through Robolectric's shadow AppWidgetManager and reads
 * the views it builds, checking today's date, the nearest countdown, the next festivals and the
 * schedule list rows. Themes are picked through each config screen and then read back from the
 * widget view or from rows built by ScheduleWidgetListViewService's factory. Other tests press the
 * refresh button, send time-tick broadcasts against a stored last-refresh date, and rerun the
 * application's onCreate after a widget is placed. setUp empties the database before each test, so
 * schedules inserted by one test never show up in another.
 */
package com.velsario.ifestarms.swidget;

import static com.velsario.ifestarms.TestSupport.insertSchedule;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.drarorix.daemon.DaemonProtectService;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.swidget.activity.CDDayWidgetConfigActivity;
import com.velsario.ifestarms.swidget.activity.FestSolarWidgetConfigActivity;
import com.velsario.ifestarms.swidget.activity.OneOneWidgetConfigActivity;
import com.velsario.ifestarms.swidget.activity.ScheduleWidgetConfigActivity;
import com.velsario.ifestarms.swidget.activity.TwoOneWidgetConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ad.splash.render.AppConfig;
import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.FestivalHelper;
import ad.splash.render.FestivalItem;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ScheduleMode;

/**
 * The home-screen widgets as a launcher drives them: placed through Robolectric's AppWidgetManager
 * (which sends the provider its update broadcast), configured through their config screens,
 * refreshed by their button and by the daily tick.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * One day in milliseconds, 86,400,000; dates below are built as today plus whole days.
     */
    private static final long DAY = 24 * 3600_000L;
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * JUnit builds a new instance for each test, so each test reads its own midnight.
     */
    private final long today = DateUtils.getTodayStartMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Empties every table so the countdown and list widgets see only the schedules this test
        // inserts.
        AppDatabase.getInstance(app).clearAllTables();
        // The shadow creates widgets by provider class and layout and returns the views they were
        // last given.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void eachWidgetShowsTodayTheNextCountdownAndTheNextFestivals() {
        // Taken before the widgets are built; the date checks below assume the day does not change
        // meanwhile.
        long now = System.currentTimeMillis();
        // The only schedule, three days ahead, so the countdown widget must show it with a count
        // of 3 and hide its today label.
        insertSchedule("Dentist", today + 3 * DAY);
        View one = place(OneOneWidget.class, R.layout.layout_one_one_widget);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(one, R.id.tv_day));
        assertEquals(LunarUtils.formatLunarDate(now), text(one, R.id.tv_lunar_date));

        View two = place(TwoOneWidget.class, R.layout.layout_two_one_widget);
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", text(two, R.id.tv_month));
        assertEquals(LunarUtils.formatLunarDate(now) + " " + DateWeekFormatter.getWeekdayString(now), text(two, R.id.tv_lunar_date));
        // The refresh container must hold exactly one child.
        assertEquals(1, ((ViewGroup) two.findViewById(R.id.fl_refresh)).getChildCount());

        View countdown = place(CDDayWidget.class, R.layout.layout_cdday_widget);
        assertEquals("Dentist还有", text(countdown, R.id.tv_title));
        assertEquals("3", text(countdown, R.id.tv_day));
        assertEquals(View.GONE, countdown.findViewById(R.id.tv_today).getVisibility());
        // The date line is the ISO date of the schedule day, a space, then its weekday.
        assertEquals(DateUtils.formatIsoDate(today + 3 * DAY) + " " + DateWeekFormatter.getWeekdayString(today + 3 * DAY),
                text(countdown, R.id.tv_date));

        // The next three festivals or solar terms from today, none skipped before the first.
        List<FestivalItem> next = CountdownRepository.getFestivals();
        assertEquals(3, next.size());
        // Walks each day from today up to the first listed date and requires it to have neither a
        // festival nor a term; the festival lookup uses noon of each day so the time stays inside
        // that date.
        for (long day = today; day < next.get(0).date; day += DAY) {
            assertTrue(FestivalHelper.getFestivals(day + DAY / 2).isEmpty() && term(day).isEmpty());
        }
        for (int i = 0; i < 3; i++) {
            FestivalItem item = next.get(i);
            // Dates must not go down: the first is no earlier than today and each later one no
            // earlier than the one before.
            assertTrue(item.date >= (i == 0 ? today : next.get(i - 1).date));
            // Each name must be a festival or the term of its own date; one fixed name is accepted
            // without either lookup.
            assertTrue(FestivalHelper.getFestivals(item.date).contains(item.name) || term(item.date).equals(item.name)
                    || "清明节".equals(item.name));
        }
        View festivals = place(FestSolarWidget.class, R.layout.layout_fest_solar_widget);
        assertEquals(next.get(0).name, text(festivals, R.id.tv_first_name));
        assertEquals(next.get(2).name, text(festivals, R.id.tv_third_name));
        // Days from now to the first date: 0 gives the today text, and a festival five days out
        // gives the remaining-days text with 5.
        int gap = DateUtils.daysBetweenSafe(now, next.get(0).date);
        assertEquals(gap == 0 ? "今天" : "还有" + gap + "天", text(festivals, R.id.tv_first_gap));
    }

    @Test
    public void theScheduleWidgetListsTodaysThenLaterSchedulesThroughItsService() {
        insertSchedule("Dentist", today + 3 * DAY);
        insertSchedule("Standup", today);
        // The id is what getViewFor and the list service both key on.
        int id = widgets.createWidget(SchedulesWidget.class, R.layout.layout_schedule_widget);
        View view = widgets.getViewFor(id);
        assertEquals(DateUtils.formatChineseFullDate(System.currentTimeMillis()), text(view, R.id.tv_solar_date));
        assertEquals(CountdownRepository.getLunarDateText().toString(), text(view, R.id.tv_lunar_date));
        // Standup is inserted after Dentist yet listed first: rows are a header, today's
        // schedules, a second header, then later schedules with their date appended.
        assertEquals(Arrays.asList("今天", "Standup", "近期", "Dentist " + DateUtils.formatChineseFullDate(today + 3 * DAY)),
                rowTexts(id));
    }

    @Test
    public void theThemeChosenInTheConfigScreenIsTheOneTheWidgetShows() {
        insertSchedule("Standup", today);
        int one = widgets.createWidget(OneOneWidget.class, R.layout.layout_one_one_widget);
        // With no theme chosen the day number is black; option 2 turns it white.
        assertEquals(Color.BLACK, textColor(widgets.getViewFor(one), R.id.tv_day));
        configure(OneOneWidgetConfigActivity.class, one, R.id.rl_select2);
        assertEquals(Color.WHITE, textColor(widgets.getViewFor(one), R.id.tv_day));

        int two = widgets.createWidget(TwoOneWidget.class, R.layout.layout_two_one_widget);
        configure(TwoOneWidgetConfigActivity.class, two, R.id.rl_select4);
        // Option 4 on the two-by-one widget shows the divider line and turns the lunar text white.
        assertEquals(View.VISIBLE, widgets.getViewFor(two).findViewById(R.id.view_line).getVisibility());
        assertEquals(Color.WHITE, textColor(widgets.getViewFor(two), R.id.tv_lunar_date));

        int countdown = widgets.createWidget(CDDayWidget.class, R.layout.layout_cdday_widget);
        configure(CDDayWidgetConfigActivity.class, countdown, R.id.rl_select2);
        assertEquals(Color.WHITE, textColor(widgets.getViewFor(countdown), R.id.tv_day));
        int festivals = widgets.createWidget(FestSolarWidget.class, R.layout.layout_fest_solar_widget);
        configure(FestSolarWidgetConfigActivity.class, festivals, R.id.rl_select2);
        assertEquals(Color.WHITE, textColor(widgets.getViewFor(festivals), R.id.tv_first_name));

        // The schedule screen's preview rows and the widget's rows both follow the choice.
        int list = widgets.createWidget(SchedulesWidget.class, R.layout.layout_schedule_widget);
        // Before any choice, the first list row is drawn in the app's main color.
        assertEquals(app.getColor(R.color.cc_main_color), textColor(row(list, 0), R.id.tv_text));
        Activity screen = Robolectric.buildActivity(ScheduleWidgetConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, list)).setup().get();
        screen.findViewById(R.id.rl_select3).performClick();
        ListView preview = screen.findViewById(R.id.lv_schedule);
        // The preview list may still be empty after setup, so this polls up to 500 times, sleeping
        // 10 ms and idling the main looper each time, about five seconds in all.
        for (int i = 0; i < 500 && preview.getAdapter().getCount() == 0; i++) {
            idleAfter(10);
        }
        assertEquals("白底透明主题", text(screen.getWindow().getDecorView(), R.id.tv_theme_name));
        // Preview row 0 is the header, so the schedule title is at row 1.
        assertEquals(Color.BLACK, textColor(preview.getAdapter().getView(0, null, preview), R.id.tv_text));
        assertEquals("Standup", text(preview.getAdapter().getView(1, null, preview), R.id.tv_text));
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A newly built factory gives the new color, so the choice is stored under this widget id
        // rather than held by the screen.
        assertEquals(Color.BLACK, textColor(row(list, 0), R.id.tv_text));
    }

    @Test
    public void theRefreshButtonRebuildsTheWidget() {
        int two = widgets.createWidget(TwoOneWidget.class, R.layout.layout_two_one_widget);
        // Without a stored theme the divider line is hidden.
        assertEquals(View.GONE, widgets.getViewFor(two).findViewById(R.id.view_line).getVisibility());
        // Writes the theme straight into the theme store under "widget_" plus the id, skipping the
        // config screen, so only a rebuild can show it.
        MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + two, ScheduleMode.ALL_TRANS);
        // Clicks the refresh view inside the applied view; idling runs the work it posts before
        // the view is read again.
        widgets.getViewFor(two).findViewById(R.id.fl_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(two).findViewById(R.id.view_line).getVisibility());
    }

    /**
     * The refresh is the update broadcast AppWidgetManager sends, addressed to the provider with its
     * widget ids. (Robolectric hands an addressed broadcast to every receiver whose filter matches
     * too, so the provider's own update is checked where the widget is placed, not here.)
     */
    @Test
    public void aTickOnANewDayRefreshesTheWidgetsOnceThatDay() {
        int one = widgets.createWidget(OneOneWidget.class, R.layout.layout_one_one_widget);
        // Registering the provider as installed lets the tick handling find it and ask for its
        // widget ids.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, OneOneWidget.class);
        widgets.addInstalledProvider(info);
        // A last refresh one day back makes the first tick fall on a new day.
        MmkvHelper.putLongToDefault(AppConfig.Cache.lastRefreshWidgetDate, System.currentTimeMillis() - DAY);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> updates = updateBroadcasts();
        // Exactly one update broadcast, addressed to the provider and carrying the one placed id.
        assertEquals(1, updates.size());
        assertEquals(info.provider, updates.get(0).getComponent());
        assertArrayEquals(new int[]{one}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // A second tick on the same day must add no update broadcast, so the count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updateBroadcasts().size());
    }

    @Test
    public void placingAWidgetTurnsOnTheDaemonAtTheNextStart() {
        CCApp ccApp = (CCApp) app;
        // Sets the last update time one millisecond after the first install time so the two differ
        // when onCreate runs again.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.lastUpdateTime = info.firstInstallTime + 1;
        // The daemon flag starts off; only placing the widget may turn it on.
        assertFalse(MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.openDaemon, false));
        widgets.createWidget(CDDayWidget.class, R.layout.layout_cdday_widget);
        // Forgets the services started so far, so the next started service is the first one
        // onCreate starts.
        shadowOf(app).clearStartedServices();
        // Calling onCreate again stands in for the next start of the app.
        ccApp.onCreate();
        assertEquals(DaemonProtectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private View place(Class<? extends AppWidgetProvider> provider, int layout) {
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    /** Opens the widget's config screen as the launcher does, picks a theme and confirms. */
    private void configure(Class<? extends Activity> screen, int widgetId, int option) {
        // The intent carries the widget id the way a launcher's configure intent does.
        Activity activity = Robolectric.buildActivity(screen,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming must both report RESULT_OK and finish the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** The list rows the launcher gets from the widget's RemoteViewsService, as applied views. */
    private View row(int widgetId, int position) {
        // Each call builds a new service and factory, so rows reflect the current database and
        // theme; onCreate and onDataSetChanged run before getCount and getViewAt.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ScheduleWidgetListViewService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        factory.onCreate();
        factory.onDataSetChanged();
        // Past the last row this returns null, which ends the loop in rowTexts; with four rows,
        // position 4 gives null.
        return position < factory.getCount() ? factory.getViewAt(position).apply(app, new FrameLayout(app)) : null;
    }

    private List<String> rowTexts(int widgetId) {
        List<String> texts = new ArrayList<>();
        // Asks for the row at the current size of the list, so positions go 0, 1, 2 until a null
        // row.
        for (View row; (row = row(widgetId, texts.size())) != null; ) {
            View date = row.findViewById(R.id.tv_date);
            // A date is appended, after a space, only when the row has a date view and it is
            // visible.
            texts.add(text(row, R.id.tv_text) + (date != null && date.getVisibility() == View.VISIBLE ? " " + text(row, R.id.tv_date) : ""));
        }
        return texts;
    }

    private List<Intent> updateBroadcasts() {
        List<Intent> updates = new ArrayList<>();
        // Every sent broadcast is recorded, time ticks included, so only the widget update actions
        // are kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                updates.add(intent);
            }
        }
        return updates;
    }

    /**
     * The name LunarUtils.getFestival gives for the calendar date of day in the default zone, with
     * the month moved from 0-based to 1-based; the loop above needs it empty on days without one.
     */
    private static String term(long day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        return LunarUtils.getFestival(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int textColor(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Sleeps to give background work time, restores the interrupt flag if the sleep is cut short,
     * then runs whatever was posted to the main looper.
     */
    private static void idleAfter(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
