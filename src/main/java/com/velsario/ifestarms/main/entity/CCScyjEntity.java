/*
 * Serializable list of CCScyjItem entries plus defPosition. The items and their CCAssistanceEntity
 * lists are Serializable as well, so the tree serializes whenever the chosen list classes do.
 */
package com.velsario.ifestarms.main.entity;

import java.io.Serializable;
import java.util.List;

public class CCScyjEntity implements Serializable {

    public int defPosition;
    public List<CCScyjItem> data;

    public static class CCScyjItem implements Serializable {
        public String sc;
        public String scValue;
        public String scTitle;
        public String scYi;
        public String scJi;
        public String scJx;

        public List<CCAssistanceEntity> yiList;
        public List<CCAssistanceEntity> jiList;
    }
}
