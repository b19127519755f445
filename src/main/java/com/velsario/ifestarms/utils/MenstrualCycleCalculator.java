/*
 * Marks each day in a time range as menstruation, ovulation day or ovulation period from one known
 * period start, a period length and a cycle length, and collects reminder times before each cycle
 * start. buildCycleSchedule walks the range one day at a time, maps each day to the cycle that
 * contains it and classifies the day against that cycle. Reminders are generated the first time a
 * cycle whose start lies inside the range is reached. Both maps are returned in a Pair, and
 * invalid input yields two empty maps.
 */
package com.velsario.ifestarms.utils;

import android.util.Pair;

import ad.splash.render.DateUtils;
import ad.splash.render.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 月经周期计算工具类
 * 根据用户信息和时间戳计算月经期
 */
public class MenstrualCycleCalculator {

    /**
     * 周期阶段类型
     */
    public enum DayType {
        // 经期
        MENSTRUATION(1),
        // 排卵日
        OVULATION_DAY(2),
        // 排卵期
        OVULATION_PERIOD(3);

        /**
         * Numeric code for each type, read through getType.
         */
        private final int type;

        DayType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 构建周期日历和提醒映射表
     *
     * @param periodStartDate 经期开始时间戳（毫秒）
     * @param periodDays      经期天数
     * @param cycleLength     周期长度
     * @param queryStart      查询范围开始时间
     * @param queryEnd        查询范围结束时间
     * @param daysBeforeList 需要生成提醒的天数列表
     * @return Pair<周期日历Map, 提醒映射Map>
     *         - 周期日历Map: TreeMap<天时间戳, DayType>，仅包含经期、排卵日和排卵期
     *         - 提醒映射Map: HashMap<提前天数, List<事件开始时间戳>>
     */
    public static Pair<Map<Long, DayType>, Map<Integer, List<Long>>> buildCycleSchedule(
            long periodStartDate,
            int periodDays,
            int cycleLength,
            long queryStart,
            long queryEnd,
            List<Integer> daysBeforeList
    ) {
        // 返回的周期日历Map：天开始时间戳 -> 阶段类型; null表示正常期，不存储
        Map<Long, DayType> cycleMap = new TreeMap<>();

        // 提醒映射Map：提前天数 -> List<事件开始时间戳>
        Map<Integer, List<Long>> scheduleMap = new HashMap<>();

        // 验证输入参数
        if (queryStart > queryEnd || cycleLength <= 0 || periodDays <= 0 || periodDays > cycleLength) {
            // Rejects a reversed range, non-positive lengths and a period longer than the cycle by
            // returning both maps empty.
            return new Pair<>(cycleMap, scheduleMap);
        }

        // 初始化提醒映射
        if (ListUtils.isNotEmpty(daysBeforeList)) {
            for (Integer daysBefore : daysBeforeList) {
                // Every requested offset gets a key up front, including ones outside 0–3 that
                // never receive times; a repeated offset ends up with one list that gets its
                // reminder added once per repeat.
                scheduleMap.put(daysBefore, new ArrayList<>());
            }
        }

        // 记录已处理的周期
        Set<Long> processedCycles = new HashSet<>();

        // One day in milliseconds; the loop below steps by this amount from queryStart.
        long dayMs = DateUtils.MILLIS_PER_DAY;

        // 计算查询范围内的周期日历
        for (long currentTimeMs = queryStart; currentTimeMs <= queryEnd; currentTimeMs += dayMs) {

            // 计算当前日所在的周期序号（先按整天截断）
            long daysDiff = currentTimeMs - periodStartDate;
            // Whole days since periodStartDate (long division truncates first) are divided by
            // cycleLength and floored; e.g. start at day 0, cycle 28, current day 30: 30 / 28 =
            // 1.07, floored to 1, so cycleStart is day 28.
            long cycleIndex = (long) Math.floor((double) (daysDiff / dayMs) / cycleLength);
            // cycleStart keeps periodStartDate's time of day, so day timestamps from the walk line
            // up with it only when queryStart has the same time of day.
            long cycleStart = periodStartDate + (cycleIndex * cycleLength * dayMs);

            // 只对开始于查询范围内的周期生成提醒，每个周期一次
            if (ListUtils.isNotEmpty(daysBeforeList)
                    && cycleStart >= queryStart && cycleStart <= queryEnd
                    && !processedCycles.contains(cycleStart)) {

                // Every day of a cycle maps to the same cycleStart, so this set makes each cycle
                // produce its reminders only once.
                processedCycles.add(cycleStart);

                // 为每个提前天数生成提醒 (0=当天,1=前1天,2=前2天,3=前3天)
                for (Integer daysBefore : daysBeforeList) {
                    if (daysBefore >= 0 && daysBefore <= 3) { // 0=当天
                        // e.g. cycleStart day 28 with daysBefore 2 gives day 26, which is dropped
                        // below if it falls before queryStart.
                        long reminderTime = cycleStart - (daysBefore * dayMs);
                        // 仅添加在查询范围内的提醒
                        if (reminderTime >= queryStart && reminderTime <= queryEnd) {
                            // 以提前天数作为Map的键
                            List<Long> starts = scheduleMap.get(daysBefore);
                            // The list is present because every offset was given one during
                            // initialisation.
                            starts.add(reminderTime);
                        }
                    }
                }
            }

            // 判断当天所处阶段：经期
            if (currentTimeMs >= cycleStart && currentTimeMs <= (cycleStart + (periodDays - 1) * dayMs)) {
                // 这是经期的一天
                cycleMap.put(currentTimeMs, DayType.MENSTRUATION);
            } else {
                // 决定它是否是排卵期间的一天
                // 计算下一个月经的开始时间
                long nextPeriodStart = cycleStart + (cycleLength * dayMs);
                // 排卵日 = 下一次月经开始前14天
                long ovulationDay = nextPeriodStart - (14 * dayMs);
                // 计算排卵期的开始和结束（前5天、后4天）
                long ovulationStart = ovulationDay - (5 * dayMs);
                // Continuing the example from day 28 with a 28-day cycle: next start day 56,
                // ovulation day 42, window days 37 to 46; the menstruation check runs first, so a
                // day in both ranges is marked as menstruation.
                long ovulationEnd = ovulationDay + (4 * dayMs);
                // 检查当前日是否在该周期的排卵期内
                if (currentTimeMs >= ovulationStart && currentTimeMs <= ovulationEnd) {
                    // Needs an exact match, so OVULATION_DAY is only marked when the daily walk
                    // lands on that timestamp, that is when queryStart and periodStartDate differ
                    // by whole days.
                    if (currentTimeMs == ovulationDay) {
                        // 排卵日（下一次月经开始前的第14天）
                        cycleMap.put(currentTimeMs, DayType.OVULATION_DAY);
                    } else {
                        // 排卵期（排卵日前5天至后4天）
                        cycleMap.put(currentTimeMs, DayType.OVULATION_PERIOD);
                    }
                }
            }
        }

        // Days outside both windows have no entry in cycleMap.
        return new Pair<>(cycleMap, scheduleMap);
    }
}
