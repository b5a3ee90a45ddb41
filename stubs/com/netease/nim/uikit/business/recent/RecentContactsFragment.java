/*
 * The contacts are loaded into items once, then kept current only through the recent-contact
 * observer that onActivityCreated registers and onDestroyView removes. The kit's fragment also
 * watches received messages, deletions and profile, friend and team changes, so here a changed
 * name or avatar shows only when its row is redrawn for some other reason.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the NetEase IM UI kit's RecentContactsFragment: the IM service's recent contacts,
 * newest first, with name, avatar, digest, time and unread count; a row of four function buttons
 * with badges above them and a status bar for connection trouble. Taps, digests, removals and the
 * unread total go through the app's RecentContactsCallback.
 */
public class RecentContactsFragment extends TFragment {
    public static final int STATUS_BAR_OK = 0;
    public static final int STATUS_BAR_NET_ERROR = 1;
    public static final int STATUS_BAR_NIM_ERROR = 2;

    private static final int[] FUNCTION_IDS = {R.id.nim_recent_func_ups, R.id.nim_recent_func_comments,
            R.id.nim_recent_func_group, R.id.nim_recent_func_messages};
    private static final int[] FUNCTION_LABELS = {R.string.nim_recent_ups, R.string.nim_recent_comments,
            R.string.nim_recent_friend_group, R.string.nim_recent_messages};

    private RecentContactsCallback callback;
    private StatusNotifyBarCallback statusNotifyBarCallback;
    private final List<RecentContact> items = new ArrayList<>();
    /** Badge counts of the function buttons, by type (2, friend groups, has none). */
    private final int[] badges = new int[4];
    private int statusBar = STATUS_BAR_OK;
    private RecentAdapter adapter;
    private View root;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setStatusNotifyBarCallback(StatusNotifyBarCallback callback) {
        statusNotifyBarCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        for (int i = 0; i < FUNCTION_IDS.length; i++) {
            final int type = i;
            View button = root.findViewById(FUNCTION_IDS[i]);
            ((TextView) button.findViewById(R.id.nim_recent_func_label)).setText(FUNCTION_LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onFunctionBtnClick(type);
                    }
                }
            });
        }
        root.findViewById(R.id.nim_recent_status_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusNotifyBarCallback == null) {
                    return;
                }
                if (statusBar == STATUS_BAR_NET_ERROR) {
                    statusNotifyBarCallback.onNetErrorClick();
                } else if (statusBar == STATUS_BAR_NIM_ERROR) {
                    statusNotifyBarCallback.onNimErrorClick();
                }
            }
        });
        ListView list = root.findViewById(R.id.nim_recent_list);
        adapter = new RecentAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(items.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showRemoveMenu(items.get(position));
                return true;
            }
        });
        showBadges();
        showStatusBar();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        reinitData();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        root = null;
        super.onDestroyView();
    }

    /** Loads the recent contacts again. */
    public void reinitData() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null) {
                    return;
                }
                items.clear();
                items.addAll(result);
                refresh();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    public void toggleStatusBar(int status) {
        statusBar = status;
        showStatusBar();
    }

    public void setUpBadge(int num) {
        badges[0] = num;
        showBadges();
    }

    public void setCommentBadge(int num) {
        badges[1] = num;
        showBadges();
    }

    public void setNotificationBadge(int num) {
        badges[3] = num;
        showBadges();
    }

    private void showStatusBar() {
        if (root == null) {
            return;
        }
        TextView bar = root.findViewById(R.id.nim_recent_status_bar);
        bar.setVisibility(statusBar == STATUS_BAR_OK ? View.GONE : View.VISIBLE);
        bar.setText(statusBar == STATUS_BAR_NET_ERROR ? R.string.nim_net_broken : R.string.nim_im_broken);
    }

    private void showBadges() {
        if (root == null) {
            return;
        }
        for (int i = 0; i < FUNCTION_IDS.length; i++) {
            TextView badge = root.findViewById(FUNCTION_IDS[i]).findViewById(R.id.nim_recent_func_badge);
            badge.setVisibility(badges[i] > 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(badges[i]));
        }
    }

    /** Sorts newest first, redraws and reports the unread total. */
    private void refresh() {
        // The sort uses time alone, newest first; the kit first puts contacts tagged as sticky at
        // the top, an order this stub does not keep.
        Collections.sort(items, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        int unread = 0;
        for (RecentContact recent : items) {
            unread += recent.getUnreadCount();
        }
        if (root != null) {
            adapter.notifyDataSetChanged();
            root.findViewById(R.id.nim_recent_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    /**
     * The menu has only the delete item; the kit's long-press menu also lets the user pin the
     * contact to the top or unpin it.
     */
    private void showRemoveMenu(final RecentContact recent) {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.addItem(getString(R.string.nim_delete), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                items.remove(recent);
                refresh();
                if (callback != null) {
                    callback.onRemoveItem();
                }
            }
        });
        dialog.show();
    }

    private String digestOf(RecentContact recent) {
        String digest = null;
        if (callback != null && recent.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        }
        if (digest == null) {
            RecentCustomization customization = NimUIKitImpl.getRecentCustomization();
            digest = (customization != null ? customization : new DefaultRecentCustomization()).getDefaultDigest(recent);
        }
        return digest;
    }

    /** Replaces the changed contacts (or adds them) and redraws. */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            for (RecentContact recent : changed) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getContactId().equals(recent.getContactId())
                            && items.get(i).getSessionType() == recent.getSessionType()) {
                        items.remove(i);
                    }
                }
                items.add(recent);
            }
            refresh();
        }
    };

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false);
            RecentContact recent = items.get(position);
            ((HeadImageView) view.findViewById(R.id.nim_recent_avatar)).loadBuddyAvatar(recent.getContactId());
            ((TextView) view.findViewById(R.id.nim_recent_name)).setText(NimUIKitImpl.getDisplayName(recent.getContactId()));
            ((TextView) view.findViewById(R.id.nim_recent_digest)).setText(digestOf(recent));
            ((TextView) view.findViewById(R.id.nim_recent_time)).setText(TimeUtil.getTimeShowString(recent.getTime(), true));
            TextView unread = view.findViewById(R.id.nim_recent_unread);
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            unread.setText(String.valueOf(recent.getUnreadCount()));
            return view;
        }
    }
}
