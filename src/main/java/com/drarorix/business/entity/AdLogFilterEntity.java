package com.drarorix.business.entity;

import java.io.Serializable;

/**
 * Whether an ad's texts hit a word of the ad filter config, and which word.
 */
public class AdLogFilterEntity implements Serializable {
    public boolean needFilter;
    public String filter_key_guolv;
}
