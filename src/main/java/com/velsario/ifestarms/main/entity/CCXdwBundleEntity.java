/*
 * Serializable set of public fields: a long timestamp, an int year, paired name and detail
 * strings, and five CCAssistanceEntity lists, each null or zero until set. The object serializes
 * as a whole only when the list implementations assigned to it are Serializable.
 */
package com.velsario.ifestarms.main.entity;

import java.io.Serializable;
import java.util.List;

public class CCXdwBundleEntity implements Serializable {

    public String target;
    public long hdTimeStamp;
    public int hdYear;
    public String csChong;
    public String csDay;
    public String csDirection;
    public String esbxxName;
    public String esbxxDetail;
    public String jrtsName;
    public String jrtsDetail;
    public String jcsesName;
    public String jcsesDetail;
    public String wxName;
    public String wxDetail;
    public String zsName;
    public String zsDetail;


    // 宜
    public List<CCAssistanceEntity> yiList;
    public List<CCAssistanceEntity> xsyjList;
    // 忌
    public List<CCAssistanceEntity> jiList;
    public List<CCAssistanceEntity> jsyqList;
    // 彭祖百忌
    public List<CCAssistanceEntity> pzbjList;
}
