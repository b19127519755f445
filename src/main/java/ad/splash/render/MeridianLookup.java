/*
 * Maps a time-period branch character to a MeridianInfo built from fixed text. The lookup is a
 * chain of string equality checks tried in a set order, and the first match returns. Any input
 * that matches none of them, including null, falls through to the final entry, so the method never
 * returns null. A new MeridianInfo is built on every call and nothing is cached. Every branch
 * passes a heading, an advice paragraph and then two string arrays, the first listing suggested
 * activities and the second activities to avoid.
 */
package ad.splash.render;

/**
 * 经络知识库。
 *
 * 十二时辰中每时辰对应十二经络中的一条，及对子午流注的养生建议。
 */
public class MeridianLookup {

    /**
     * 按时辰地支查经络信息
     *
     * @param ganzhi 当前时辰的地支（如 "子"、"丑"）
     * @return 经络详情
     */
    public static MeridianInfo getMeridian(String ganzhi) {
        // Calling equals on the literal rather than on the argument means a null argument just
        // fails each check and ends at the default entry.
        if ("子".equals(ganzhi)) {
            return new MeridianInfo("胆经：阳气生发",
                    "深度睡眠。此时是阴阳交汇最关键的时刻，睡眠有助于胆汁新陈代谢和阳气储备。",
                    new String[]{"休息", "睡眠"}, new String[]{"熬夜", "吃宵夜"});
        }
        if ("丑".equals(ganzhi)) {
            return new MeridianInfo("肝经：藏血解毒",
                    "必须进入熟睡状态。肝脏在此刻进行最重要的解毒、修复工作。睡眠就是养肝血。",
                    new String[]{"熟睡"}, new String[]{"饮酒", "熬夜"});
        }
        if ("寅".equals(ganzhi)) {
            return new MeridianInfo("肺经：输布气血",
                    "保持深度睡眠。肺将气血重新分配至全身，为新的一天做准备。",
                    new String[]{"熟睡"}, new String[]{"熬夜", "早起"});
        }
        if ("卯".equals(ganzhi)) {
            return new MeridianInfo("大肠经：传导糟粕",
                    "起床，喝温水，排大便。顺应气血流注，清除体内垃圾。可进行轻柔的腹部按摩。",
                    new String[]{"喝水", "排便"}, new String[]{"睡懒觉", "憋便"});
        }
        if ("辰".equals(ganzhi)) {
            return new MeridianInfo("胃经：腐熟水谷",
                    "吃一顿优质早餐。此时胃气旺盛，消化吸收能力最强，早餐应像皇帝一样丰盛。",
                    new String[]{"吃早餐"}, new String[]{"吃生冷食物"});
        }
        if ("巳".equals(ganzhi)) {
            return new MeridianInfo("脾经：运化统血",
                    "高效工作、学习。脾将早餐的营养物质输布全身，是大脑和身体活力最旺盛的时候。",
                    new String[]{"运动", "工作"}, new String[]{"久坐不动", "思虑过度"});
        }
        if ("午".equals(ganzhi)) {
            return new MeridianInfo("心经：血脉藏神",
                    "午餐，小憩或静养。保护心脏，缓解上午的疲劳。午餐宜营养均衡，但不宜过饱。",
                    new String[]{"静养", "休息"}, new String[]{"剧烈运动", "生气吵架"});
        }
        if ("未".equals(ganzhi)) {
            return new MeridianInfo("小肠经：分清别浊",
                    "消化午餐，多喝水。小肠对午餐营养进行吸收和分类。多喝水有助于稀释血液。",
                    new String[]{"适量喝水"}, new String[]{"紧张工作"});
        }
        if ("申".equals(ganzhi)) {
            return new MeridianInfo("膀胱经：通达阳气",
                    "多喝水，排小便，高效工作/学习。这是一天中第二个黄金工作和学习时间，记忆力好。",
                    new String[]{"喝水", "学习"}, new String[]{"憋尿", "久坐"});
        }
        if ("酉".equals(ganzhi)) {
            return new MeridianInfo("肾经：贮藏精气",
                    "休息，清淡晚餐。是贮藏精气、养肾的最佳时刻。可散步、听舒缓音乐，不宜劳累。",
                    new String[]{"吃晚饭", "散步"}, new String[]{"剧烈运动", "大吃大喝"});
        }
        // This is the last explicit check, so the final return serves both its own branch
        // character and every unknown value.
        if ("戌".equals(ganzhi)) {
            return new MeridianInfo("心包经：保护心脏",
                    "保持心情愉悦，舒缓活动。此时是休闲、与家人交流、准备睡眠的好时机。可轻微按摩心包经。",
                    new String[]{"交谈", "放松"}, new String[]{"情绪激动", "剧烈运动"});
        }
        // "亥" 或其他默认
        return new MeridianInfo("三焦经：通经百脉",
                "准备入睡，静心安神。此时是身体全面休整、修复的开始。应停止一切活动，让百脉得以休养。",
                new String[]{"静养"}, new String[]{"熬夜", "兴奋过度"});
    }
}
