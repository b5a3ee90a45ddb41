/*
 * Kinds of brief row: a text row or an image row.
 */
package com.dradanex.zt.widget;

public enum BriefType {
    TEXT, IMAGE;
}
