package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/** Stand-in for the NetEase IM UI kit's NIMPopupMenu: a popup list of items under a view. */
public class NIMPopupMenu {
    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }

    private final List<PopupMenuItem> items;
    private final MenuItemClickListener listener;
    private PopupMenu popup;

    public NIMPopupMenu(Context context, List<PopupMenuItem> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /** The item list changed; the next show lists it as it is then. */
    public void notifyData() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void show(View anchor) {
        popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(0, i, i, items.get(i).getTitle());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null) {
                    listener.onItemClick(items.get(menuItem.getItemId()));
                }
                return true;
            }
        });
        popup.show();
    }
}
