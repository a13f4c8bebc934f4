package com.zendatro.netlib.baseUI;

/**
 * Marker for the views that presenters report to.
 */
public interface BaseView {
}
