/*
 * Gson-mapped holder pairing the pzbj string with a list of VernacularEntity, each filled from the
 * matching JSON key and exposed through plain getters and setters. Keys absent from the JSON leave
 * the fields null rather than empty.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PengZuBogeyBean implements INoProguard {
    @SerializedName("list")
    private List<VernacularEntity> list;
    @SerializedName("pzbj")
    private String pzbj;

    public List<VernacularEntity> getList() {
        return list;
    }

    public String getPzbj() {
        return pzbj;
    }

    public void setList(List<VernacularEntity> list) {
        this.list = list;
    }

    public void setPzbj(String pzbj) {
        this.pzbj = pzbj;
    }
}
