/*
 * Dismisses its sheet after a selection when built with closeOnSelect. The sheet field is filled
 * by SweetSheet.setDelegate, and while it is null nothing closes.
 */
package com.cc.diwaligreetingsmaker.sweetsheet.widget;

/**
 * Decides what a SweetSheet does once an item is chosen: with closeOnSelect the sheet closes.
 */
public class SheetDelegate {

    private final boolean closeOnSelect;
    SweetSheet sheet;

    public SheetDelegate(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }

    public void onMenuItemSelected() {
        if (closeOnSelect && sheet != null) {
            sheet.dismiss();
        }
    }
}
