/*
 * Only the drawable id that SweetSheet shows as this entry's icon.
 */
package com.cc.diwaligreetingsmaker.sweetsheet.entity;

/**
 * One item of a SweetSheet menu, shown as its icon.
 */
public class MenuEntry {
    public int iconResId;
}
