/*
 * Holds one JSON object mapped by Gson: the keys chongSha, list, wuXing and zhiShen fill the
 * private fields through @SerializedName, and plain getters and setters expose them. A key missing
 * from the JSON leaves its field null, so a caller of getList must handle null as well as an empty
 * list.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlmanacFiveElementBean implements INoProguard {
    @SerializedName("chongSha")
    private String chongSha;
    @SerializedName("list")
    private List<VernacularEntity> list;
    @SerializedName("wuXing")
    private String wuXing;
    @SerializedName("zhiShen")
    private String zhiShen;

    public String getChongSha() {
        return chongSha;
    }

    public List<VernacularEntity> getList() {
        return list;
    }

    public String getWuXing() {
        return wuXing;
    }

    public String getZhiShen() {
        return zhiShen;
    }

    public void setChongSha(String chongSha) {
        this.chongSha = chongSha;
    }

    public void setList(List<VernacularEntity> list) {
        this.list = list;
    }

    public void setWuXing(String wuXing) {
        this.wuXing = wuXing;
    }

    public void setZhiShen(String zhiShen) {
        this.zhiShen = zhiShen;
    }
}
