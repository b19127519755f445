/*
 * Event that carries a HoroscopeEntity and a WeekHoroscopeEntity together; the constructor stores
 * both as given, including null.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;
import com.velsario.ifestarms.main.entity.HoroscopeEntity;
import com.velsario.ifestarms.main.entity.WeekHoroscopeEntity;

public class CCModifyFortuneInfoEvent implements INoProguard {
    public HoroscopeEntity data;
    public WeekHoroscopeEntity weekHoroscope;

    public CCModifyFortuneInfoEvent(HoroscopeEntity data, WeekHoroscopeEntity weekHoroscope) {
        this.data = data;
        this.weekHoroscope = weekHoroscope;
    }
}
