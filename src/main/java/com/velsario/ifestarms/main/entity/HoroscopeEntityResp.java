/*
 * Wraps a HoroscopeEntity and a WeekHoroscopeEntity from one JSON response; either stays null when
 * its key is absent.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

public class HoroscopeEntityResp implements INoProguard{

    @SerializedName("horoscope")
    public HoroscopeEntity horoscope;
    @SerializedName("weeklyHoroscope")
    public WeekHoroscopeEntity weeklyHoroscope;
}
