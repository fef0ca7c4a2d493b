/*
 * Mutable state and reward values for one item; all start false or 0.
 */
package com.pelrolio.propjo.model;

public class SurveyItem {

    // 🔹 STATE
    public boolean isUnlocked = false;
    public boolean isCompleted = false;

    // 🔹 CONTENT
    public int coins = 0;
    public int timeMinutes = 0;
}
