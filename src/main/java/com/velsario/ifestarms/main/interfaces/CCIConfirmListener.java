/*
 * Single-method callback fired when something is confirmed.
 */
package com.velsario.ifestarms.main.interfaces;

/**
 * 确认回调
 */
public interface CCIConfirmListener {
    void onConfirm();
}
