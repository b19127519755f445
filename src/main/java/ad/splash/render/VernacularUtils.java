package ad.splash.render;

import android.text.TextUtils;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.HourAvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.main.entity.AlmanacHourBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain-language explanations of almanac words, and the double hours of a day, from the almanac
 * database.
 */
public final class VernacularUtils {

    private VernacularUtils() {
    }

    /**
     * The explanations of the space-separated words of text, in the words' order; words without
     * one are left out. Empty, never null, for an empty text.
     */
    public static List<VernacularEntity> getVernacularList(String text) {
        List<VernacularEntity> result = new ArrayList<>();
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return result;
        }
        String[] names = text.trim().split("\\s+");
        List<VernacularEntity> found = AlmanacDatabase.getInstance(CCApp.instance).vernacularDao().getEntities(names);
        for (String name : names) {
            for (VernacularEntity entity : found) {
                if (name.equals(entity.name)) {
                    result.add(entity);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The twelve double hours of a day (millis, and its day number, field [5] of
     * LunarCalendarHelper.solarToLunar), 子 first. Each hour label is its gan-zhi and 吉 or 凶
     * (e.g. "甲子吉"); each detail has the gan-zhi hour with its clash as title, the clock range and
     * the hour's god as value, and the hour's yi and ji.
     */
    public static AlmanacHourBean getHourBean(long millis, int dayNumber) {
        List<HourAvoidSuitableEntity> rows = AlmanacDatabase.getInstance(CCApp.instance).almanacDao()
                .findHours(Math.floorMod(dayNumber, 60));
        List<String> hours = new ArrayList<>();
        List<AlmanacHourBean.AlmanacDetail> details = new ArrayList<>();
        int dayBranch = Math.floorMod(dayNumber, 12);
        for (int hour = 0; hour < 12; hour++) {
            String ganZhi = LunarCalendarHelper.ganZhi(AlmanacDataUtils.hourGanZhi(dayNumber, hour));
            hours.add(ganZhi + (AlmanacDataUtils.isLuckyHour(dayNumber, hour) ? "吉" : "凶"));
            AlmanacHourBean.AlmanacDetail detail = new AlmanacHourBean.AlmanacDetail();
            detail.setTitle(ganZhi + "时 " + AlmanacDataUtils.getChongSha(hour));
            detail.setValue(DaySelection.getSlotRange(String.valueOf(LunarCalendarHelper.ZHI.charAt(hour))) + " "
                    + AlmanacDataUtils.ZHI_SHEN[AlmanacDataUtils.zhiShenIndex(dayBranch, hour)]);
            for (HourAvoidSuitableEntity row : rows) {
                if (row.sc == hour) {
                    detail.setSuitable(row.suitable);
                    detail.setAvoid(row.avoid);
                }
            }
            details.add(detail);
        }
        AlmanacHourBean bean = new AlmanacHourBean();
        bean.setHourList(hours);
        bean.setExpandList(details);
        bean.setToday(DateUtils.isSameDayMillis(millis, System.currentTimeMillis()));
        return bean;
    }
}
