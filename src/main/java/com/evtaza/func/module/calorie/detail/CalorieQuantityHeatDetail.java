package com.evtaza.func.module.calorie.detail;

import java.io.Serializable;

/**
 * One quantity-to-heat row of a food's data. No member of it is read yet.
 */
public class CalorieQuantityHeatDetail implements Serializable {
}
