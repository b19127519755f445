/*
 * Builds display text for a length of time in two forms. The first is a countdown in days, hours,
 * minutes and seconds. The second is a calendar breakdown of a whole-day count into years and
 * months, total months, and weeks. Each of the four SpanNode builders links its variants into a
 * ring of nodes with distinct type codes and returns, through findNodeByType, the node whose type
 * matches the caller's selectNodeType, falling back to the ring's first node. buildCountdown puts
 * its countdown node in front of the ring that buildYearMonthDaySpan returns. Both of those
 * methods resize the passed TextView as they run, so its final size depends on which node is
 * selected. Zero units are left out of the text, and digit runs get TimeUnitSpan styling.
 */
package ad.splash.render;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Holds only static members. Every ring built here uses each type code at most once, and
 * findNodeByType relies on that to tell when its walk has come back around to the start.
 */
public class CountdownFormatter {

    /**
     * Type codes stored in SpanNode.type and compared with selectNodeType. The year, month, week
     * and today codes mark the calendar variants. UNIT_NONE marks the countdown node that
     * buildCountdown puts in front of them.
     */
    public static int UNIT_YEAR = 3;
    public static int UNIT_MONTH = 2;
    public static int UNIT_WEEK = 1;
    public static int UNIT_TODAY = 0;
    public static int UNIT_NONE = -1;
    /**
     * The node type a caller asks for when it wants the countdown text itself: buildCountdown's
     * own head is UNIT_NONE.
     */
    public static int DEFAULT_STYLE = UNIT_NONE;

    /**
     * Returns the node of expectedType by walking next links from head. The walk ends at a null
     * link, which means an open chain, or at the first node whose type equals head's, which in
     * these rings means the loop is back at head. In both cases, and whenever the type is absent,
     * head is returned. Example: for the ring TODAY, YEAR, MONTH, WEEK, asking for UNIT_WEEK
     * returns the fourth node, while UNIT_NONE visits all four, meets TODAY again and returns
     * head.
     */
    @Internal
    private static SpanNode findNodeByType(int expectedType, SpanNode head) {
        // The head is checked first, so a caller asking for the first node's own type never walks.
        if (head.type == expectedType) {
            return head;
        }

        // The head's type is remembered as the stop marker. A second node sharing it would end the
        // walk early and hide any nodes after it.
        int headType = head.type;
        SpanNode cursor = head;
        do {
            cursor = cursor.next;
            // An open chain, such as a lone node or one left unclosed when the calendar code
            // threw, ends here and falls back to head.
            if (cursor == null) {
                return head;
            }

            int nodeType = cursor.type;
            // In a one-node ring whose head points to itself, this test is true on the first step.
            if (nodeType == headType) {
                break;
            }

            if (nodeType == expectedType) {
                return cursor;
            }
        } while (true);
        return head;
    }

    /**
     * Builds the countdown node from displayDeltaMs. When showCalendar is set and the day count is
     * positive, the method splices that node in front of the calendar ring made from startMs,
     * endMs and deltaMs. The code treats deltaMs as a whole number of days, not milliseconds:
     * buildYearMonthDaySpan prints it before 天 and divides it by 7 for weeks. The TextView's text
     * is not set here; only its size changes.
     */
    public static SpanNode buildCountdown(TextView tvCountDown, long displayDeltaMs, long startMs, long endMs, long deltaMs, boolean showCalendar, int selectNodeType) {
        // The sign is dropped so that an end before the start still gives a positive day count,
        // which is what enables the calendar ring below.
        deltaMs = Math.abs(deltaMs);
        SpanNode head = new SpanNode();
        head.type = UNIT_NONE;
        // Splits the countdown by integer division and subtraction. Example: 93,784,000 ms is
        // 93,784 s, which gives 1 day with 7,384 s left, then 2 hours with 184 s left, then 3
        // minutes and 4 seconds.
        long deltaTotalSec = displayDeltaMs / 1000L;
        int daysInt = (int)(deltaTotalSec / 86400L);

        long deltaRemainAfterDays = deltaTotalSec - (daysInt * 24) * 3600L;
        int hoursInt = (int)(deltaRemainAfterDays / 3600L);

        long deltaRemainAfterHours = deltaRemainAfterDays - 3600L * hoursInt;
        int minutesInt = (int)(deltaRemainAfterHours / 60L);

        // Seconds are what is left after whole minutes, so for a non-negative input they always
        // fall between 0 and 59.
        int secondsInt = (int)(deltaRemainAfterHours - 60L * minutesInt);
        String daysString = String.valueOf(daysInt);
        String hoursString = String.valueOf(hoursInt);
        String minutesString = String.valueOf(minutesInt);
        String secondsString = String.valueOf(secondsInt);
        // These lengths fix every span offset below. Each unit character (天, 时, 分, 秒) is one char
        // long, so each number starts one past the end of the one before it.
        int daysLength = daysString.length();
        int hoursLength = hoursString.length();
        int minsLength = minutesString.length();
        int secondsLength = secondsString.length();

        SpannableString dayHhmmSpan;
        // The branch picks which units appear. A unit that comes out as zero is dropped, even
        // between two non-zero units, while seconds are shown in every branch.
        if (daysInt > 0) {
            if (hoursInt > 0) {
                // With days and hours but zero minutes, the minutes part is dropped. Example:
                // 90,005 s leaves 3,605 s after the day and 5 s after the hour, so the text is
                // 1天1时5秒.
                if (minutesInt <= 0) {
                    String daysHoursSeconds = daysString + "天" + hoursString + "时" + secondsString + "秒";
                    tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                    dayHhmmSpan = new SpannableString(daysHoursSeconds);
                    TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text
                    // is inserted at its edges. The day digits run from 0 to daysLength.
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, daysLength, 33);
                    dayTimeUnitSpan = new TimeUnitSpan(50, true);
                    // The hour digits start at daysLength + 1, just past the 天.
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, daysLength + 1, daysLength + 1 + hoursLength, 33);
                    dayTimeUnitSpan = new TimeUnitSpan(50, true);
                    // The seconds start after the hour digits and the 时 character, since the
                    // minutes part is absent in this branch.
                    int spanStart = daysLength + 1 + hoursLength + 1;
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, spanStart, spanStart + secondsLength, 33);
                    // Bold styling covers exactly the same digit ranges as the TimeUnitSpans; the
                    // unit characters keep their normal weight.
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, daysLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1, daysLength + 1 + hoursLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1 + hoursLength + 1, daysLength + 1 + hoursLength + 1 + secondsLength, 33);
                    head.text = dayHhmmSpan;
                } else {
                    // All four units are present, which gives the longest string. This is the only
                    // countdown branch that uses 24dip and TimeUnitSpan 30; the others use 30dip
                    // and 50.
                    String daysHoursMinutesSeconds = daysString + "天" + hoursString + "时" + minutesString + "分" + secondsString + "秒";
                    tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
                    dayHhmmSpan = new SpannableString(daysHoursMinutesSeconds);
                    TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(30, true);
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, daysLength, 33);
                    dayTimeUnitSpan = new TimeUnitSpan(30, true);
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, daysLength + 1, daysLength + 1 + hoursLength, 33);
                    dayTimeUnitSpan = new TimeUnitSpan(30, true);
                    // For 1天2时3分4秒, minutesStart is 1 + 1 + 1 + 1 = 4 and secondsStart is 4 + 1 +
                    // 1 = 6, which point at the 3 and the 4.
                    int minutesStart = daysLength + 1 + hoursLength + 1;
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, minutesStart, minutesStart + minsLength, 33);
                    dayTimeUnitSpan = new TimeUnitSpan(30, true);
                    int secondsStart = minutesStart + minsLength + 1;
                    dayHhmmSpan.setSpan(dayTimeUnitSpan, secondsStart, secondsStart + secondsLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, daysLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1, daysLength + 1 + hoursLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), minutesStart, minutesStart + minsLength, 33);
                    dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), secondsStart, secondsStart + secondsLength, 33);
                    head.text = dayHhmmSpan;
                }
            } else if (minutesInt > 0) {
                // Days and minutes with zero hours: the 时 part is left out, and the minutes start
                // right after 天.
                String daysMinutesSeconds = daysString + "天" + minutesString + "分" + secondsString + "秒";
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                dayHhmmSpan = new SpannableString(daysMinutesSeconds);
                TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, daysLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, daysLength + 1, daysLength + 1 + minsLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, daysLength + 1 + minsLength + 1, daysLength + 1 + minsLength + 1 + secondsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, daysLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1, daysLength + 1 + minsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1 + minsLength + 1, daysLength + 1 + minsLength + 1 + secondsLength, 33);
                head.text = dayHhmmSpan;
            } else {
                // Only days and seconds are non-zero, so the seconds digits begin just past 天.
                String daysInsertString = daysString + "天" + secondsString + "秒";
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                dayHhmmSpan = new SpannableString(daysInsertString);
                TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, daysLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, daysLength + 1, daysLength + 1 + secondsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, daysLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), daysLength + 1, daysLength + 1 + secondsLength, 33);
                head.text = dayHhmmSpan;
            }
        } else if (hoursInt > 0) {
            if (minutesInt > 0) {
                String hoursMinutesSeconds = hoursString + "时" + minutesString + "分" + secondsString + "秒";
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                dayHhmmSpan = new SpannableString(hoursMinutesSeconds);
                TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, hoursLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, hoursLength + 1, hoursLength + 1 + minsLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, hoursLength + 1 + minsLength + 1, hoursLength + 1 + minsLength + 1 + secondsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, hoursLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), hoursLength + 1, hoursLength + 1 + minsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), hoursLength + 1 + minsLength + 1, hoursLength + 1 + minsLength + 1 + secondsLength, 33);
                head.text = dayHhmmSpan;
            } else {
                // Hours with zero minutes: the 分 part is dropped, and the seconds follow 时
                // directly.
                String hoursSecondsString = hoursString + "时" + secondsString + "秒";
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                dayHhmmSpan = new SpannableString(hoursSecondsString);
                TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, hoursLength, 33);
                dayTimeUnitSpan = new TimeUnitSpan(50, true);
                dayHhmmSpan.setSpan(dayTimeUnitSpan, hoursLength + 1, hoursLength + 1 + secondsLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, hoursLength, 33);
                dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), hoursLength + 1, hoursLength + 1 + secondsLength, 33);
                head.text = dayHhmmSpan;
            }
        } else if (minutesInt > 0) {
            // Under one hour, only minutes and seconds are shown.
            String minutesSecondsString = minutesString + "分" + secondsString + "秒";
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            dayHhmmSpan = new SpannableString(minutesSecondsString);
            TimeUnitSpan dayTimeUnitSpan = new TimeUnitSpan(50, true);
            dayHhmmSpan.setSpan(dayTimeUnitSpan, 0, minsLength, 33);
            dayTimeUnitSpan = new TimeUnitSpan(50, true);
            dayHhmmSpan.setSpan(dayTimeUnitSpan, minsLength + 1, minsLength + 1 + secondsLength, 33);
            dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, minsLength, 33);
            dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), minsLength + 1, minsLength + 1 + secondsLength, 33);
            head.text = dayHhmmSpan;
        } else {
            // Reached when days, hours and minutes are all zero or less, which includes a zero or
            // negative displayDeltaMs. Only the seconds part is shown.
            String secondStrSpan = secondsString + "秒";
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            dayHhmmSpan = new SpannableString(secondStrSpan);
            TimeUnitSpan timeUnitSpan = new TimeUnitSpan(50, true);
            dayHhmmSpan.setSpan(timeUnitSpan, 0, secondsLength, 33);
            dayHhmmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, secondsLength, 33);
            head.text = dayHhmmSpan;
        }

        // The calendar ring is attached only for a positive day count. Otherwise head keeps a null
        // next link and stands alone.
        if (showCalendar && deltaMs > 0L) {

            // Captured in pixels before buildYearMonthDaySpan changes the size in sp, so it can be
            // put back below.
            float countdownTextSize = tvCountDown.getTextSize();
            // The returned node is the selected calendar variant, not necessarily that ring's
            // first node, so the splice starts from it and the selected node directly follows
            // head.
            SpanNode tail = buildYearMonthDaySpan(tvCountDown, startMs, endMs, deltaMs, selectNodeType);
            int tailType = tail.type;
            head.next = tail;

            // Walks forward from the selected node to the last node before it and points that node
            // at head. Example: for the ring TODAY, YEAR, MONTH, WEEK with UNIT_MONTH selected,
            // the walk ends at YEAR, giving NONE, MONTH, WEEK, TODAY, YEAR and back to NONE.
            if (tail.next != null) {
                SpanNode cursor = tail;
                do {
                    tail = cursor.next;
                    // The walk stops at a null link or on coming back to the selected node's type.
                    // Either way cursor is left on the node that will point to head.
                    if (tail == null || tail.type == tailType) {
                        break;
                    }

                    cursor = tail;
                } while (true);
                cursor.next = head;
            } else {
                // A calendar node with no next link, which happens when the calendar code threw
                // before linking, becomes a two-node ring with head.
                tail.next = head;
            }

            // When the countdown node is the one shown, its own text size is put back.
            if (findNodeByType(selectNodeType, head) == head) {
                // COMPLEX_UNIT_PX matches the pixel value that getTextSize returned, so the
                // countdown's size is restored exactly.
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            }
        }

        // Without the calendar ring head.next is null, so any selectNodeType yields head. With the
        // ring, the walk stops when it meets UNIT_NONE again at head.
        return findNodeByType(selectNodeType, head);
    }

    /**
     * 年月日分离显示
     * @param tvCountDown 用于设置字体显示等
     * @param beginMs 开始时间
     * @param endMs 结束时间
     * @param deltaMs 开始时间与结束时间相差的天数
     * @param selectNodeType 要显示的鏈表節點類型
     * @return 类型匹配的节点，没有则为 head
     */
    public static SpanNode buildYearMonthDaySpan(TextView tvCountDown, long beginMs, long endMs, long deltaMs, int selectNodeType) {
        SpanNode head = new SpanNode();
        // The day-count node is this ring's first node and the fallback for any lookup; every
        // other node links back to it.
        head.type = UNIT_TODAY;

        SpannableString daysSpan;
        // A zero count shows 今天 at 50sp. The span end of 2 is that string's length.
        if (deltaMs == 0L) {
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f);
            daysSpan = new SpannableString("今天");
            daysSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 33);
            daysSpan.setSpan(new TimeUnitSpan(50, true), 0, 2, 33);
            head.text = daysSpan;
        } else {
            // Otherwise the day count is shown, for example 45天, at 30sp with TimeUnitSpan 75 and
            // bold on the digits only.
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
            daysSpan = new SpannableString(deltaMs + "天");
            int daysDeltaLength = String.valueOf(deltaMs).length();
            daysSpan.setSpan(new TimeUnitSpan(75, true), 0, daysDeltaLength, 33);
            daysSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, daysDeltaLength, 33);
            head.text = daysSpan;
        }

        // A zero count returns at once with head.next null, so there is no variant to select.
        if (deltaMs == 0L) {
            return head;
        } else {
            try {
                // Both calendars are read in the default time zone, so the year, month and day
                // fields used below are local calendar fields.
                Calendar calendarBegin = calendarFromMillis(beginMs);
                Calendar calendarEnd = calendarFromMillis(endMs);

                // Counts whole years and months between the two calendars, borrowing when the
                // end's month or day comes before the start's. Example: begin in month index 10 on
                // day 20 and end in month index 2 on day 5 of the next year. That gives 1 year and
                // -8 months; the month check turns it into 0 years and 4 months, and the day check
                // lowers that to 3.
                int yearsBetweenMonths = calendarEnd.get(Calendar.YEAR) - calendarBegin.get(Calendar.YEAR);
                int monthBetweenMonths = calendarEnd.get(Calendar.MONTH) - calendarBegin.get(Calendar.MONTH);

                // The same month with a later start day also borrows a year: 0 months become 12,
                // then 11 after the day check.
                if (calendarBegin.get(Calendar.MONTH) > calendarEnd.get(Calendar.MONTH)
                        || calendarBegin.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH) &&
                        calendarBegin.get(Calendar.DAY_OF_MONTH) > calendarEnd.get(Calendar.DAY_OF_MONTH)) {
                    --yearsBetweenMonths;
                    monthBetweenMonths += 12;
                }

                // A start day later than the end day means the last month is not complete, so it
                // is not counted.
                if (calendarBegin.get(Calendar.DAY_OF_MONTH) > calendarEnd.get(Calendar.DAY_OF_MONTH)) {
                    --monthBetweenMonths;
                }

                // totalMonths is the full month count. The start is moved forward by that many
                // months, and the remaining gap to the end is measured with
                // CalendarUtils.daysBetween and taken as an absolute value.
                int totalMonths = yearsBetweenMonths * 12 + monthBetweenMonths;
                calendarBegin.add(Calendar.MONTH, totalMonths);
                long daysData = Math.abs(CalendarUtils.daysBetween(calendarBegin, calendarEnd));

                // Lengths of the digit runs, used for span offsets in which each unit character
                // adds one.
                int yearsBetweenTimeSpanLength = String.valueOf(yearsBetweenMonths).length();
                int monthBetweenMonthsLength = String.valueOf(monthBetweenMonths).length();
                int daysDataLength = String.valueOf(daysData).length();

                SpannableString yearsDayMonthSpan;
                // Every calendar variant below is shown at 30sp.
                tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);

                // Ring for a year or more: today, then the year node, then the total-months node,
                // then weeks when there are at least 7 days, then back to today.
                if(yearsBetweenMonths > 0){

                    // Non-zero leftover months give the year, month and day form, for example
                    // 1年2月3天.
                    if(monthBetweenMonths > 0){
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + monthBetweenMonths + "月" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(50, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, 0, yearsBetweenTimeSpanLength, 33);
                        timeUnitSpan = new TimeUnitSpan(50, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength, 33);
                        timeUnitSpan = new TimeUnitSpan(50, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1+ daysDataLength, 33);
                        yearsDayMonthSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, yearsBetweenTimeSpanLength, 33);
                        yearsDayMonthSpan.setSpan(new StyleSpan(Typeface.BOLD), yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength, 33);
                        yearsDayMonthSpan.setSpan(new StyleSpan(Typeface.BOLD), yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1 + daysDataLength, 33);
                    }else{
                        // Zero leftover months drop the 月 part, for example 1年3天.
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(50, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, 0, yearsBetweenTimeSpanLength, 33);
                        timeUnitSpan = new TimeUnitSpan(50, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + daysDataLength, 33);
                        yearsDayMonthSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, yearsBetweenTimeSpanLength, 33);
                        yearsDayMonthSpan.setSpan(new StyleSpan(Typeface.BOLD), yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + daysDataLength, 33);
                    }

                    SpanNode yearsNode = new SpanNode();
                    yearsNode.type = UNIT_YEAR;
                    yearsNode.text = yearsDayMonthSpan;
                    head.next = yearsNode;

                    // The month node shows totalMonths, so years are folded into months: 1 year
                    // and 2 months reads as 14月.
                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    String monthStringsSpan = monthStringInsert + "月" + daysData + "天";
                    SpannableString monthHourSecondSpan = new SpannableString(monthStringsSpan);

                    TimeUnitSpan monthSpan;
                    monthSpan = new TimeUnitSpan(50, true);
                    monthHourSecondSpan.setSpan(monthSpan, 0, monthStringInsert.length(), 33);
                    monthSpan = new TimeUnitSpan(50, true);
                    monthHourSecondSpan.setSpan(monthSpan, monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthHourSecondSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, monthStringInsert.length(), 33);
                    monthHourSecondSpan.setSpan(new StyleSpan(Typeface.BOLD), monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthsNode.text = monthHourSecondSpan;
                    yearsNode.next = monthsNode;

                    // Weeks come from the plain day count, not the calendar fields: 45 days is
                    // 6周3天. Under 7 days there is no week node, and the ring closes at the month
                    // node.
                    if (deltaMs >= 7L) {
                        SpanNode weeksNode = new SpanNode();
                        weeksNode.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weeksDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weeksSpan = new SpannableString(weeksDaysInsertString);
                        TimeUnitSpan weekTimeUnitSpan;
                        weekTimeUnitSpan = new TimeUnitSpan(50, true);
                        weeksSpan.setSpan(weekTimeUnitSpan, 0, weekSpanInsert.length(), 33);
                        weekTimeUnitSpan = new TimeUnitSpan(50, true);
                        weeksSpan.setSpan(weekTimeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weeksSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, weekSpanInsert.length(), 33);
                        weeksSpan.setSpan(new StyleSpan(Typeface.BOLD), weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weeksNode.text = weeksSpan;
                        monthsNode.next = weeksNode;
                        // Closing the ring back to head lets findNodeByType stop when it meets
                        // UNIT_TODAY again.
                        weeksNode.next = head;
                    } else {
                        monthsNode.next = head;
                    }

                } else if(monthBetweenMonths > 0){
                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    String monthStringsSpan = monthStringInsert + "月" + daysData + "天";
                    SpannableString monthHourSecondSpan = new SpannableString(monthStringsSpan);
                    TimeUnitSpan monthSpan;
                    monthSpan = new TimeUnitSpan(50, true);
                    monthHourSecondSpan.setSpan(monthSpan, 0, monthStringInsert.length(), 33);
                    monthSpan = new TimeUnitSpan(50, true);
                    monthHourSecondSpan.setSpan(monthSpan, monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthHourSecondSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, monthStringInsert.length(), 33);
                    monthHourSecondSpan.setSpan(new StyleSpan(Typeface.BOLD), monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthsNode.text = monthHourSecondSpan;
                    head.next = monthsNode;

                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weekDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weekDaysSpan = new SpannableString(weekDaysInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(50, true);
                        weekDaysSpan.setSpan(timeUnitSpan, 0, weekSpanInsert.length(), 33);
                        timeUnitSpan = new TimeUnitSpan(50, true);
                        weekDaysSpan.setSpan(timeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekDaysSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, weekSpanInsert.length(), 33);
                        weekDaysSpan.setSpan(new StyleSpan(Typeface.BOLD), weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekNodes.text = weekDaysSpan;
                        monthsNode.next = weekNodes;
                        weekNodes.next = head;
                    }else{
                        monthsNode.next = head;
                    }

                }else{
                    // Under one month, the ring has only the week node. For fewer than 7 days it
                    // is a one-node ring in which head points to itself, and findNodeByType stops
                    // on its first step.
                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weekDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weekDaysSpan = new SpannableString(weekDaysInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(50, true);
                        weekDaysSpan.setSpan(timeUnitSpan, 0, weekSpanInsert.length(), 33);
                        timeUnitSpan = new TimeUnitSpan(50, true);
                        weekDaysSpan.setSpan(timeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekDaysSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, weekSpanInsert.length(), 33);
                        weekDaysSpan.setSpan(new StyleSpan(Typeface.BOLD), weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekNodes.text = weekDaysSpan;
                        head.next = weekNodes;
                        weekNodes.next = head;
                    } else {
                        head.next = head;
                    }
                }

                return findNodeByType(selectNodeType, head);
            } catch (Exception e) {
                return findNodeByType(selectNodeType, head);
            }
        }
    }

    /**
     * 整条链，数字部分放大显示
     */
    public static SpanNode buildStyledDateText(long beginMs, long endMs, long deltaMs, int selectNodeType) {
        // Same breakdown and ring shape as buildYearMonthDaySpan, but without a TextView, so no
        // sizes change and nothing is bold. The head's digits get TimeUnitSpan 40 and
        // LetterSpacingSpan, and every other digit run gets TimeUnitSpan 25.
        SpanNode head = new SpanNode();
        head.type = UNIT_TODAY;
        if (deltaMs == 0L) {
            // The 今天 text carries no spans, and a zero count returns this node alone.
            head.text = new SpannableString("今天");
        } else {
            // A space separates the count from 天 here, so the digits still span 0 to
            // daysDeltaLength and the unit starts two characters later.
            SpannableString daysSpan = new SpannableString(deltaMs + " 天");
            int daysDeltaLength = String.valueOf(deltaMs).length();
            daysSpan.setSpan(new TimeUnitSpan(40, true), 0, daysDeltaLength, 33);
            daysSpan.setSpan(new LetterSpacingSpan(-0.04), 0, daysDeltaLength, 33);
            head.text = daysSpan;
        }

        if (deltaMs == 0L) {
            return head;
        }else {
            try {
                Calendar calendarBegin = calendarFromMillis(beginMs);
                Calendar calendarEnd = calendarFromMillis(endMs);

                int yearsBetweenMonths = calendarEnd.get(Calendar.YEAR) - calendarBegin.get(Calendar.YEAR);
                int monthBetweenMonths = calendarEnd.get(Calendar.MONTH) - calendarBegin.get(Calendar.MONTH);

                // Calendar.DATE is the same field as DAY_OF_MONTH, so these borrows give the same
                // years and months as in buildYearMonthDaySpan.
                if (calendarBegin.get(Calendar.MONTH) > calendarEnd.get(Calendar.MONTH)
                        || calendarBegin.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH) && calendarBegin.get(Calendar.DATE) > calendarEnd.get(Calendar.DATE)) {
                    --yearsBetweenMonths;
                    monthBetweenMonths += 12;
                }

                if (calendarBegin.get(Calendar.DATE) > calendarEnd.get(Calendar.DATE)) {
                    --monthBetweenMonths;
                }

                int totalMonths = yearsBetweenMonths * 12 + monthBetweenMonths;
                // As above, only the leftover day gap is measured after the start has been moved
                // forward by the full month count.
                calendarBegin.add(Calendar.MONTH, totalMonths);
                long daysData = Math.abs(CalendarUtils.daysBetween(calendarBegin, calendarEnd));

                int yearsBetweenTimeSpanLength = String.valueOf(yearsBetweenMonths).length();
                int monthBetweenMonthsLength = String.valueOf(monthBetweenMonths).length();
                int daysDataLength = String.valueOf(daysData).length();

                SpannableString yearsDayMonthSpan;

                // Builds the year, month-total and week nodes in that order, each closing back to
                // head, with only TimeUnitSpan 25 on their digit runs.
                if (yearsBetweenMonths > 0) {
                    if (monthBetweenMonths > 0) {
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + monthBetweenMonths + "月" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                        TimeUnitSpan timeUnitSpan;
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, 0, yearsBetweenTimeSpanLength, 33);
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength, 33);
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1, yearsBetweenTimeSpanLength + 1 + monthBetweenMonthsLength + 1 + daysDataLength, 33);
                    } else {
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(25, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, 0, yearsBetweenTimeSpanLength, 33);
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        yearsDayMonthSpan.setSpan(timeUnitSpan, yearsBetweenTimeSpanLength + 1, yearsBetweenTimeSpanLength + 1 + daysDataLength, 33);
                    }

                    SpanNode yearsNode = new SpanNode();
                    yearsNode.type = UNIT_YEAR;
                    yearsNode.text = yearsDayMonthSpan;
                    head.next = yearsNode;

                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    String monthStringsSpan = monthStringInsert + "月" + daysData + "天";
                    SpannableString monthHourSecondSpan = new SpannableString(monthStringsSpan);

                    TimeUnitSpan monthSpan;
                    monthSpan = new TimeUnitSpan(25, true);
                    monthHourSecondSpan.setSpan(monthSpan, 0, monthStringInsert.length(), 33);
                    monthSpan = new TimeUnitSpan(25, true);
                    monthHourSecondSpan.setSpan(monthSpan, monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthsNode.text = monthHourSecondSpan;
                    yearsNode.next = monthsNode;

                    // The week node uses the day count directly: 20 days gives 2周6天.
                    if (deltaMs >= 7L) {
                        SpanNode weeksNode = new SpanNode();
                        weeksNode.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weeksDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weeksSpan = new SpannableString(weeksDaysInsertString);
                        TimeUnitSpan weekTimeUnitSpan = new TimeUnitSpan(25, true);
                        weeksSpan.setSpan(weekTimeUnitSpan, 0, weekSpanInsert.length(), 33);
                        weekTimeUnitSpan = new TimeUnitSpan(25, true);
                        weeksSpan.setSpan(weekTimeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weeksNode.text = weeksSpan;
                        monthsNode.next = weeksNode;
                        weeksNode.next = head;
                    } else {
                        monthsNode.next = head;
                    }

                } else if (monthBetweenMonths > 0) {
                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    String monthStringsSpan = monthStringInsert + "月" + daysData + "天";
                    SpannableString monthHourSecondSpan = new SpannableString(monthStringsSpan);
                    TimeUnitSpan monthSpan;
                    monthSpan = new TimeUnitSpan(25, true);
                    monthHourSecondSpan.setSpan(monthSpan, 0, monthStringInsert.length(), 33);
                    monthSpan = new TimeUnitSpan(25, true);
                    monthHourSecondSpan.setSpan(monthSpan, monthStringInsert.length() + 1, monthStringInsert.length() + 1 + daysDataLength, 33);
                    monthsNode.text = monthHourSecondSpan;
                    head.next = monthsNode;

                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weekDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weekDaysSpan = new SpannableString(weekDaysInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(25, true);
                        weekDaysSpan.setSpan(timeUnitSpan, 0, weekSpanInsert.length(), 33);
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        weekDaysSpan.setSpan(timeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekNodes.text = weekDaysSpan;
                        monthsNode.next = weekNodes;
                        weekNodes.next = head;
                    } else {
                        monthsNode.next = head;
                    }

                } else {
                    // Under one month, the result is a week node or a head that points to itself.
                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        String weekDaysInsertString = weekSpanInsert + "周" + daysSpanInsert + "天";
                        SpannableString weekDaysSpan = new SpannableString(weekDaysInsertString);
                        TimeUnitSpan timeUnitSpan = new TimeUnitSpan(25, true);
                        weekDaysSpan.setSpan(timeUnitSpan, 0, weekSpanInsert.length(), 33);
                        timeUnitSpan = new TimeUnitSpan(25, true);
                        weekDaysSpan.setSpan(timeUnitSpan, weekSpanInsert.length() + 1, weekSpanInsert.length() + 1 + daysSpanInsert.length(), 33);
                        weekNodes.text = weekDaysSpan;
                        head.next = weekNodes;
                        weekNodes.next = head;
                    } else {
                        head.next = head;
                    }
                }

                return findNodeByType(selectNodeType, head);
            } catch (Exception e) {
                // On an exception the lookup runs over the partial chain, and head is the
                // fallback.
                return findNodeByType(selectNodeType, head);
            }
        }
    }

    /**
     * 整条链，年月一起显示
     */
    public static SpanNode buildPlainDateText(long beginMs, long endMs, long deltaMs, int selectNodeType) {
        // The same breakdown and ring a third time. Only the head's digits are styled, with
        // TimeUnitSpan 30 and letter spacing; every other node is plain text with no spans.
        SpanNode head = new SpanNode();
        head.type = UNIT_TODAY;
        if (deltaMs == 0L) {
            head.text = new SpannableString("今天");
        } else {
            SpannableString daysSpan = new SpannableString(deltaMs + " 天");
            int daysDeltaLength = String.valueOf(deltaMs).length();
            daysSpan.setSpan(new TimeUnitSpan(30, true), 0, daysDeltaLength, 33);
            daysSpan.setSpan(new LetterSpacingSpan(-0.04), 0, daysDeltaLength, 33);
            head.text = daysSpan;
        }

        if (deltaMs == 0L) {
            return head;
        }else {
            try {
                Calendar calendarBegin = calendarFromMillis(beginMs);
                Calendar calendarEnd = calendarFromMillis(endMs);

                int yearsBetweenMonths = calendarEnd.get(Calendar.YEAR) - calendarBegin.get(Calendar.YEAR);
                int monthBetweenMonths = calendarEnd.get(Calendar.MONTH) - calendarBegin.get(Calendar.MONTH);

                if (calendarBegin.get(Calendar.MONTH) > calendarEnd.get(Calendar.MONTH)
                        || calendarBegin.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH) && calendarBegin.get(Calendar.DATE) > calendarEnd.get(Calendar.DATE)) {
                    --yearsBetweenMonths;
                    monthBetweenMonths += 12;
                }

                if (calendarBegin.get(Calendar.DATE) > calendarEnd.get(Calendar.DATE)) {
                    --monthBetweenMonths;
                }

                // The total-month count and the leftover days feed the month node, for example
                // 14月3天.
                int totalMonths = yearsBetweenMonths * 12 + monthBetweenMonths;
                calendarBegin.add(Calendar.MONTH, totalMonths);
                long daysData = Math.abs(CalendarUtils.daysBetween(calendarBegin, calendarEnd));

                SpannableString yearsDayMonthSpan;

                // Year node text is 1年2月3天, or 1年3天 when there are no leftover months, followed by
                // the month and week nodes.
                if (yearsBetweenMonths > 0) {
                    if (monthBetweenMonths > 0) {
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + monthBetweenMonths + "月" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                    } else {
                        String yearsDaysMonthInsertString = yearsBetweenMonths + "年" + daysData + "天";
                        yearsDayMonthSpan = new SpannableString(yearsDaysMonthInsertString);
                    }

                    SpanNode yearsNode = new SpanNode();
                    yearsNode.type = UNIT_YEAR;
                    yearsNode.text = yearsDayMonthSpan;
                    head.next = yearsNode;

                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    monthsNode.text = new SpannableString(monthStringInsert + "月" + daysData + "天");
                    yearsNode.next = monthsNode;

                    if (deltaMs >= 7L) {
                        SpanNode weeksNode = new SpanNode();
                        weeksNode.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        weeksNode.text = new SpannableString(weekSpanInsert + "周" + daysSpanInsert + "天");
                        monthsNode.next = weeksNode;
                        weeksNode.next = head;
                    } else {
                        monthsNode.next = head;
                    }

                } else if (monthBetweenMonths > 0) {
                    SpanNode monthsNode = new SpanNode();
                    monthsNode.type = UNIT_MONTH;
                    String monthStringInsert = String.valueOf(totalMonths);
                    monthsNode.text = new SpannableString(monthStringInsert + "月" + daysData + "天");
                    head.next = monthsNode;

                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        weekNodes.text = new SpannableString(weekSpanInsert + "周" + daysSpanInsert + "天");
                        monthsNode.next = weekNodes;
                        weekNodes.next = head;
                    } else {
                        monthsNode.next = head;
                    }

                } else {
                    // Fewer than 7 days with no whole month leaves a one-node ring on head.
                    if (deltaMs >= 7L) {
                        SpanNode weekNodes = new SpanNode();
                        weekNodes.type = UNIT_WEEK;
                        String weekSpanInsert = String.valueOf(deltaMs / 7L);
                        String daysSpanInsert = String.valueOf(deltaMs % 7L);
                        weekNodes.text = new SpannableString(weekSpanInsert + "周" + daysSpanInsert + "天");
                        head.next = weekNodes;
                        weekNodes.next = head;
                    } else {
                        head.next = head;
                    }
                }

                return findNodeByType(selectNodeType, head);
            } catch (Exception e) {
                // On an exception the lookup falls back to head over whatever was linked before
                // the throw.
                return findNodeByType(selectNodeType, head);
            }
        }
    }

    /**
     * Formats the same day, hour, minute and second split as buildCountdown and leaves out zero
     * units in the same way, keeping seconds. It returns Spanned text with no size changes or
     * spans. The strings contain no tags, so Html.fromHtml only wraps them as Spanned.
     */
    public static Spanned formatCountdownHtml(long deltaMillis) {
        // Example: 3,661,000 ms is 3,661 s, which is 0 days, 1 hour, 1 minute and 1 second, shown
        // as 1时1分1秒.
        long totalSeconds = deltaMillis / 1000L;

        int days = (int)(totalSeconds / 86400L);
        long deltaRemainAfterDays = totalSeconds - (days * 24) * 3600L;

        int hours = (int)(deltaRemainAfterDays / 3600L);
        long deltaRemainAfterHours = deltaRemainAfterDays - 3600L * hours;

        int minutes = (int)(deltaRemainAfterHours / 60L);
        int seconds = (int)(deltaRemainAfterHours - 60L * minutes);

        String hoursText;
        String minutesText;
        String secondsText;
        String daysText;

        daysText = String.valueOf(days);
        hoursText = String.valueOf(hours);
        minutesText = String.valueOf(minutes);
        secondsText = String.valueOf(seconds);

        Spanned spannedString;

        // The branch order matches buildCountdown's, so both methods produce the same characters
        // for the same input.
        if (days > 0) {
            if (hours > 0) {
                if (minutes > 0) {
                    spannedString = Html.fromHtml(daysText + "天" + hoursText + "时" + minutesText + "分" + secondsText + "秒");
                } else {
                    spannedString = Html.fromHtml(daysText + "天" + hoursText + "时" + secondsText + "秒");
                }
            } else if (minutes > 0) {
                spannedString = Html.fromHtml(daysText + "天" + minutesText + "分" + secondsText + "秒");
            } else {
                spannedString = Html.fromHtml(daysText + "天" + secondsText + "秒");
            }
        } else if (hours > 0) {
            if (minutes > 0) {
                spannedString = Html.fromHtml(hoursText + "时" + minutesText + "分" + secondsText + "秒");
            } else {
                spannedString = Html.fromHtml(hoursText + "时" + secondsText + "秒");
            }
        } else if (minutes > 0) {
            spannedString = Html.fromHtml(minutesText + "分" + secondsText + "秒");
        } else {
            spannedString = Html.fromHtml(secondsText + "秒");
        }

        return spannedString;
    }

    /**
     * Calendar.getInstance with a locale uses the default time zone, so the fields read from the
     * result are local to that zone. Locale.CHINA only sets locale-dependent rules such as the
     * first day of the week.
     */
    public static Calendar calendarFromMillis(long beginMs) {
        Calendar calendarBegin = Calendar.getInstance(Locale.CHINA);
        calendarBegin.setTimeInMillis(beginMs);
        return calendarBegin;
    }
}
