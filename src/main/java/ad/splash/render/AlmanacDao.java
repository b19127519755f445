package ad.splash.render;

import androidx.room.Dao;
import androidx.room.Query;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.GoodIllLuckEntity;
import com.velsario.ifestarms.database.entity.HourAvoidSuitableEntity;

import java.util.List;

/**
 * The almanac tables: yi/ji (yi_ji) and good and bad gods (ji_xiong) keyed by the month branch
 * (code) and the day's gan-zhi (td), and the yi/ji of the double hours (shi_chen) keyed by the
 * hour branch (sc) and the day's gan-zhi.
 */
@Dao
public abstract class AlmanacDao {

    @Query("SELECT * FROM yi_ji WHERE code = :monthBranch AND td = :dayGanZhi LIMIT 1")
    public abstract AvoidSuitableEntity findYiJi(int monthBranch, int dayGanZhi);

    @Query("SELECT * FROM ji_xiong WHERE code = :monthBranch AND td = :dayGanZhi LIMIT 1")
    public abstract GoodIllLuckEntity findGoodIllLuck(int monthBranch, int dayGanZhi);

    @Query("SELECT * FROM shi_chen WHERE td = :dayGanZhi ORDER BY sc")
    public abstract List<HourAvoidSuitableEntity> findHours(int dayGanZhi);

    /**
     * The yi/ji of a day by the lunar fields [4] (month branch) and [5] (day number) of
     * LunarCalendarHelper.solarToLunar; null outside 1900-2099, where the month branch is -1.
     */
    public static AvoidSuitableEntity query(int monthBranch, int dayNumber) {
        if (monthBranch < 0 || monthBranch > 11) {
            return null;
        }
        return AlmanacDatabase.getInstance(CCApp.instance).almanacDao()
                .findYiJi(monthBranch, Math.floorMod(dayNumber, 60));
    }
}
