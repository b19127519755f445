/*
 * Serializable pair of two public strings, set through the constructor but still mutable
 * afterwards.
 */
package com.velsario.ifestarms.main.entity;

import java.io.Serializable;

public class CCAssistanceEntity implements Serializable {

    public CCAssistanceEntity(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String first;
    public String second;
}
