/*
 * Exercises three fortune screens against the ServerRule server, whose recorded calls pair each
 * request with the answer it got. Expected values are therefore read from those answers rather
 * than written into the test. PostedFortuneEvents collects the events posted after a fortune is
 * fetched. Date pickers are driven by dragging their year wheel and pressing tv_finish, or through
 * the picker's config listener read by reflection; pick wraps this for the compatibility screen.
 * The lot tests turn on the server ad configuration and step the looper by fixed durations so the
 * ad can reach its reward.
 */
package com.velsario.ifestarms.main;

import static com.velsario.ifestarms.TestSupport.drag;
import static com.drarorix.business.AdTestSupport.idle;
import static com.drarorix.business.AdTestSupport.idleFor;
import static com.drarorix.business.AdTestSupport.serverAdConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.event.PostedFortuneEvents;
import com.velsario.ifestarms.widget.RelationshipHexagonView;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ad.splash.render.DateUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.PickerConfig;
import standin.AdStandIn;

/**
 * J17 the fortune profile, J18 the daily lot, J19 couple compatibility, against the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneScreensTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Fills events.posted with each fortune event posted during a test.
     */
    @Rule
    public PostedFortuneEvents events = new PostedFortuneEvents();

    /** J17: name and birth date are required, a later date is refused, saving fetches that birthday's fortune. */
    @Test
    public void savedBirthdayFetchesItsFortune() {
        FortuneSettingActivity page = Robolectric.buildActivity(FortuneSettingActivity.class).setup().get();
        View next = page.findViewById(R.id.tv_next);
        // Empty fields are reported by toasts in order: the name first, then the birth date.
        next.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_name)).setText("李雷");
        next.performClick();
        assertEquals("请输入出生日期", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rl_birthday_day).performClick();
        TimePickerView picker = page.getDatePicker();
        // The picker's private config holds the listener that receives the selected date, so a
        // date can be handed to it directly.
        PickerConfig config = ReflectionHelpers.getField(picker, "config");
        // 86,400,000 ms is one day, so this selects tomorrow. It must be refused with a toast,
        // leaving the label empty and the stored birthday absent (read as -1).
        config.timeSelectListener.onTimeSelect(new Date(System.currentTimeMillis() + 86_400_000L), null);
        assertEquals("出生日期不能大于今天", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.tv_birthday_day));
        assertEquals(-1L, MmkvHelper.getLongFromDefaultOr("user_birthday_day", -1L));

        // Wheel 0 is the year wheel: dragging it by -1 picks a date one year back, which the year
        // check below confirms.
        drag(wheel(picker, 0), -1);
        picker.findViewById(R.id.tv_finish).performClick();
        long birthday = MmkvHelper.getLongFromDefaultOr("user_birthday_day", -1L);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, year(birthday));
        assertEquals(DateUtils.formatChineseFullDate(birthday), text(page, R.id.tv_birthday_day));

        // With both fields filled, next finishes the page, stores the name and triggers the
        // fortune request.
        next.performClick();
        assertTrue(page.isFinishing());
        assertEquals("李雷", MmkvHelper.getStringFromDefaultOr("user_name", ""));
        // The event is posted asynchronously; once it arrives, the server call has been recorded.
        ServerRule.await(() -> events.posted.size() == 1);
        JsonObject call = rule.server.calls("/api/horoscope/index").get(0);
        // The birthday is sent in ISO date form, and the indices in the posted event equal those
        // in the server's answer.
        assertEquals(DateUtils.formatIsoDate(birthday), call.getAsJsonObject("request").get("birthday").getAsString());
        JsonObject indices = call.getAsJsonObject("answer").getAsJsonObject("data")
                .getAsJsonObject("horoscope").getAsJsonObject("indices");
        assertEquals(indices.get("overall").getAsInt(), events.posted.get(0).data.indices.overall);
        assertEquals(indices.get("wealth").getAsInt(), events.posted.get(0).data.indices.wealth);
    }

    /** J18: the lot is drawn and flipped, its reading shows after the reward ad's reward, and again at once the same day. */
    @Test
    public void dailyLotShowsAfterTheRewardAndStaysForTheDay() {
        // Turns on the server ad configuration before the page reads it.
        serverAdConfig();
        CCMryqActivity page = Robolectric.buildActivity(CCMryqActivity.class).setup().get();
        // The page is ready once the people counter from the lottery call is shown.
        ServerRule.await(() -> text(page, R.id.tv_people).equals("1人已求签"));
        JsonObject lottery = rule.server.calls("/api/divination/lottery").get(0).getAsJsonObject("answer")
                .getAsJsonObject("data").getAsJsonObject("lottery");

        // Tapping the lot and waiting a second lets the draw and flip finish. The button then
        // offers the video, and the lot's grade is drawn vertically.
        page.findViewById(R.id.view_out1).performClick();
        idleFor(1000);
        assertEquals("看视频\n解签", text(page, R.id.tv_show_qian));
        assertEquals(grade(lottery.get("type").getAsInt()), vertical(page, R.id.tv_qian_info));

        // Right after the click the reading is still hidden; it appears once time is advanced by
        // AdStandIn.PLAY_MILLIS and the reward is granted.
        page.findViewById(R.id.fl_btn).performClick();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.ll_detail).getVisibility());
        idleFor(AdStandIn.PLAY_MILLIS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(lottery.get("desc").getAsString(), text(page, R.id.tv_desc));
        assertEquals(lottery.get("suggestion").getAsString(), text(page, R.id.tv_suggest));
        // The tag string is split on the full-width comma, and each part becomes one child of
        // ll_tag, so three parts give three children.
        assertEquals(lottery.get("tag").getAsString().split("，").length,
                ((LinearLayout) page.findViewById(R.id.ll_tag)).getChildCount());

        // A second page opened the same day shows the reading at once, hides the button and makes
        // no new lottery call.
        CCMryqActivity again = Robolectric.buildActivity(CCMryqActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.fl_btn).getVisibility());
        assertEquals(lottery.get("desc").getAsString(), text(again, R.id.tv_desc));
        assertEquals(1, rule.server.calls("/api/divination/lottery").size());
    }

    /** J18: without an ad to watch the lot stays closed, with the retry toast. */
    @Test
    public void dailyLotStaysClosedWhenTheRewardAdFails() {
        serverAdConfig();
        // KEY_NO_FILL makes the ad request come back without an ad.
        AdStandIn.store().putBoolean(AdStandIn.KEY_NO_FILL, true);
        CCMryqActivity page = Robolectric.buildActivity(CCMryqActivity.class).setup().get();
        ServerRule.await(() -> !text(page, R.id.tv_people).isEmpty());
        page.findViewById(R.id.fl_btn).performClick();
        idleFor(1000);
        // The retry toast appears after this second click on fl_btn; the reading stays hidden and
        // the button is still offered.
        page.findViewById(R.id.fl_btn).performClick();
        idle();
        assertEquals("请求失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_btn).getVisibility());
    }

    /** J19: both names and birthdays are required; the fate call's six scores fill the hexagon, and back returns to the input. */
    @Test
    public void compatibilityShowsTheScoresOfBothBirthdays() {
        CCYfcsActivity page = Robolectric.buildActivity(CCYfcsActivity.class).setup().get();
        View start = page.findViewById(R.id.tv_start);
        // The male name, the male birthday and the female birthday are checked in that order, and
        // no fate request is sent while any of them is missing.
        start.performClick();
        assertEquals("请输入男方姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_male_name)).setText("李雷");
        start.performClick();
        assertEquals("请输入男方出生日期", ShadowToast.getTextOfLatestToast());
        // Going one and two years back from today gives two different birthdays.
        long male = pick(page, R.id.tv_select_male_birthday, -1);
        ((EditText) page.findViewById(R.id.et_female_name)).setText("韩梅梅");
        start.performClick();
        assertEquals("请输入女方出生日期", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.calls("/api/horoscope/fate").isEmpty());
        long female = pick(page, R.id.tv_select_female_birthday, -2);

        start.performClick();
        // The detail panel becomes visible once the fate answer is shown.
        ServerRule.await(() -> page.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        JsonObject call = rule.server.calls("/api/horoscope/fate").get(0);
        assertEquals(DateUtils.formatIsoDate(male), call.getAsJsonObject("request").get("maleBirthday").getAsString());
        assertEquals(DateUtils.formatIsoDate(female), call.getAsJsonObject("request").get("femaleBirthday").getAsString());
        JsonObject answer = call.getAsJsonObject("answer").getAsJsonObject("data");
        JsonObject scores = answer.getAsJsonObject("scoreDetail");
        List<RelationshipHexagonView.HexagonItem> items = ReflectionHelpers.getField(page.findViewById(R.id.hexagonView), "items");
        // The six score keys in the order of the hexagon items: item i's percent must equal
        // scoreDetail[sides[i]].
        String[] sides = {"bond", "fun", "tacit", "grind", "intimacy", "spark"};
        assertEquals(6, items.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(sides[i], scores.get(sides[i]).getAsInt(), items.get(i).percent);
        }
        assertEquals(answer.get("summary").getAsString(), text(page, R.id.tv_summary));
        assertEquals(answer.get("comment").getAsString(), text(page, R.id.tv_comment));
        assertRows(page, R.id.ll_leiqu, answer.getAsJsonArray("pitfalls"));
        assertRows(page, R.id.ll_suggest, answer.getAsJsonArray("challenges"));

        // Back from the result returns to the input panel instead of finishing the activity.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_input).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_detail).getVisibility());
    }

    /** Opens the birthday picker of the label, moves it the given years back and finishes; returns the date picked. */
    private static long pick(CCYfcsActivity page, int label, int years) {
        // Opening the label shows the picker, and dragging the year wheel by years moves the date
        // that many years.
        page.findViewById(label).performClick();
        TimePickerView picker = page.getDatePicker();
        drag(wheel(picker, 0), years);
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
        assertFalse(text(page, label).isEmpty());
        // Reads the stored birthday for the side the label belongs to; its year must be this year
        // plus years, so -2 gives two years ago.
        Long picked = label == R.id.tv_select_male_birthday ? CCYfcsActivity.getMaleBirthday(page) : CCYfcsActivity.getFemaleBirthday(page);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + years, year(picked));
        return picked;
    }

    private static void assertRows(CCYfcsActivity page, int id, JsonArray texts) {
        LinearLayout rows = page.findViewById(id);
        // There is one row per array entry, and each row's tv_desc holds that entry's text, in
        // order.
        assertEquals(texts.size(), rows.getChildCount());
        for (int i = 0; i < texts.size(); i++) {
            assertEquals(texts.get(i).getAsString(), ((TextView) rows.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
        }
    }

    private static String grade(int type) {
        // Maps lot types 1 to 5 onto the five grades at index type - 1; any other type throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{"上上签", "上签", "中签", "下签", "下下签"}[type - 1];
    }

    /**
     * Gives the year of the instant in the default time zone.
     */
    private static int year(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String vertical(android.app.Activity page, int id) {
        // The grade view keeps its string in a private text field, which is read by reflection.
        return ReflectionHelpers.getField(page.findViewById(id), "text");
    }

    private static WheelView wheel(TimePickerView picker, int index) {
        // The wheels are the children of the picker's timepicker layout, with the year at index 0.
        return (WheelView) ((ViewGroup) picker.findViewById(R.id.timepicker)).getChildAt(index);
    }
}
