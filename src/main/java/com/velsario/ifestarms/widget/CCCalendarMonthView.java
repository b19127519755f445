/*
 * Draws one day cell of a month grid at a time. Possible layers are a tinted rounded background
 * when the day's almanac entry contains the item chosen in CCZJRFragment, a filled or outlined
 * rounded rectangle for today or the selected day, the day number, and the lunar label. Above
 * those it can add a 班/休 badge or a today marker, a dot when the day's scheme JSON lists tasks,
 * and a physiology icon. prepareDraw refreshes the category list and the physiology-home flag from
 * stored settings, and drawDayCell reads that flag. The paints are fields shared by every cell, so
 * drawDayCell sets each colour and text size it uses again on every call.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.main.fragment.CCZJRFragment;
import com.velsario.ifestarms.model.CalendarScheme;
import com.velsario.ifestarms.model.CategoryList;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.MonthView;

import ad.splash.render.FontHelper;
import ad.splash.render.DateUtils;
import ad.splash.render.JsonStore;
import ad.splash.render.PhysiologyUtils;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.AlmanacDao;
import ad.splash.render.ResourceUtils;
import ad.splash.render.DensityUtils;
import ad.splash.render.MmkvHelper;

import java.util.List;

public class CCCalendarMonthView extends MonthView {

    private Paint selectedFillPaint; // 选中的背景圆
    private Paint strokePaint; // 圆圈
    private Paint schemeDotPaint; // 时间点

    private Paint weekendPaint; // 日期周末红色
    private Paint weekendDimPaint; // 非当月日期
    private Paint fillPaint;
    private Paint workTextPaint; // 模式文本
    private Paint suitableBgPaint; // 宜的背景
    private Paint todayTextPaint; // 今文本
    private Paint workCirclePaint; // 模式圆
    private List<CategoryList> categoryList;// 分类列表
    private boolean showPhysiologyHome;

    public float dayTextOffset;
    public float lunarOffset;

    private Bitmap yjqBitmap; // 易激期图标
    private Bitmap plrBitmap; // 排卵日图标
    private Bitmap plqBitmap; // 排卵期图标

    private int dpUnit;

    public CCCalendarMonthView(Context context) {
        super(context);
        selectedFillPaint = new Paint();
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // Field initializers run right after super() and before this body, so dotRadius already
        // holds its 2sp pixel value here. The ring drawn for a selected day is therefore 2sp
        // thick.
        strokePaint.setStrokeWidth(dotRadius);
        strokePaint.setStyle(Paint.Style.STROKE);

        schemeDotPaint = new Paint();
        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        weekendPaint = new Paint();
        weekendPaint.setAntiAlias(true);
        weekendPaint.setStyle(Paint.Style.FILL);
        weekendPaint.setTextAlign(Paint.Align.CENTER);
        weekendPaint.setFakeBoldText(true);
        // Weekend day numbers use a 22dp text size with fake bold, both current-month and
        // out-of-month variants.
        weekendPaint.setTextSize(toPx(getContext(), 22));

        // A null typeface leaves the default font on every paint. When it loads, the same font is
        // applied to the weekend paints and to the inherited month text paints.
        Typeface typeface = FontHelper.getTypeface(CCApp.instance, "simple.ttf");
        if (typeface != null) {
            weekendPaint.setTypeface(typeface);
        }

        weekendDimPaint = new Paint();
        weekendDimPaint.setAntiAlias(true);
        weekendDimPaint.setStyle(Paint.Style.FILL);
        weekendDimPaint.setTextAlign(Paint.Align.CENTER);
        weekendDimPaint.setFakeBoldText(true);
        weekendDimPaint.setTextSize(toPx(getContext(), 22));
        if (typeface != null) {
            weekendDimPaint.setTypeface(typeface);
            monthTextPaint.setTypeface(typeface);
            otherMonthTextPaint.setTypeface(typeface);
        }

        workTextPaint = new Paint();
        workTextPaint.setStyle(Paint.Style.FILL);
        workTextPaint.setTextSize(DensityUtils.dpToPx(9));
        workTextPaint.setFakeBoldText(false);
        workTextPaint.setTextAlign(Paint.Align.CENTER);

        suitableBgPaint = new Paint();
        suitableBgPaint.setAntiAlias(true);
        suitableBgPaint.setStyle(Paint.Style.FILL);

        todayTextPaint = new Paint();
        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setStyle(Paint.Style.FILL);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);
        todayTextPaint.setTextSize(toPx(getContext(), 10));

        workCirclePaint = new Paint();
        workCirclePaint.setAntiAlias(true);
        workCirclePaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        // Only a BitmapDrawable yields a bitmap. Any other drawable type leaves the field null,
        // and drawDayCell then skips that icon.
        Drawable drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_yjq);
        if (drawable instanceof BitmapDrawable) {
            yjqBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_plr);
        if (drawable instanceof BitmapDrawable) {
            plrBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_plq);
        if (drawable instanceof BitmapDrawable) {
            plqBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        // dpUnit is 1dp rounded to whole pixels. At density 2.75, (int)(2.75 + 0.5) gives 3, so
        // dayTextOffset is 54px and lunarOffset is 135px.
        dpUnit = toPx(getContext(), 1);
        dayTextOffset = dpUnit * 18;
        lunarOffset = dpUnit * 45;
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating. For
     * 22dp at density 2.625, 57.75 + 0.5 = 58.25, which becomes 58.
     */
    private static int toPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * These offsets are computed once per view in pixels. drawDayCell positions every element
     * relative to the cell's x and y using them.
     */
    private float workTopOffset = DensityUtils.dpToPx(7);
    private float lunarTopOffset = DensityUtils.dpToPx(7.5f);

    private float iconWidth = DensityUtils.spToPx(8);
    private float iconHeight = DensityUtils.spToPx(3.5f);

    private float lunarGap = DensityUtils.spToPx(3);
    private float cornerRadius = DensityUtils.spToPx(10); // 圆角半径
    private float smallGap = DensityUtils.spToPx(5);
    private float dotRadius = DensityUtils.spToPx(2); // 点半径
    private float inset = DensityUtils.spToPx(1); // 圆环偏移
    private float textGap = DensityUtils.spToPx(2.5f);
    private float todayTextInset = DensityUtils.spToPx(1.5f);
    private float rectInset = DensityUtils.spToPx(2.5f); // 四周偏移的
    private float iconOffsetPlr = DensityUtils.spToPx(12);
    private float iconTopOffset = DensityUtils.spToPx(13); // 图标Y轴偏移
    private float iconTopOffsetPlq = DensityUtils.spToPx(15); // 图标Y轴偏移
    private float workCircleRadius = DensityUtils.spToPx(6.25f); // 模式圈半径

    private Paint iconPaint;

    @Override
    public void prepareDraw() {
        // 获取分类列表
        categoryList = FontHelper.getCategoryList();
        // The physiology icon is drawn only when this stored flag is true and
        // isPhysiologyVisible() also holds. The flag defaults to false when nothing is stored.
        showPhysiologyHome = MmkvHelper.getBooleanFromDefaultOr("phy_show_home", false);// 生理周期 是否显示首页按钮
    }

    /**
     * 绘制日期格
     */
    @Override
    public void drawDayCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                  boolean isSelected) {
        // suitableBgPaint gets a colour only when drawSuitable becomes true, and the background is
        // drawn only in that case.
        boolean drawSuitable = false;
        if (isSuitableHighlight()) {
            java.util.Calendar java_calendar = java.util.Calendar.getInstance();
            // calendar months are 1-based, but java.util.Calendar months are 0-based, hence the
            // -1. The time of day stays at the current time.
            java_calendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay()); // 国历日期
            long[] lunarDate = LunarCalendarHelper.solarToLunar(java_calendar.getTimeInMillis());
            // The almanac row is looked up with elements 4 and 5 of the lunar conversion result. A
            // null row means no highlight.
            AvoidSuitableEntity almanacBean = AlmanacDao.query((int) lunarDate[4], (int) lunarDate[5]);
            if (almanacBean != null) {
                boolean isSuitable = false;
                // selectedYi is a static field shared with the fragment. Null or empty means
                // nothing is highlighted. contains() matches a substring of the entry's suitable
                // text.
                if (!TextUtils.isEmpty(CCZJRFragment.selectedYi)) {
                    isSuitable = almanacBean.suitable.contains(CCZJRFragment.selectedYi);
                }
                if (isSuitable) { // 当月:F5EEDD 非当月:F5EEDD 4D为透明度
                    drawSuitable = true;
                    if (calendar.isCurrentMonth()) {
                        suitableBgPaint.setColor(Color.parseColor("#F5EEDD"));
                    } else {
                        // The 4D alpha prefix is 77/255, about 30% opacity, so out-of-month days
                        // get a faded version of the same tint.
                        suitableBgPaint.setColor(Color.parseColor("#4DF5EEDD"));
                    }
                }
            }
        }
        if (calendar.isCurrentDay()) {
            if (isSelected) {
                schemeDotPaint.setColor(Color.WHITE);
            } else {
                schemeDotPaint.setColor(ResourceUtils.getColor(R.color.cc_color_666666));
            }
        } else {
            schemeDotPaint.setColor(ResourceUtils.getColor(R.color.cc_color_666666));
        }

        strokePaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
        // Reset on every cell because an unselected today switches selectedFillPaint to #EDEDED
        // below. Without this reset, a later selected today would be filled grey instead of the
        // main colour.
        selectedFillPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));

        // cx is the horizontal centre of the cell, truncated to int. All centred text and the task
        // dot use it.
        int cx = (int) (itemWidth / 2.0f + x);
        int top = y;

        RectF rectF = null;
        // Today skips the suitable background because it always gets its own fill further down,
        // solid main colour or grey.
        if (drawSuitable && !calendar.isCurrentDay()) {
            rectF = new RectF();
            rectF.left = x;
            rectF.top = y + rectInset;
            rectF.right = itemWidth + x;
            rectF.bottom = y + itemHeight - rectInset;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, suitableBgPaint);
        }

        // 农历文字颜色: 节气、节日、普通日期, 非当月置灰
        if (calendar.isCurrentMonth()) {
            // Priority order is solar term, then either festival, then a plain date. The _30
            // colours used for days outside the current month follow the same order.
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                lunarTextPaint.setColor(ResourceUtils.getColor(R.color.cc_color_calendar_solar_term));
            } else if ((!TextUtils.isEmpty(calendar.getGregorianFestival())) || (!TextUtils.isEmpty(calendar.getTraditionFestival()))) {
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_main_color));
            } else {
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_black));
            }
        } else {
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                lunarTextPaint.setColor(ResourceUtils.getColor(R.color.cc_color_calendar_solar_term_30));
            } else if ((!TextUtils.isEmpty(calendar.getGregorianFestival())) || (!TextUtils.isEmpty(calendar.getTraditionFestival()))) {
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_main_color_30));
            } else {
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_black_30));
            }
        }

        // Selected today gets a solid main-colour fill with white text. Another selected day gets
        // a main-colour ring. Unselected today gets a grey fill. Other days get no shape.
        if (isSelected) {
            weekendDimPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
            if (calendar.isCurrentDay()) {
                schemeDotPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                weekendPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                // Replaces the lunar colour chosen above so the label stays readable on the solid
                // fill.
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                rectF = new RectF();
                rectF.left = x;
                rectF.top = y + rectInset;
                rectF.right = itemWidth + x;
                rectF.bottom = y + itemHeight - rectInset;
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, selectedFillPaint);
            } else {
                weekendPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
                monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_black));
                rectF = new RectF();
                // A stroke is centred on its path. Insetting the ring by 1sp, half of its 2sp
                // width, keeps its outer edge on the same bounds as the filled rectangles.
                rectF.left = x + inset;
                rectF.top = y + inset + rectInset;
                rectF.right = itemWidth + x - inset;
                rectF.bottom = y + itemHeight - inset - rectInset;
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
            }
        } else {
            monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_color_333333));
            weekendPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
            weekendDimPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color_30));
            // 绘制非选中当天的背景色
            if (calendar.isCurrentDay()) {
                selectedFillPaint.setColor(Color.parseColor("#EDEDED"));
                rectF = new RectF();
                rectF.left = x;
                rectF.top = y + rectInset;
                rectF.right = itemWidth + x;
                rectF.bottom = y + itemHeight - rectInset;
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, selectedFillPaint);
            }
        }

        // Metrics come from otherMonthTextPaint for every cell. (bottom - top) / 2 - bottom moves
        // the baseline so the glyphs are centred on the target point. With top = -60 and bottom =
        // 15, the shift is 37.5 - 15 = 22.5px.
        Paint.FontMetrics dayFontMetrics = otherMonthTextPaint.getFontMetrics();
        float dayTextCenter = (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.bottom;
        // Vertical centre of the day number: 18dp plus 2dp below the cell top, plus the rectangle
        // inset.
        float baselineY = dayTextOffset + top + dpUnit * 2 + dayTextCenter + rectInset;
        // Weekend numbers use the bold weekend paints. Other days use the inherited month paints.
        // In both cases, out-of-month days use the dim variant.
        if (calendar.isWeekend()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? weekendPaint : weekendDimPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? monthTextPaint : otherMonthTextPaint);
        }

        // Labels longer than three characters drop to 12dp so they fit the cell width. The size is
        // set on every cell because lunarTextPaint is shared.
        if (calendar.getLunar().length() > 3) {
            lunarTextPaint.setTextSize(DensityUtils.dpToPx(12));
        } else {
            lunarTextPaint.setTextSize(DensityUtils.dpToPx(14));
        }

        // The lunar label sits lunarOffset (45dp) plus lunarGap below the cell top, centred on cx.
        canvas.drawText(calendar.getLunar(), cx, top + lunarOffset + lunarGap + rectInset, lunarTextPaint);

        // Days other than today with a workStyle get a coloured circle with 班 or 休 in the
        // top-right corner. Today shows its workStyle as plain text in the else branch instead.
        // Any workStyle other than 1 is treated as 休.
        if (calendar.workStyle != null && !calendar.isCurrentDay()) {
            if (calendar.isCurrentMonth()) {
                workTextPaint.setColor(Color.WHITE);// 模式文字
            } else {
                workTextPaint.setColor(Color.parseColor("#4DFFFFFF"));// 模式文字
            }
            Paint.FontMetrics workFontMetrics = workTextPaint.getFontMetrics();
            // Same centring formula as the day number, here around a point workTopOffset (7dp)
            // below the cell top.
            float workBaselineY = (workFontMetrics.bottom - workFontMetrics.top) / 2 - workFontMetrics.bottom + workTopOffset + top;

            if (calendar.workStyle == 1) { // 上班
                if (calendar.isCurrentMonth()) {
                    workCirclePaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
                } else {
                    workCirclePaint.setColor(ResourceUtils.getColor(R.color.cc_main_color_30));
                }
            } else {
                if (calendar.isCurrentMonth()) {
                    workCirclePaint.setColor(ResourceUtils.getColor(R.color.cc_color_calendar_solar_term));// 休假
                } else {
                    workCirclePaint.setColor(ResourceUtils.getColor(R.color.cc_color_calendar_solar_term_30));// 休假
                }
            }
            // The circle and its text share one x, 7dp plus 1sp in from the right edge. The circle
            // centre is raised by lunarGap and the text baseline lowered by textGap, so the glyph
            // sits inside the circle.
            canvas.drawCircle(x + itemWidth - workTopOffset - inset, workBaselineY - lunarGap + rectInset, workCircleRadius, workCirclePaint);
            canvas.drawText(calendar.workStyle == 1 ? "班" : "休", x + itemWidth - workTopOffset - inset, workBaselineY + textGap, workTextPaint); // 文字
        } else if (calendar.isCurrentDay()) {
            // Today shows 今 when it has no workStyle, otherwise 班 or 休. The text is white on the
            // selected fill and main colour otherwise.
            todayTextPaint.setFakeBoldText(true);
            if (isSelected) {
                todayTextPaint.setColor(Color.WHITE);
            } else {
                todayTextPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
            }
            Paint.FontMetrics todayFontMetrics = todayTextPaint.getFontMetrics();
            float todayBaseline = (todayFontMetrics.bottom - todayFontMetrics.top) / 2 - todayFontMetrics.bottom + workTopOffset + top;
            canvas.drawText(calendar.workStyle == null ? "今" : calendar.workStyle == 1 ? ("班") : ("休"), x + itemWidth - workTopOffset - todayTextInset, todayBaseline + rectInset, todayTextPaint);
        }
        // 日程
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            // The scheme string is parsed from JSON on every draw. The dot appears only when the
            // parsed object has a non-empty task list.
            CalendarScheme calendarScheme = JsonStore.fromJson(calendar.getScheme(), CalendarScheme.class);
            if (null != calendarScheme && null != calendarScheme.getTaskContentList() &&
                    calendarScheme.getTaskContentList().size() != 0 && calendarScheme.getTaskContentList().size() > 0) {
                // The task dot sits below the lunar label. cornerRadius (10sp) is reused here as
                // the vertical distance.
                canvas.drawCircle(cx, top + lunarOffset + cornerRadius + rectInset, dotRadius, schemeDotPaint);
            }
        }

        if (showPhysiologyHome && isPhysiologyVisible()) {
            if (calendar.isCurrentMonth()) {
                iconPaint.setAlpha(255);
            } else {
                // 77/255 is about 30% opacity, matching the faded colours used for out-of-month
                // days.
                iconPaint.setAlpha(77); // 约30%不透明度
            }
            // The type is looked up for the start of the cell's day. Types 1, 2 and 3 pick an
            // icon, and any other value draws nothing.
            int type = PhysiologyUtils.getType(DateUtils.getDayStartMillis(calendar.getTimeInMillis()));
            if (type == 1) { // 易激期
                if (yjqBitmap != null) {
                    canvas.drawBitmap(yjqBitmap, x + itemWidth - iconWidth, top + iconTopOffset + textGap, iconPaint);
                }
            } else if (type == 2) { // 排卵日
                if (plrBitmap != null) {
                    // The ovulation-day icon is placed further in from the right edge (12sp), and
                    // the ovulation-period icon uses a lower top offset (15sp), so each bitmap
                    // fits its corner.
                    canvas.drawBitmap(plrBitmap, x + itemWidth - iconOffsetPlr, top + iconTopOffset + textGap, iconPaint);
                }
            } else if (type == 3) { // 排卵期
                if (plqBitmap != null) {
                    canvas.drawBitmap(plqBitmap, x + itemWidth - iconWidth, top + iconTopOffsetPlq + textGap, iconPaint);
                }
            }
        }
    }

    @Override
    public boolean drawUnderlay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns true without drawing anything. All cell content is drawn in drawDayCell.
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas, Calendar calendar, int x, int y) {

    }

}
