/*
 * Gson-mapped holder where the keys jrts, jsyq, list and xsjy fill private fields through
 * @SerializedName, with plain getters and setters. It has the same shape as AlmanacFiveElementBean
 * and PengZuBogeyBean: strings plus one VernacularEntity list. A key missing from the JSON leaves
 * its field null, and setList stores the given list itself.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodIllLuckBean implements INoProguard {
    @SerializedName("jrts")
    private String jrts;
    @SerializedName("jsyq")
    private String jsyq;
    @SerializedName("list")
    private List<VernacularEntity> list;
    @SerializedName("xsjy")
    private String xsjy;

    public String getJrts() {
        return jrts;
    }

    public String getJsyq() {
        return jsyq;
    }

    public List<VernacularEntity> getList() {
        return list;
    }

    public String getXsjy() {
        return xsjy;
    }

    public void setJrts(String jrts) {
        this.jrts = jrts;
    }

    public void setJsyq(String jsyq) {
        this.jsyq = jsyq;
    }

    public void setList(List<VernacularEntity> list) {
        this.list = list;
    }

    public void setXsjy(String xsjy) {
        this.xsjy = xsjy;
    }
}
