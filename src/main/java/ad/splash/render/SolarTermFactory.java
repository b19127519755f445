/*
 * Turns the Chinese name of a calendar day into a PickerTheme filled with two drawable references,
 * two columns of label/text rows and a title paragraph. createTermInfo is the only public entry
 * point. It creates one new PickerTheme, matches the name exactly against 24 solar-term keys and 7
 * holiday keys, and passes the object to exactly one private filler, which overwrites the five
 * fields it sets. Every term filler uses the cc_day_detail_jq_bg selected icon with five left rows
 * and four right rows. Every holiday filler uses cc_day_detail_jjr_bg with two left rows and three
 * right rows. The class holds no fields, so nothing is cached or shared between calls.
 */
package ad.splash.render;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.velsario.ifestarms.R;

import java.util.ArrayList;

/**
 * Only static members and no state: all content lives as literals inside the fillers, and every
 * call rebuilds its result from them.
 */
public class SolarTermFactory {

    /**
     * Always returns a new, non-null PickerTheme. A null, empty or unrecognised name leaves it as
     * PickerTheme's constructor made it, so callers must cope with those defaults instead of
     * expecting filled lists. Example: "小寒" reaches xiaohanTerm and comes back with the xiaohan
     * icon, five left rows and four right rows. "小寒 " with a trailing space falls to the default
     * case and comes back unfilled.
     */
    @NonNull
    public static PickerTheme createTermInfo(final String holidayName) {
        // The object is created before the guard so that every path, including the skipped ones,
        // returns a non-null value as the annotation promises.
        PickerTheme info = new PickerTheme();
        // TextUtils.isEmpty is true for both null and "". The guard matters because a Java switch
        // on a null String throws NullPointerException, so without it createTermInfo(null) would
        // crash instead of returning an unfilled theme.
        if (!TextUtils.isEmpty(holidayName)) {
            // A String switch compares with equals after hashCode, so a key must match character
            // for character. There is no trimming, no alias and no full-width/half-width folding,
            // and supporting another day takes both a new case and a new filler.
            switch (holidayName) {
                case "冬至":
                    dongzhiTerm(info);
                    break;
                case "大寒":
                    dahanTerm(info);
                    break;
                case "处暑":
                    chushuTerm(info);
                    break;
                case "大暑":
                    dashuTerm(info);
                    break;
                case "夏至":
                    xiazhiTerm(info);
                    break;
                case "大雪":
                    daxueTerm(info);
                    break;
                case "小寒":
                    xiaohanTerm(info);
                    break;
                case "小暑":
                    xiaoshuTerm(info);
                    break;
                case "小满":
                    xiaomanTerm(info);
                    break;
                case "寒露":
                    hanluTerm(info);
                    break;
                case "小雪":
                    xiaoxueTerm(info);
                    break;
                case "惊蛰":
                    jingzheTerm(info);
                    break;
                case "春分":
                    chunfenTerm(info);
                    break;
                case "春节":
                    chunjieHoliday(info);
                    break;
                // 清明 and the 清明节 case further down are separate keys. This one gives the term
                // layout with the jq_bg background, and the other gives the holiday layout with
                // jjr_bg, although both fillers set the same cc_day_detail_qingming icon.
                case "清明":
                    qingmingTerm(info);
                    break;
                case "白露":
                    bailuTerm(info);
                    break;
                case "秋分":
                    qiufenTerm(info);
                    break;
                case "立冬":
                    lidongTerm(info);
                    break;
                case "立夏":
                    lixiaTerm(info);
                    break;
                case "立春":
                    lichunTerm(info);
                    break;
                case "立秋":
                    liqiuTerm(info);
                    break;
                case "芒种":
                    mangzhongTerm(info);
                    break;
                case "谷雨":
                    guyuTerm(info);
                    break;
                case "雨水":
                    yushuiTerm(info);
                    break;
                case "霜降":
                    shuangjiangTerm(info);
                    break;
                case "中秋节":
                    zhongqiuHoliday(info);
                    break;
                case "劳动节":
                    laodongHoliday(info);
                    break;
                case "国庆节":
                    guoqingHoliday(info);
                    break;
                case "清明节":
                    qingmingHoliday(info);
                    break;
                case "端午节":
                    duanwuHoliday(info);
                    break;
                case "元旦":
                    yuandanHoliday(info);
                    break;
                // Unknown names land here and change nothing, which is the same outcome as the
                // empty-name guard; no error is raised or logged.
                default:
                    break;
            }
        }

        // Each call returns its own object with newly allocated lists, so a caller may add to or
        // remove from them without affecting any later call.
        return info;
    }

    /**
     * Holiday filler for the 元旦 key. It sets the shared jjr_bg selected icon, a left column of
     * time and food rows, and a right column of significance, activities and customs rows, then
     * writes the title paragraph. The customs row is third on the right here, whereas term fillers
     * put it second.
     */
    private static void yuandanHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_yuandan;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        // Each filler assigns a new list instead of appending to the existing one. Rows already on
        // the object are therefore discarded, not duplicated, even if the same theme were filled
        // twice.
        holidayInfo.leftItems = new ArrayList<>();
        // Each row is an android.util.Pair: first holds the label, which ends in a full-width
        // colon, and second holds the body text. List order is insertion order, so swapping two
        // add calls swaps those rows for anything that iterates the list.
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "1月1日 (公历)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "无统一传统饮食，常见于餐厅聚餐，食用火锅、饺子或举办家宴，寓意团圆和热闹。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "标志着公历新年的开始，寓意辞旧迎新、展望未来。它代表着新的循环与开端，鼓励人们制定新目标，迎接新挑战。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "观看跨年晚会、参加倒计时活动、与亲友聚会、进行年终总结与新年计划、短途旅行。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "作为公历新年，元旦的习俗相较于春节更为现代和多元化。常见的活动包括参加跨年晚会、在城市广场参与倒计时、与朋友举行派对等。许多家庭会进行大扫除，寓意扫除晦气，焕然一新。各地也会举办新年音乐会、烟花秀或升旗仪式等公共活动，营造普天同庆的欢乐氛围。它更像是一个社交与休闲的节日。"));

        // title is written last, but the five assignments are independent field writes, so their
        // order has no effect on the result.
        holidayInfo.title = "元旦，即公历的1月1日，是世界多数国家通称的“新年”。在中国，“元旦”一词古已有之，指农历正月初一。1949年新中国成立后，正式采用公历纪年，将1月1日定为“元旦”，作为新一年的开始。它象征着新的起点，承载着人们对未来的美好憧憬与规划，是一个充满希望和活力的现代节日。";
    }

    /**
     * Holiday variant for the 清明节 key. It shares iconRes cc_day_detail_qingming with qingmingTerm,
     * so only selectedIconRes (jjr_bg here, jq_bg there) and the row layout (two plus three here,
     * five plus four there) tell the two results apart.
     */
    private static void qingmingHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_qingming;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        // The time text names two alternative days as one fixed string. The factory receives only
        // a name and no date, so it never picks which of the two applies.
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "4月4日或4月5日 (公历)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "青团/清明粿（用艾草汁和糯米制成，内包馅料）、馓子（油炸面食）、鸡蛋、子推馍（北方部分地区，纪念介子推）。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "主旨在于“慎终追远，感恩孝亲”。它既是扫墓祭祖、缅怀先人的肃穆节日，也是亲近自然、踏青游玩、催护新生的春季仪式。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "扫墓祭祖、踏青郊游、插柳戴柳、放风筝、荡秋千。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "清明节最核心的习俗是“行清”，即扫墓祭祖。人们会携带供品、纸钱等至亲人墓前，铲除杂草、培添新土、上香叩拜，表达怀念与敬意。与此同时，此时春和景明，万物复苏，也正是踏青郊游的好时节。人们会参与插柳、戴柳（传说有辟邪之效）、放风筝（寓意放走晦气）、荡秋千等活动，在追忆往昔的同时，感受生命的活力，体现了中国人“天人合一”的哲学观。"));

        holidayInfo.title = "清明节，又称踏青节、行清节，是唯一一个既是“二十四节气”又是传统节日的日子。它融合了寒食节的禁火冷食祭墓和上巳节的踏青等习俗，距今已有二千五百多年历史。节气与节日的重合，使其同时具备了自然与人文两大内涵，既有对逝者的哀思，亦有对生者的鼓舞。";
    }

    /**
     * Filler for the 端午节 key, with the holiday layout. Its time row states a lunar-calendar date
     * together with a Gregorian window, both as literal text. Nothing here converts between
     * calendars, and nothing checks the window against any actual day.
     */
    private static void duanwuHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_duanwu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        // The Gregorian range is descriptive text, not a value any code computes or compares
        // against.
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "农历五月初五 (公历时间在5月28日至6月25日之间)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "粽子（核心食品，糯米包裹，口味多样）、咸鸭蛋、雄黄酒、打糕（东北地区）、吃“五黄”（黄鱼、黄鳝、黄瓜、咸蛋黄、雄黄酒）。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "最初是驱病防疫的节日，后融入纪念历史人物的内涵（如屈原的爱国精神）。其核心意义在于驱邪避毒、祈求健康，并弘扬爱国主义和传统美德。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "赛龙舟、包粽子、悬挂艾草与菖蒲、佩香囊、缠五彩丝、洗草药浴。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "端午节习俗充满生机与力量，多与“驱邪避瘟”相关。最著名的赛龙舟，相传是为了打捞屈原，现已发展为激烈的竞技运动。家家户户在门上悬挂艾草和菖蒲，如同贴上一道“辟邪符”。儿童会佩戴内装草药的香囊和五彩丝线，寓意保护健康。此外，用草药沐浴、饮雄黄酒等，都是古人应对“恶月”的智慧体现。这些活动共同构成了一个充满动感与保健意识的民俗节日。"));

        holidayInfo.title = "端午节，又称端阳节、龙舟节等，是中国首个入选世界非遗的节日。它源于自然天象崇拜，由上古时代祭龙演变而来。后世将端午节与纪念历史人物相联系，其中战国时期楚国诗人屈原抱石投江的传说最为深入人心，赋予了节日深厚的爱国主义情怀。";
    }

    /**
     * Solar-term filler for the 大寒 key. Left rows cover time, meaning, climate, health focus and
     * the three phenomena; right rows cover health advice, customs, food and farm work. The
     * parameter is named sTermInfo here while most fillers call it holidayInfo. The name has no
     * effect, since every filler takes the same PickerTheme.
     */
    private static void dahanTerm(PickerTheme sTermInfo) {
        sTermInfo.iconRes = R.drawable.cc_day_detail_dahan;
        sTermInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        sTermInfo.leftItems = new ArrayList<>();
        // Term fillers reuse the holiday-style time label, so labels alone cannot tell a term from
        // a holiday; selectedIconRes and the row counts can.
        sTermInfo.leftItems.add(new Pair<>("节日时间：", "1月20-21日"));
        sTermInfo.leftItems.add(new Pair<>("代表寓意：", "天气寒冷到极点，一年中最冷的时期。"));
        sTermInfo.leftItems.add(new Pair<>("气候特点：", "风大，低温，地面积雪不化，呈现出冰天雪地、天寒地冻的严寒景象。"));
        sTermInfo.leftItems.add(new Pair<>("节气养生：", "滋阴护阳，防风御寒，防心血管疾病。"));
        // The three phenomena sit in one string separated by full-width semicolons. They form a
        // single Pair value, not three rows.
        sTermInfo.leftItems.add(new Pair<>("节气三候：", "鸡乳；征鸟厉疾；水泽腹坚。"));

        sTermInfo.rightItems = new ArrayList<>();
        sTermInfo.rightItems.add(new Pair<>("养生建议：", "食补与药补结合，如鸡汤、当归。注意保暖，安心养性。饮食不宜过腻。"));
        sTermInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "大寒时节，由于临近农历新年，充满了“辞旧迎新”的节日气氛。主要有“尾牙祭”和“除尘”两大习俗。“尾牙”源于拜祭土地公的仪式，称作“牙”。农历十二月十六日正是最后一次“做牙”，所以叫“尾牙”。这一天，商家要设宴，犒赏员工，白斩鸡则是宴席上不可或缺的一道菜。而“除尘”就是大扫除，“家家刷墙，扫除不祥”，把穷运、晦气统统扫出门，寄托了人们破旧立新的愿望和辞旧迎新的祈求。此外，人们还会开始准备年货，写春联，准备各种祭祀供品，街市上年味愈发浓郁。"));
        sTermInfo.rightItems.add(new Pair<>("节气饮食：", "年糕、鸡汤、八宝饭、糯米饭。"));
        sTermInfo.rightItems.add(new Pair<>("节气农事：", "农田休闲积肥；加强牲畜防寒；规划来年生产；注意温室保温。"));

        sTermInfo.title = "大寒是二十四节气中的最后一个节气。同小寒一样，大寒也是表示天气寒冷程度的节气。大寒在岁终，冬去春来，大寒一过，又开始新的一个轮回。此时，人们开始忙着除旧饰新，准备年货。";
    }

    /**
     * Filler for the 大雪 key, with the term layout. Any code that relies on a term having five left
     * and four right rows depends on this filler and the other 23 term fillers keeping those
     * counts in step.
     */
    private static void daxueTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_daxue;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "12月6-8日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "降雪量增多，地面可能积雪。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温显著下降，降雪范围更广，可能性更大。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "温补助阳，补肾壮骨，防寒防病。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "鹖鴠不鸣；虎始交；荔挺出。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "进补好时节，食羊肉、葱白、坚果。注意头部、足部保暖。宜早睡。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "大雪时节，民间有“腌肉”和“进补”的习俗，俗语云：“小雪腌菜，大雪腌肉”。当大雪节气到来，意味着年关渐近，家家户户忙着腌制“咸货”，无论是家禽还是海鲜，用传统的制作方法，将新鲜的原料加工成香气逼人的美食，以迎接即将到来的新年。此外，“进补”是大雪节气的主题，俗话说“冬天进补，开春打虎”。此时宜温补助阳、补肾壮骨，羊肉、红薯粥、枸杞等都是受欢迎的滋补品，体现了“药食同源”的养生智慧。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "红薯粥、羊肉、红黏粥、枸杞。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方农田休耕，兴修水利；南方小麦、油菜追肥；牲畜保暖，防冻害。"));

        holidayInfo.title = "大雪节气是一个气候概念，它代表的是大雪节气期间的气候特征。实际上，大雪节气的雪却往往不如小雪节气来得大。此时，降雪的可能性比小雪时更大了，但并不指降雪量一定很大。";
    }

    /**
     * Filler for the 冬至 key, the first case in the switch. Trace: createTermInfo("冬至") reaches
     * this method, which sets iconRes to cc_day_detail_dongzhi and selectedIconRes to
     * cc_day_detail_jq_bg, fills leftItems with 5 rows and rightItems with 4, and writes title. No
     * other field of the theme is touched.
     */
    private static void dongzhiTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_dongzhi;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "12月21-23日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "日短至极，白昼最短，夜晚最长，“数九”开始。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "寒冷将至，进入“数九寒天”，但并非最冷。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "护护阳气，静养身心，防寒保暖。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "蚯蚓结；麋角解；水泉动。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "食温热食物（汤圆、饺子、羊肉），保护阳气。白天多晒太阳。可艾灸扶阳。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "冬至被视为冬季的大节日，有“冬至大如年”的说法。自古以来，民间有在冬至祭祀祖先的传统，即便再贫穷的人家，也会在这一天拿出积蓄祭拜。饮食上，南北方差异显著：北方普遍吃饺子，传说吃了饺子不冻耳朵；南方则多吃汤圆，象征“团圆”、“圆满”，有“吃了汤圆大一岁”之说。此外，从冬至开始“数九”，人们会绘制“九九消寒图”，每日填画一笔，八十一日后春回大地，既计算时间，也是冬日里的雅趣。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "饺子、汤圆、羊肉、胡葱煮豆腐。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "农田冬灌保墒；果树涂白防冻；积肥造肥；温室作物精细管理。"));

        holidayInfo.title = "冬至是“二十四节气”之第22个节气。冬至是太阳直射点南行的极致，这天北半球得到的阳光最少。冬至这天，太阳虽低、白昼虽短，但是在气象上，冬至的温度并不是最低。";
    }

    /**
     * Filler for the 小寒 key, with the term layout and its own cc_day_detail_xiaohan icon. All text
     * is literal Chinese and no locale or string resource is consulted, so the result is identical
     * whatever the device language.
     */
    private static void xiaohanTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_xiaohan;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "1月5-7日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "天气寒冷，但未到极点。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温持续降低，进入严冬，常有冷空气侵袭。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "补肾益气，驱寒保暖，防冻伤。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "雁北乡；鹊始巢；雉雊。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多食温热食物（栗子、大枣、桂圆）。减少外出，防寒邪。宜食粥保暖。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "小寒时节正值农历腊月，年味渐浓。最重要的习俗是“吃腊八粥”。腊八粥，又称“七宝五味粥”，源于佛教纪念释迦牟尼成道，后演变为民间习俗。人们将多种米、豆、干果等材料混合熬煮成粥，祭祀祖先、合家团聚、馈赠邻里，有温暖、圆满、和谐、感恩等寓意。在北方，小寒时节还有“冰戏”的娱乐活动，即滑冰游戏，古时称为“冰嬉”，是宫廷和民间都喜爱的冬日运动。此外，南京地区有“吃菜饭”的习俗，用南京特有的矮脚黄青菜与咸肉片、香肠片、板鸭丁，再剁上一些生姜粒与糯米一起煮，鲜香可口。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "腊八粥、糯米饭、菜饭、黄芽菜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "果树修剪；牲畜防寒；菜田覆盖防冻；准备春耕物资。"));

        holidayInfo.title = "小寒标志着开始进入一年中最寒冷的日子。根据中国的气象资料，小寒是气温最低的节气，只有少数年份的大寒气温低于小寒。此时，北方已是冰天雪地，南方也霜雪交加。";
    }

    /**
     * Filler for the 小暑 key, with the term layout. The customs row carries a multi-sentence
     * paragraph as one Pair value rather than splitting it across rows, so that row is far longer
     * than the others in the same column.
     */
    private static void xiaoshuTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_xiaoshu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "7月6-8日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "小热，天气开始炎热，但还未到最热。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温升高，进入伏天，多雷暴、台风。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "静心养心，防暑降温，冬病夏治。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "温风至；蟋蟀居宇；鹰始鸷。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多食瓜果（西瓜、黄瓜）清热。外出防晒，及时补水，防中暑。心态平和。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "小暑时节有“晒伏”和“食新”的习俗。“晒伏”是将存放在箱柜里的衣服、书画等拿到太阳下暴晒，以去潮去湿，防霉防蛀。“食新”则是指农民将新收获的稻谷碾成米，做成饭，供奉五谷大神和祖先，然后人人吃尝新酒，感谢自然馈赠，并祈求来年风调雨顺。在城市，则是买少量新米与老米同煮，加上新上市的蔬菜，以此表达对劳动成果的珍视。这些习俗体现了中国人顺应天时、珍惜粮食的传统美德。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "黄鳝、莲藕、绿豆芽、西瓜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "早稻收割，晚稻插秧；抗旱防洪双线作战；防治病虫害。"));

        holidayInfo.title = "小暑开始，江淮流域梅雨先后结束，我国东部地区开始了来自太平洋的东南季风雨季，降水明显增加；而长江中下游地区则一般为副热带高压控制下的高温少雨天气。";
    }

    /**
     * Filler for the 小满 key, with the term layout and the cc_day_detail_xiaoman icon. Like every
     * term filler, it assigns both lists before title and leaves no field half-set, because each
     * field is written in a single assignment.
     */
    private static void xiaomanTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_xiaoman;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "5月20-22日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "夏熟作物籽粒开始饱满，但尚未成熟。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温升高，降水增多，但天气渐趋炎热。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "清热利湿，防“风疹”，避免贪凉。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "苦菜秀；靡草死；麦秋至。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多吃清热利湿食物，如苦瓜、绿豆、赤小豆。保持心情舒畅，防热防湿。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "小满时节有“祭车神”和“抢水”的古老农事习俗。“祭车神”是指在农村，水车、油车、丝车等劳作工具在此时会被祭祀，寄托了农民对水利顺畅、作物丰收的期盼。“抢水”则是旧时民间重要的农事仪式，村民们在水车基上燃起火把，鸣锣击鼓，一起踏上河岸上的水车，把河水引灌入田，可谓是一年一度“水稻灌溉”的启动典礼。这些活动生动反映了传统农业对水资源的依赖。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "苦菜、樱桃、枇杷、黄瓜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方麦类籽粒饱满；南方稻田追肥；做好防汛准备。"));

        holidayInfo.title = "小满节气意味着进入了大幅降水的雨季，雨水开始增多。对于北方地区而言，小满时麦类等夏熟作物籽粒开始饱满，但还未完全成熟，所以叫“小满”。";
    }

    /**
     * Filler for the 寒露 key, with the term layout. The drawables are R.drawable constants, so
     * renaming or deleting cc_day_detail_hanlu or the shared jq_bg background stops this class
     * from compiling rather than failing at run time.
     */
    private static void hanluTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_hanlu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "10月8-9日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "露水已寒，将要凝结，气候从凉爽到寒冷过渡。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温更低，露水更多且带寒意，昼暖夜凉。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "防寒保暖，养阴防燥，润肺益胃。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "鸿雁来宾；雀入大水为蛤；菊有黄华。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "足部保暖，适时添衣。多食芝麻、核桃、银耳等滋阴食物。防感冒。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "寒露时节，最盛行的习俗是“赏枫叶”和“登高”。由于此时北方已呈深秋景象，白云红叶，偶见早霜；南方也秋意渐浓，蝉噤荷残。正是登高望远、欣赏秋色的大好时机，因此九九重阳节也常在寒露节气前后，登高习俗便与之融合。此外，老南京则有喝“寒露茶”的习惯，此时产的秋茶韵味独特。很多地区还有吃螃蟹、饮菊花酒的习俗，螃蟹肥美，菊花酒清冽，正所谓“寒露赏菊，登高食蟹”，充满了秋日的诗意与闲情。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "螃蟹、芝麻、柿子、桂花糕。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "收获晚稻、棉花；播种冬小麦；南方防治晚稻病虫害。"));

        holidayInfo.title = "寒露是一个反映气候变化特征的节气。与白露相比，气温下降了很多，地面上的露水也更冷了，很可能成为冻露，因此称为“寒露”。此时，南岭及以北的广大地区均已进入秋季。";
    }

    /**
     * Filler for the 小雪 key, with the term layout. Its three-phenomena row, like the others, joins
     * the items with full-width semicolons inside one string.
     */
    private static void xiaoxueTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_xiaoxue;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "11月22-23日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "开始降雪，但雪量小。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "天气寒冷，降水形式由雨变雪，但地寒未甚。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "温补肝肾，清内火，防抑郁。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "虹藏不见；天气上升地气下降；闭塞而成冬。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多食热粥（如红薯粥）、黑色食物（黑米、黑芝麻）保护阳气。多晒太阳，调畅情志。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "小雪时节，民间有“腌腊肉”和“吃糍粑”的习俗。有谚语道：“冬腊风腌，蓄以御冬”。此时气温足够低，但天气尚干燥，正是加工腊肉的好时候。家家户户开始动手做香肠、腊肉，用食盐配以各种香料，腌在缸里，挂在朝阳的屋檐下晾晒，以备春节时享用。在南方某些地方，则有农历十月吃糍粑的习俗。糍粑是用糯米蒸熟捣烂后所制成的一种食品，古时是南方地区传统的节日祭品，最早是农民用来祭牛神的供品，有“十月朝，糍粑禄禄烧”的谚语。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "腊肉、糍粑、火锅、牛羊肉。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "贮藏蔬菜，农田冬耕，果树修剪，牲畜防寒。"));

        holidayInfo.title = "小雪是反映降水与气温的节气，它是寒潮和强冷空气活动频数较高的节气。小雪节气的到来，意味着天气会越来越冷，降水量渐增。节气的小雪与天气的小雪无必然联系。";
    }

    /**
     * Filler for the 惊蛰 key, with the term layout and the cc_day_detail_jingzhe icon. It is
     * reached only through the switch; being private, it cannot be called from outside this class.
     */
    private static void jingzheTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_jingzhe;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "3月5-7日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "春雷始鸣，惊醒蛰伏于地下越冬的昆虫。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "春雷乍动，气温回升加快，雨水增多，万物生机盎然。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "顺肝之性，助益脾气，防春困、防过敏。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "桃始华；仓庚鸣；鹰化为鸠。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多吃梨子润肺清热。清淡饮食，适当春捂，预防感冒和呼吸道疾病。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "惊蛰时节，民间盛行“祭白虎”和“打小人”的习俗。古人认为白虎是口舌是非之神，惊蛰日会出来觅食，祭之可化解是非。“打小人”则源于驱赶害虫和霉运的象征，人们通过拍打纸人来宣泄情绪、驱赶厄运，祈求新年顺遂。此外，北方地区有吃梨的习俗，寓意远离虫害，与害虫别离，也符合此时润肺防燥的养生需要。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "梨、韭菜、荠菜、菠菜、芹菜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方冬小麦返青，南方油菜见花；果树修剪、施肥；防治病虫害。"));

        holidayInfo.title = "惊蛰时节，春气萌动，春雷惊醒蛰伏的昆虫，大自然焕发新的活力。此时已进入仲春，是春耕开始的节令。民间素有“惊蛰过了，脱了棉裤不要错”的说法，形容天气回暖之快。";
    }

    /**
     * Filler for the 春分 key, with the term layout. The right column runs advice, customs, food,
     * then farm work, the same order every term filler uses, so a consumer reading rows by
     * position sees the same kind of content at each index.
     */
    private static void chunfenTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_chunfen;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "3月20-21日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "昼夜平分，寒暑平衡，春季中期。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "昼夜几乎相等，气候温和，雨水充沛，阳光明媚。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "平衡阴阳，调和气血，保持机体功能协调。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "玄鸟至；雷乃发声；始电。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "饮食寒热均衡，忌大热大寒。保持情绪平稳，适度运动，如踏青、放风筝。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "春分有两个非常有趣的习俗：“立蛋”和“送春牛”。“立蛋”是古老的游戏，人们尝试将鸡蛋竖立起来，成功则寓意全年吉祥如意。“送春牛”是指民间善言唱者挨家挨户送印有农历节气和农夫耕田图样的“春牛图”，并说些春耕吉祥话，意在催促农事，祈求丰收。此外，祭日也是古代春分的重要祭典，表达对太阳的感恩。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "春菜（野苋菜）、太阳糕、驴打滚、枸杞芽。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方春耕大忙，南方早稻播种；抗旱、蓄水保墒是关键。"));

        holidayInfo.title = "春分时，太阳直射赤道，全球昼夜等长。春分后，北半球昼长夜短。这个节气在气候上也有重要意义，我国大部分地区越冬作物进入春季生长阶段，正是春管、春耕、春种的关键时期。";
    }

    /**
     * Holiday filler for the 劳动节 key. It uses the holiday layout: two left rows (time, food) and
     * three right rows (significance, activities, customs). The significance and activities labels
     * appear only in holiday fillers, never in term fillers.
     */
    private static void laodongHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_laodong;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "5月1日 (公历)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "无特定传统饮食，多以朋友聚餐、家庭烧烤、野餐或品尝各地美食为主。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "旨在纪念劳动者争取合法权益的斗争，庆祝劳动创造的伟大价值，弘扬劳动精神，并向所有辛勤工作的劳动者表达敬意与感谢。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "短期旅行、休闲购物、参加文体活动、单位或社区组织的表彰大会与慰问活动。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "劳动节在中国的习俗主要体现在现代休闲方式上。由于通过调休形成小长假，它成为了人们放松身心、外出旅游的“黄金周”，各大旅游景点人潮涌动。许多商家会借此机会开展大型促销活动。此外，各级政府、工会和企业会表彰劳动模范和先进工作者，举办文艺演出或组织员工开展体育比赛、短途疗养等活动，营造尊重劳动、崇尚劳动的社会风尚。"));

        holidayInfo.title = "劳动节，全称“五一国际劳动节”，是全世界劳动人民共同拥有的节日。它源于美国芝加哥城的工人大罢工，为纪念这次伟大的工人运动，1889年第二国际宣布将5月1日定为国际劳动节。中国于1949年12月将其定为法定节日，旨在向所有劳动者致敬。";
    }

    /**
     * Filler for the 处暑 key, with the term layout. The parameter is named sTermInfo, as in the
     * other three fillers that use that name; the body is otherwise the same five-plus-four
     * pattern.
     */
    private static void chushuTerm(PickerTheme sTermInfo) {
        sTermInfo.iconRes = R.drawable.cc_day_detail_chushu;
        sTermInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        sTermInfo.leftItems = new ArrayList<>();
        sTermInfo.leftItems.add(new Pair<>("节日时间：", "8月22-24日"));
        sTermInfo.leftItems.add(new Pair<>("代表寓意：", "炎热离开，暑气渐消。"));
        sTermInfo.leftItems.add(new Pair<>("气候特点：", "气温逐渐下降，秋高气爽，但中午仍较热。"));
        sTermInfo.leftItems.add(new Pair<>("节气养生：", "滋阴润燥，保持睡眠，防“秋乏”。"));
        sTermInfo.leftItems.add(new Pair<>("节气三候：", "鹰乃祭鸟；天地始肃；禾乃登。"));

        sTermInfo.rightItems = new ArrayList<>();
        sTermInfo.rightItems.add(new Pair<>("养生建议：", "早睡早起，防秋乏。多食银耳、百合、鸭子等滋阴润燥食物。"));
        sTermInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "处暑时节，民间有“放河灯”与“开渔节”的习俗。“放河灯”原为道教中元节的活动，用以普渡水中的孤魂野鬼，后来成为民间悼念逝者、祈福平安的常见形式。处暑前后，沿海地区会举行盛大的“开渔节”，庆祝禁渔期结束，渔民们举行祭海仪式，然后千帆竞发，奔赴海洋开始捕捞，祈求鱼虾满仓。对于寻常百姓家，处暑则意味着“出游迎秋”，此时秋高气爽，正是畅游郊野、迎秋赏景的好时节。"));
        sTermInfo.rightItems.add(new Pair<>("节气饮食：", "鸭子、龙眼、白丸子、糯米粥。"));
        sTermInfo.rightItems.add(new Pair<>("节气农事：", "收获中稻、春玉米；施肥耕田，为秋种做准备。"));

        sTermInfo.title = "处暑，即为“出暑”，是炎热离开的意思。处暑的到来，标志着炎热天气到了尾声，暑气渐渐消退，由炎热向凉爽过渡。由于受短期回热天气（秋老虎）影响，处暑后仍有持续高温。";
    }

    /**
     * Holiday filler for the 国庆节 key. Its time row is a single fixed Gregorian day, unlike the
     * lunar holidays, whose time rows add a Gregorian window.
     */
    private static void guoqingHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_guoqing;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "10月1日 (公历)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "无特定传统饮食，常以家庭聚会、婚宴及品尝各地美食等方式庆祝，许多家庭也会准备丰盛的家宴。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "旨在庆祝国家的诞生与繁荣，增强国民的国家认同感、民族自豪感和凝聚力。它是一个展示国家建设成就、展望未来发展的重要时刻。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "观看升旗仪式、观看阅兵（逢五逢十等重要年份）、悬挂国旗、观看爱国主义电影、旅游“黄金周”、各类文化庆典活动。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "国庆节的习俗充满爱国热情与喜庆。每逢国庆，全国各地张灯结彩，悬挂国旗，形成一片“中国红”的海洋。最庄严的活动是天安门广场的升旗仪式，吸引数万民众观看。各地会举办主题花展、文艺晚会和盛大的烟花表演。七天长假使得旅游和消费成为许多家庭的默认选择，人们借此机会感受祖国山河的壮丽。阅兵仪式则在特定年份举行，是国家实力与国防现代化的集中展示，极大地振奋了民族精神。"));

        holidayInfo.title = "国庆节是纪念中华人民共和国成立的日子。1949年10月1日，在北京天安门广场举行了开国大典，毛泽东主席庄严宣告中华人民共和国中央人民政府成立。自此，每年的10月1日便成为全国各族人民隆重欢庆的节日。";
    }

    /**
     * Holiday filler for the 中秋节 key. Like the 端午节 and 春节 fillers, it gives a lunar date plus a
     * Gregorian window as plain text, and nothing in the factory evaluates either.
     */
    private static void zhongqiuHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_zhongqiu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "农历八月十五 (公历时间在9月8日至10月6日之间)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "月饼（最重要的节日食品，象征团圆）、桂花酒、芋头、螃蟹、柚子、团圆家宴。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "核心意义在于“团圆”。以月之圆兆人之团圆，祈盼丰收幸福，表达对故乡和亲人的思念之情，是家庭伦理和社会和谐的重要精神纽带。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "赏月、祭月、吃月饼、赏花灯、猜灯谜、饮桂花酒、家人团聚。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "中秋节的一切活动都围绕着“月”和“圆”展开。最重要的仪式是“祭月”（或“拜月”），人们在庭院中设香案，摆放月饼、瓜果等祭品，向月亮表达敬意。全家老小聚在一起，边赏月边分食月饼，共享天伦之乐，这便是“团圆”。此外，一些地区有燃灯、观潮、舞草龙等特色活动。猜灯谜也为月夜增添了趣味。这些习俗深刻体现了中国人对家庭圆满、和谐美满的终极追求。"));

        holidayInfo.title = "中秋节，又称团圆节、月夕等，源于古代对月亮的祭祀，是汉民族重要的传统节日。自古便有祭月、赏月、吃月饼、赏桂花等民俗。中秋节恰值三秋之半，月亮最圆最亮，被视为团圆的象征，寄托着人们对家庭团圆、生活美满的无限向往。";
    }

    /**
     * Filler for the 霜降 key, with the term layout and the cc_day_detail_shuangjiang icon. The
     * climate row and the title partly restate the same point; both are independent literals, so
     * editing one leaves the other unchanged.
     */
    private static void shuangjiangTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_shuangjiang;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "10月23-24日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "天气渐冷，开始有霜，秋季的最后一个节气。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "早晚天气较冷，中午则比较热，昼夜温差大，秋燥明显。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "防寒补虚，健脾养胃，防呼吸道疾病。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "豺乃祭兽；草木黄落；蜇虫咸俯。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "适当进补，食牛肉、栗子、萝卜。注意保暖，防关节受寒。润燥持续。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "霜降时节，有“赏菊”、“吃柿子”和“进补”的习俗。古有“霜打菊花开”之说，此时登高山、赏菊花，成了这个节令的雅事。吃柿子的习俗则源于民间说法，认为霜降这天吃柿子，冬天就不会感冒、流鼻涕，有“霜降吃丁柿，不会流鼻涕”的谚语。在农业社会，此时秋收已毕，人们有闲暇和物资来“贴秋膘”进补，为抵御寒冬做准备，俗称“一年补透透，不如补霜降”。在广东广西地区，人们习惯在霜降这天吃牛肉，祈求身体强健。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "柿子、板栗、牛肉、萝卜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方秋收扫尾；南方抢种油菜、小麦；农田深翻，减少虫害。"));

        holidayInfo.title = "霜降节气特点是早晚天气较冷，中午则比较热，昼夜温差大，就全国平均而言，霜降是一年之中昼夜温差最大的时节。霜降不是表示“降霜”，而是表示气温骤降。";
    }

    /**
     * Filler for the 立冬 key, with the term layout. It is reached by an exact match on 立冬 only;
     * there is no shared lookup table, so the key, the method and its drawable are tied together
     * only by this switch case.
     */
    private static void lidongTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_lidong;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "11月7-8日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "冬季的开始，万物收藏，规避寒冷。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温下降，降水减少，天气趋于寒冷。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "补肾藏精，养阴护阳，防寒保暖。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "水始冰；地始冻；雉入大水为蜃。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "宜温补，食羊肉、韭菜、大白菜。早睡晚起，以待日光。注意脚部保暖。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "立冬是“四时八节”之一，在古代社会是重要的节日，有“迎冬”与“补冬”的习俗。皇帝会率领文武百官到京城的北郊设坛祭祀，行“迎冬”之礼，以安社稷。民间则休养生息，用丰盛的食物犒劳一家人一年的辛苦，俗称“补冬”。在北方，立冬必定要吃饺子，因为饺子来源于“交子之时”的说法，立冬是秋冬季节之交，故“交”子之时的饺子不能不吃。南方则偏爱鸡鸭鱼肉，辅以药膳，炖煮成汤，温暖滋补。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "饺子、羊肉汤、姜母鸭、糯米糕。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "秋收作物入库；兴修水利；农田基本建设；温室防冻。"));

        holidayInfo.title = "立冬是冬季的第一个节气，代表着冬季的开始。立冬意味着生气开始闭蓄，万物进入休养、收藏状态。其气候也由秋季少雨干燥向阴雨寒冻的冬季气候渐变。";
    }

    /**
     * Filler for the 立夏 key, with the term layout. Switch order and method order in the class
     * differ, and neither affects the result, because each key reaches exactly one filler.
     */
    private static void lixiaTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_lixia;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "5月5-7日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "夏季的开始，万物进入生长旺季。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温显著升高，雷雨增多，万物繁茂。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "养心安神，增酸减苦，保养心脏。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "蝼蝈鸣；蚯蚓出；王瓜生。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "饮食宜清淡，增酸减苦，如山楂、菠萝。午睡养心，避免大汗淋漓。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "立夏最有趣的习俗是“称人”和“斗蛋”。“称人”是指在村口或家中挂起一杆大秤，大家轮流坐上去称体重，司秤人则讲着吉祥话。此举寓意夏季不畏酷暑，身体康健。“斗蛋”则是孩子们的游戏，用煮熟的鸡蛋互撞，蛋壳坚而不碎者为胜，充满了童趣。此外，还有吃“立夏饭”的习俗，用多种食材做成，祈愿五谷丰登。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "立夏饭、立夏蛋、蚕豆、樱桃。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "早稻插秧，中稻播种；棉花定苗；果树蔬果；防治虫害。"));

        holidayInfo.title = "立夏表示告别春天，是夏天的开始。春生、夏长、秋收、冬藏，时至立夏，万物繁茂。由于我国幅员辽阔，实际上只有南方地区能感受到明显的夏意。";
    }

    /**
     * Filler for the 立春 key, with the term layout and the cc_day_detail_lichun icon. All rows are
     * added in one pass, with no conditional content, so the result for this key is the same on
     * every call.
     */
    private static void lichunTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_lichun;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "2月3-5日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "春季的开始，万物复苏，生机勃发。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "天气开始回暖，但冷暖空气交替，气温波动大，“倒春寒”常见。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "养肝护肝，调节情绪，升发阳气。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "东风解冻；蛰虫始振；鱼陟负冰。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "饮食宜辛甘发散，如韭菜、春笋，以助阳气生发。注意防寒，保持心情舒畅。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "立春有“打春牛”和“咬春”的古老习俗。“打春牛”源于古时农耕文明，由人扮成“句芒神”鞭打土牛，象征催耕迎春，祈求丰收。“咬春”则是指在这一天吃春饼、春卷和萝卜，寓意迎新纳吉，咬住春天的气息，同时也符合春季养生之道。这些活动充满了对自然的敬畏和对美好生活的向往。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "春饼、春卷、萝卜、韭菜、香菜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方耙耮保墒，南方抢晴播种早春作物；温室大棚防寒保暖。"));

        holidayInfo.title = "立春是二十四节气之首，标志着冬季的结束与春季的建立。此时阳气初生，万物开始复苏，人们能感受到日渐温暖的东风。它不仅是农耕的重要信号，也承载着人们对新年五谷丰登、吉祥如意的美好祈愿。";
    }

    /**
     * Filler for the 立秋 key, with the term layout. The right column's food row lists items joined
     * by enumeration commas within one string, not as separate rows.
     */
    private static void liqiuTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_liqiu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "8月7-9日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "秋季的开始，万物从繁茂成长趋向成熟。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "天气逐渐凉爽，但仍有“秋老虎”的余威。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "养阴润肺，健脾祛湿，防止秋燥。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "凉风至；白露降；寒蝉鸣。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "宜食酸味果蔬（秋梨、苹果）以养肝。少食辛辣，防秋燥。开始“贴秋膘”。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "立秋最著名的习俗是“贴秋膘”和“啃秋”。“贴秋膘”源于古代，人们在夏日因酷热食欲不振而消瘦，立秋后便以味厚的美食，尤其是肉类，来弥补身体的消耗，俗称“以肉贴膘”。“啃秋”则在有些地方称为“咬秋”，即在立秋这天吃西瓜或香瓜，寓意炎炎夏日酷热难耐，时逢立秋，将其咬住，以防秋燥。在农村，“啃秋”则豪放得多，人们在瓜棚里、树荫下，三五成群，席地而坐，抱着红瓤西瓜啃，抒发丰收的喜悦。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "秋桃、西瓜、红烧肉、莲藕。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "中稻开花结实，大豆结荚；棉花摘顶；准备秋播。"));

        holidayInfo.title = "立秋是秋季的第一个节气，并不意味着酷热天气就此结束。初秋期间天气仍然很热，所谓“热在三伏”，又有“秋后一伏”之说。立秋后，万物开始从繁茂成长趋向成熟。";
    }

    /**
     * Filler for the 芒种 key, with the term layout. The meaning row embeds quoted text with
     * full-width quotation marks inside the Java literal; they are ordinary characters and need no
     * escaping.
     */
    private static void mangzhongTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_mangzhong;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "6月5-7日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "有芒的麦子快收，有芒的稻子可种，“忙种”之意。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "气温升高，雨量充沛，空气湿度大，进入梅雨季节。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "防暑祛湿，饮食清淡，劳逸结合。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "螳螂生；鵙始鸣；反舌无声。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "常洗澡，勤换衣，防暑湿。食粥汤（如绿豆汤），补水分。注意午休。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "芒种时节有“送花神”的雅俗。古人相信，百花在春季盛开后，至芒种节便会凋谢，花神退位。于是民间在此日举行仪式饯送花神，摆设礼物，或使用丝绸悬挂花木之上，以示感激与送别，期盼来年再会。此习俗在《红楼梦》中亦有详细描述，充满了古人对自然之美的浪漫情怀。此外，在安徽南部有“安苗”祭祀活动，祈求秋天好收成。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "青梅、粽子、绿豆汤、桑葚。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "抢收小麦等夏熟作物；抢种晚稻等秋熟作物；田间管理，俗称“双抢”。"));

        holidayInfo.title = "芒种是一个典型反映农业物候现象的节气，是种植农作物时机的分界点。民间有“芒种不种，再种无用”的谚语，意味着这个时节是耕种最忙碌的阶段，需要“抢收抢种”。";
    }

    /**
     * Filler for the 谷雨 key, with the term layout and the cc_day_detail_guyu icon. Its farm-work
     * row, like all of them, is the last right-column row, so it is index 3 in a four-row list.
     */
    private static void guyuTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_guyu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "4月19-21日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "雨生百谷，春雨滋润，谷物茁壮成长。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "降水明显增加，气温回升快，利于谷物生长。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "健脾祛湿，养肝清血，防湿邪入侵。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "萍始生；鸣鸠拂其羽；戴胜降于桑。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "宜食薏米、红豆等祛湿食材。适度运动，出出汗以除湿气。警惕花粉过敏。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "谷雨时节有“祭海”、“喝谷雨茶”和“赏牡丹”的习俗。对于沿海渔民而言，谷雨是下海捕鱼的“壮行节”，举行隆重的“祭海”仪式，祈求海神保佑鱼虾满仓、出海平安。北方则有喝谷雨茶的习俗，传说此日采的茶清火明目、驱邪祈福。此时还是牡丹花开的重要时期，赏牡丹成为人们闲暇时的雅趣，体现了对自然时序的细致观察与生活情趣。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "谷雨茶、香椿、乌米饭、菠菜。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "北方春作物播种出苗；南方水稻插秧；防治病虫害，尤其是小麦赤霉病。"));

        holidayInfo.title = "谷雨是春季最后一个节气，源自“雨生百谷”之说。此时田中的秧苗初插、作物新种，最需要雨水的滋润。谷雨节气的到来意味着寒潮天气基本结束，气温回升加快，是农作物生长的关键期。";
    }

    /**
     * Filler for the 雨水 key, with the term layout. It writes the same five fields as every other
     * filler, so a theme filled here has no field left over from a different key.
     */
    private static void yushuiTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_yushui;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "2月18-20日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "降雨开始，雨量渐增，滋润万物。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "降水增多，气温回升，雪渐少，雨渐多，湿度增大。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "健脾祛湿，预防“倒春寒”引发的感冒。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "獭祭鱼；鸿雁来；草木萌动。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "注意保暖，健脾祛湿，可食小米、薏米、山药。劳逸结合，以防春困。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "在川西一带，雨水节气有“拉保保”的独特习俗，即父母为孩子认干亲，祈求孩子能健康长大，得到庇护。此外，出嫁的女儿会在这天带着礼物回娘家探望父母，以示孝心。部分地区还有“占稻色”的习俗，通过爆炒糯谷米花来预测当年稻谷的收成好坏。这些习俗都体现了人们对亲情、后代成长和年成丰收的深切关注。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "蜂蜜、大枣、山药、薏米、粥类。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "华北地区顶凌耙地；南方中耕施肥，清沟排水；准备早稻播种。"));

        holidayInfo.title = "雨水节气意味着春风遍吹，冰雪融化，空气湿润，雨水增多。此时是春耕序幕拉开的关键期，春雨被视为“贵如油”。但天气变化不定，是全年寒潮过程出现最多的时节之一。";
    }

    /**
     * Term variant for the 清明 key. It sets the same cc_day_detail_qingming icon as
     * qingmingHoliday, but it uses the jq_bg background and five plus four rows. Which of the two
     * a caller gets depends only on whether the name ends in 节.
     */
    private static void qingmingTerm(PickerTheme sTermInfo) {
        sTermInfo.iconRes = R.drawable.cc_day_detail_qingming;
        sTermInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        sTermInfo.leftItems = new ArrayList<>();
        sTermInfo.leftItems.add(new Pair<>("节日时间：", "4月4-6日"));
        sTermInfo.leftItems.add(new Pair<>("代表寓意：", "气清景明，万物皆显，既是节气又是传统节日。"));
        sTermInfo.leftItems.add(new Pair<>("气候特点：", "天气晴朗温暖，草木萌动，生机勃勃，时有降雨。"));
        sTermInfo.leftItems.add(new Pair<>("节气养生：", "护肝养肺，疏泄情志，预防春季传染病。"));
        sTermInfo.leftItems.add(new Pair<>("节气三候：", "桐始华；田鼠化为鹌；虹始见。"));

        sTermInfo.rightItems = new ArrayList<>();
        sTermInfo.rightItems.add(new Pair<>("养生建议：", "宜食柔肝养肺之物，如荠菜、山药。夜卧早起，多动踏青，抒发肝气。"));
        sTermInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "清明节的核心习俗是扫墓祭祖与踏青郊游，这两者原本分属寒食节和上巳节，后融合于清明。扫墓表达对祖先的“思时之敬”；踏青则让人们感受生机，珍惜当下。此外，还有插柳戴柳的习俗，传说有辟邪之功；放风筝则寓意放飞晦气，祈求安康。这些活动深刻体现了中国人慎终追远、顺应自然的生命观。"));
        sTermInfo.rightItems.add(new Pair<>("节气饮食：", "青团、清明粿、馓子、鸡蛋。"));
        sTermInfo.rightItems.add(new Pair<>("节气农事：", "大江南北进入春耕春种大忙阶段，“清明前后，种瓜点豆”。"));

        sTermInfo.title = "清明是反映自然界物候变化的节气，此时气清景明，万物皆显，自然界呈现生机勃勃的景象。它也是人们扫墓祭祖、缅怀先人的肃穆节日，兼具自然与人文两大内涵。";
    }

    /**
     * Holiday filler for the 春节 key, with the holiday layout. The time row gives a lunar date and
     * a Gregorian window as text, the food row lists several dishes in one string, and the title
     * spans the whole festival period in prose. None of these strings drives any logic.
     */
    private static void chunjieHoliday(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_chunjie;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jjr_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "农历正月初一 (公历时间在1月21日至2月20日之间)"));
        holidayInfo.leftItems.add(new Pair<>("节日饮食：", "年夜饭（极为丰盛的家宴，讲究寓意）、饺子（北方，象征“更岁交子”）、汤圆（南方，象征“团圆”）、年糕（象征“年年高升”）、鱼（象征“年年有余”）。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("节日意义：", "核心意义在于辞旧迎新、阖家团圆、祭祖祈福。它凝聚着家族情感，传承着孝亲敬祖的伦理观念，是中华民族集体认同和文化身份的集中体现。"));
        holidayInfo.rightItems.add(new Pair<>("节日活动：", "贴春联和福字、扫尘、守岁、拜年、发压岁钱、舞龙舞狮、逛庙会、燃放烟花爆竹（现多受限制）。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "春节习俗丰富而讲究。节前有“扫尘”，寓意除陈布新；贴春联、窗花和“福”字，寄托辟邪除灾、迎祥纳福的愿望。除夕夜，全家团聚吃年夜饭、守岁，长辈给晚辈发“压岁钱”以镇恶驱邪。初一开始，人们走亲访友，互道祝福。舞龙舞狮和逛庙会等活动则增添了浓厚的喜庆气氛，所有这些习俗都共同构成了中国人关于“年”的集体记忆。"));

        holidayInfo.title = "春节，即农历新年，是中国最古老、最盛大、最具文化内涵的传统节日，俗称“过年”。它由上古时代岁首祈岁祭祀演变而来，蕴含着深邃的文化内涵。节期从腊月廿三（小年）持续到正月十五（元宵节），以除夕和正月初一为高潮。";
    }

    /**
     * Filler for the 大暑 key, with the term layout and the cc_day_detail_dashu icon. Its customs
     * row holds the longest kind of value in the lists, a full paragraph, as a single Pair.
     */
    private static void dashuTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_dashu;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "7月22-24日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "大热，一年中最炎热的时期。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "高温酷热，雷暴、台风频繁，雨量集中。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "防暑祛湿，及时补水，心态平和。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "腐草为萤；土润溽暑；大雨时行。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多喝温水、凉茶，食鸭肉、冬瓜等凉性食物。避免烈日下劳作，宜静心。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "大暑时节，民间有“送大暑船”和“吃仙草”等习俗。在浙江台州沿海地区，“送大暑船”是盛大的祈福活动。人们制作特制船只在结尾时抬至海边焚化，寓意送走暑热、瘟疫，祈求渔业平安。“吃仙草”（即凉粉）则是一种广受欢迎的消暑方式，民谚云“六月大暑吃仙草，活如神仙不会老”。广东很多地方还有“吃凤梨”（旺来）和“吃荔枝”的习俗，认为此时最富营养。这些活动都围绕着消暑纳凉、祈求平安健康而展开。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "仙草、羊肉汤（伏羊）、姜茶、冬瓜汤。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "抢收抢种，抗旱排涝；棉花打顶，保证秋收。"));

        holidayInfo.title = "大暑节气正值“三伏天”里的“中伏”前后，是一年中最热的时期，气温最高，农作物生长最快。这个时节阳光猛烈、高温潮湿多雨，虽不免有湿热难熬之苦，却十分有利于农作物成长。";
    }

    /**
     * Filler for the 夏至 key, with the term layout. As with the 冬至 case, the left column starts
     * with the time row and ends with the three-phenomena row.
     */
    private static void xiazhiTerm(PickerTheme holidayInfo) {
        holidayInfo.iconRes = R.drawable.cc_day_detail_xiazhi;
        holidayInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        holidayInfo.leftItems = new ArrayList<>();
        holidayInfo.leftItems.add(new Pair<>("节日时间：", "6月21-22日"));
        holidayInfo.leftItems.add(new Pair<>("代表寓意：", "日长至极，白昼最长，夜晚最短。"));
        holidayInfo.leftItems.add(new Pair<>("气候特点：", "炎热将至，但未至极，多雷阵雨，江淮一带进入“梅雨”季节。"));
        holidayInfo.leftItems.add(new Pair<>("节气养生：", "清热解暑，保护阳气，适当食苦。"));
        holidayInfo.leftItems.add(new Pair<>("节气三候：", "鹿角解；蜩始鸣；半夏生。"));

        holidayInfo.rightItems = new ArrayList<>();
        holidayInfo.rightItems.add(new Pair<>("养生建议：", "多吃苦味（苦瓜）和酸味食物（山楂）以固表。晚睡早起，午休养心。忌冷水浴。"));
        holidayInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "夏至既是节气，也是古老的节日，古称“夏节”。自古以来，民间有在此时庆祝丰收、祭祀祖先之俗，以祈求消灾年丰。清代之前，夏至日全国放假一日，与冬至相同。民间有“冬至饺子夏至面”的说法，吃面是普遍习俗，既象征着丰收，也寓意尝新。此外，一些地区有互赠彩扇和脂粉的习俗，用以驱散暑气，防止生痱子。"));
        holidayInfo.rightItems.add(new Pair<>("节气饮食：", "夏至面、狗肉、荔枝、豌豆糕。"));
        holidayInfo.rightItems.add(new Pair<>("节气农事：", "加强秋作物田间管理；及时灌溉、除草、追肥。"));

        holidayInfo.title = "夏至这天，太阳直射地面的位置到达一年的最北端，北半球的白昼达到最长。夏至虽表示炎热的夏天已经到来，但还不是最热的时候。夏至后，气温将继续升高，大约再过二三十天，就会迎来最热的天气。";
    }

    /**
     * Filler for the 秋分 key, with the term layout and the sTermInfo parameter name. The right
     * column keeps the term order of advice, customs, food and farm work.
     */
    private static void qiufenTerm(PickerTheme sTermInfo) {
        sTermInfo.iconRes = R.drawable.cc_day_detail_qiufen;
        sTermInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        sTermInfo.leftItems = new ArrayList<>();
        sTermInfo.leftItems.add(new Pair<>("节日时间：", "9月22-24日"));
        sTermInfo.leftItems.add(new Pair<>("代表寓意：", "昼夜再次平分，秋季中期。"));
        sTermInfo.leftItems.add(new Pair<>("气候特点：", "昼夜等长，气候凉爽，降水减少。"));
        sTermInfo.leftItems.add(new Pair<>("节气养生：", "阴阳平衡，收敛神气，防凉燥。"));
        sTermInfo.leftItems.add(new Pair<>("节气三候：", "雷始收声；蛰虫坯户；水始涸。"));

        sTermInfo.rightItems = new ArrayList<>();
        sTermInfo.rightItems.add(new Pair<>("养生建议：", "饮食温和，忌大寒大热。坚持锻炼，培养乐观情绪。可常吃蜂蜜、芝麻。"));
        sTermInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "秋分曾是传统的“祭月节”。古有“春祭日，秋祭月”之说，现在的中秋节则由古代的“秋夕祭月”演变而来。因为秋分在农历八月里的日子每年不同，不一定都有圆月，后来才将祭月节固定为农历八月十五。此外，“竖蛋”游戏在世界各地都受欢迎，人们认为秋分这天南北半球昼夜平分，地球地轴与公转轨道平面处于一种力的相对平衡状态，鸡蛋容易竖立，成功的竖蛋寓意吉祥。在岭南地区，有“秋分吃秋菜”的习俗，秋菜是一种野苋菜，与鱼片一起滚汤，名曰“秋汤”，祈求家宅安宁，身体健康。"));
        sTermInfo.rightItems.add(new Pair<>("节气饮食：", "秋菜（野苋菜）、汤圆、螃蟹、芋头。"));
        sTermInfo.rightItems.add(new Pair<>("节气农事：", "抢晴收晒秋粮；适时早播冬作物；精耕细作。"));

        sTermInfo.title = "秋分时，全球各地昼夜等长。秋分后，北半球昼短夜长。此节气后，气温逐日下降，步入深秋。2018年起，秋分被设立为“中国农民丰收节”，庆祝五谷丰登。";
    }

    /**
     * Filler for the 白露 key, with the term layout. It is the last method in the class but only one
     * of the 24 term cases in the switch; its place in the file has no effect on which key reaches
     * it.
     */
    private static void bailuTerm(PickerTheme sTermInfo) {
        sTermInfo.iconRes = R.drawable.cc_day_detail_bailu;
        sTermInfo.selectedIconRes = R.drawable.cc_day_detail_jq_bg;

        sTermInfo.leftItems = new ArrayList<>();
        // The time row is fixed text for a typical range, never a calculated day, so it reads the
        // same in every year.
        sTermInfo.leftItems.add(new Pair<>("节日时间：", "9月7-9日"));
        sTermInfo.leftItems.add(new Pair<>("代表寓意：", "天气转凉，清晨露水日益增多。"));
        sTermInfo.leftItems.add(new Pair<>("气候特点：", "昼夜温差大，天气渐凉，晨有露水。"));
        sTermInfo.leftItems.add(new Pair<>("节气养生：", "防秋燥，养肺阴，注意保暖。"));
        sTermInfo.leftItems.add(new Pair<>("节气三候：", "鸿雁来；玄鸟归；群鸟养羞。"));

        sTermInfo.rightItems = new ArrayList<>();
        sTermInfo.rightItems.add(new Pair<>("养生建议：", "勿赤膊贪凉，防感冒。多喝粥汤，润肺生津。可开始用温水泡脚。"));
        sTermInfo.rightItems.add(new Pair<>("节日民间习俗简介：", "白露时节有“收清露”和“喝白露茶”的雅趣。古人认为，秋天的露水有独特的功效，尤其是白露这天的露水，收集起来可以点药、煮茶，民间有“收清露，疗百病”之说。白露茶则是茶树经过夏季酷热后，在秋凉时节生长的新茶，既不像春茶娇嫩，也不像夏茶干涩，独有一种甘醇清香，深受茶客喜爱。在福州地区，有“白露必吃龙眼”的传统，认为这一天吃龙眼有大补的奇效。浙江一带则有自酿白露米酒的习俗，其酒温中含热，略带甜味，称为“白露米酒”。"));
        sTermInfo.rightItems.add(new Pair<>("节气饮食：", "白露酒、龙眼、红薯、秋梨。"));
        sTermInfo.rightItems.add(new Pair<>("节气农事：", "收获秋粮，播种冬小麦和油菜；棉花采收。"));

        // The title is one literal paragraph written in a single assignment, so it replaces any
        // title the theme held before.
        sTermInfo.title = "白露是反映自然界寒气增长的重要节气。由于天气逐渐转凉，白昼阳光尚热，但太阳一归山，气温便很快下降，至夜间空气中的水汽便遇冷凝结成细小的水滴，呈白色，故名“白露”。";
    }
}
