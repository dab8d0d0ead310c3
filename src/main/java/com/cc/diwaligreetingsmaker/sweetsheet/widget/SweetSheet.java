/*
 * Shows and hides an overlay on a parent ViewGroup, with the overlay layer as its only state:
 * non-null means showing. Each show rebuilds the icons from menuList and adds the layer to the
 * parent, and dismiss removes it. Icon taps go only to the listener. The delegate is never called
 * here, so closing after a choice happens only if a caller invokes
 * getDelegate().onMenuItemSelected().
 */
package com.cc.diwaligreetingsmaker.sweetsheet.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cc.diwaligreetingsmaker.sweetsheet.entity.MenuEntry;

import java.util.List;

/**
 * A menu sheet over the bottom of its parent: one icon per entry, with a dimmed layer behind it
 * that closes the sheet when the rest of the parent is tapped.
 */
public class SweetSheet {

    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntry entry);
    }

    private final ViewGroup parent;
    private List<MenuEntry> menuList;
    private SheetDelegate delegate;
    private OnMenuItemClickListener listener;
    private FrameLayout layer;

    public SweetSheet(ViewGroup parent) {
        this.parent = parent;
    }

    public void setMenuList(List<MenuEntry> menuList) {
        this.menuList = menuList;
    }

    public void setDelegate(SheetDelegate delegate) {
        this.delegate = delegate;
        // Links the delegate back so it can dismiss this sheet; a null delegate throws here.
        delegate.sheet = this;
    }

    public SheetDelegate getDelegate() {
        return delegate;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return layer != null;
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    public void dismiss() {
        if (layer != null) {
            parent.removeView(layer);
            // Clearing the field makes isShowing false, so a second dismiss does nothing.
            layer = null;
        }
    }

    private void show() {
        Context context = parent.getContext();
        // 64 dp in pixels: at density 2.0 each icon is 128 by 128.
        int iconSize = (int) (64 * context.getResources().getDisplayMetrics().density);

        LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundColor(Color.WHITE);
        // menuList must be set before the first show; an empty list gives an empty strip.
        for (int i = 0; i < menuList.size(); i++) {
            final int position = i;
            final MenuEntry entry = menuList.get(i);
            ImageView icon = new ImageView(context);
            icon.setImageResource(entry.iconResId);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's boolean result is ignored.
                    if (listener != null) listener.onItemClick(position, entry);
                }
            });
            panel.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        }
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(panel);

        layer = new FrameLayout(context);
        layer.setBackgroundColor(0x80000000);
        // Taps on the dim area reach this listener and close the sheet; icon taps are consumed by
        // the icons' own listeners.
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layer.addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Added last, so the layer covers the parent's other children and fills the parent.
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
