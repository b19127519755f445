package com.evtaza.func.module.calorie.detail;

import java.io.Serializable;

/**
 * The nutrient part of a food's data. No member of it is read yet.
 */
public class CalorieNutrientBean implements Serializable {
}
