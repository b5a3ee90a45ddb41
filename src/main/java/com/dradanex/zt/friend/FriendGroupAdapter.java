/*
 * Shows friends sorted into collapsible groups in a RecyclerView, and lets the user drag a friend
 * into another group and add, rename or delete groups. Group headers (mGroupData) and member lists
 * keyed by group name (mMapData) hold the state. rebuildData flattens them into mData, with each
 * header followed by all its members, and records header positions in mTypeData for
 * getItemViewType. Collapsed members stay in mData but are bound with zero height. A drag starts
 * in a member's long-press, which collapses groups, detaches the member and hands a bitmap to the
 * DragListener; the host then calls releaseDrag to reinsert it.
 */
package com.dradanex.zt.friend;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.common.DisplayUtils;
import com.dradanex.zt.widget.GroupBottomSheetDialogFragment;
import com.dradanex.zt.widget.GroupBottomSheetDialogListener;
import com.dradanex.zt.widget.GroupNameDialog;
import com.dradanex.zt.widget.GroupNameDialogListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setData fills the adapter, and setContext must be called before rows are bound or clicked,
 * because binding and the click handlers use the activity.
 */
public class FriendGroupAdapter extends RecyclerView.Adapter<FriendGroupAdapter.ViewHolder> {
    /**
     * Flattened rows: each group header followed by all its members, hidden ones included. Adapter
     * positions index into this list, which only setData and rebuildData rebuild.
     */
    private List<UserGroup> mData = new ArrayList<>();
    /**
     * The lists here hold the same UserGroup objects that appear in mData, so flipping isVisible
     * on them changes what the next bind shows.
     */
    private Map<String, List<UserGroup>> mMapData = new HashMap<>();
    /**
     * Keys are the positions of header rows; only the key set matters, since getItemViewType tests
     * containsKey and never reads the value.
     */
    private Map<Integer, Integer> mTypeData = new HashMap<>();
    /**
     * Headers in display order. setData stores the caller's list itself, so addNewGroup and
     * deleteGroup also change that list.
     */
    private List<UserGroup> mGroupData = new ArrayList<>();
    /**
     * Position of the last long-pressed header. deleteGroup and editGroup read it when the dialog
     * returns, so it only points at the right header if the rows have not been rebuilt since.
     */
    private int mEditPos;

    @Override
    public int getItemViewType(int position) {
        // With groups of 2 and 0 members, the keys are 0 and 3, so positions 0 and 3 are GROUP and
        // positions 1 and 2 are USER.
        return mTypeData.containsKey(position)?GROUP:USER;
    }

    public final static int USER = 0;
    public final static int GROUP = 1;
    /**
     * The member being dragged. It keeps its old groupName so that releaseDrag can find the group
     * it came from.
     */
    private UserGroup mDragItem;
    private int mDragPos;
    private AppCompatActivity mActivity;

    /**
     * One holder serves both row types; binding shows or hides the avatar, count and arrow to make
     * it a header row or a member row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mNum;
        private ImageView mArrow;
        private View mView;
        private HeadImageView mAvatar;
        private View mDivider;
        private View mContainer;

        ViewHolder(View v) {
            super(v);
            mView = v;
            mName = v.findViewById(R.id.name);
            mNum = v.findViewById(R.id.num);
            mArrow = v.findViewById(R.id.arrow);
            mAvatar = mView.findViewById(R.id.user_icon);
            mDivider = mView.findViewById(R.id.divider);
            mContainer = v.findViewById(R.id.container);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,int viewType) {
       // Both view types inflate the same layout, and onBindViewHolder styles it for each type.
       final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_group_layout, parent, false);
       return new ViewHolder(v);
    }

    /**
     * Receives a snapshot of the long-pressed member row and its top offset in the parent, so the
     * host can draw a floating copy while dragging.
     */
    public interface DragListener {
        void onDrag(Bitmap bmp, int top);
    }

    private DragListener mListener;

    public void setDragListener(DragListener dragListener) {
        this.mListener = dragListener;
    }

    public void setContext(AppCompatActivity context) {
        this.mActivity = context;
    }

    /**
     * Rebuilds all state from the headers in groupData and the users in mapData, keyed by header
     * name; every header name must have an entry in mapData. Each NimUserInfo becomes a hidden
     * member row tagged with its group name. When two headers share a name, mMapData keeps only
     * the first one's list.
     */
    public void setData(List<UserGroup> groupData, Map<String, List<NimUserInfo>> mapData) {
        mTypeData.clear();
        mMapData.clear();
        mData.clear();
        int seq = 0;
        int index = 0;
        // Position 0 is marked as a header before the loop runs; the first iteration then writes
        // the same key again.
        mTypeData.put(seq, GROUP);
        mGroupData = groupData;
        for (int i = 0; i < groupData.size(); i++) {
            mData.add(groupData.get(i));
            groupData.get(i).num = mapData.get(groupData.get(i).name).size();
            mTypeData.put(index,GROUP);
            // The next header comes after this header and all its members: with member counts 2, 0
            // and 1, the headers land at positions 0, 3 and 4.
            index += mapData.get(groupData.get(i).name).size() + 1;
            List<UserGroup> list = new ArrayList<>();

            for (int j = 0; j < mapData.get(groupData.get(i).name).size(); j++) {
                UserGroup member = new UserGroup();
                NimUserInfo item = mapData.get(groupData.get(i).name).get(j);
                if (item != null) {
                    if (item.getName() != null) {
                        member.name = item.getName();
                    }
                    if (item.getAvatar() != null) {
                        member.avatar = item.getAvatar();
                    }
                    if (item.getAccount() != null) {
                        member.account = item.getAccount();
                    }
                }
                // Members start hidden, so every group first appears collapsed.
                member.isVisible = false;
                member.groupName = groupData.get(i).name;
                mData.add(member);
                list.add(member);
            }
            if (!mMapData.containsKey(groupData.get(i).name)) {
                mMapData.put(groupData.get(i).name, list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  @SuppressLint("RecyclerView") final int position) {
        holder.mView.setTag(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mView.getLayoutParams();
        final UserGroup item = mData.get(position);
        if (item == null) {
            return;
        }
        //防止回收复用错乱
        if (lp != null) {
            // Margins are cleared on every bind because a recycled view may still carry the
            // margins set for position 0 or for the first group's last member.
            lp.bottomMargin = 0;
            lp.topMargin = 0;
            holder.mView.setLayoutParams(lp);
        }

        // Hidden rows stay in the adapter but get zero height, so collapsing a group needs no item
        // removal.
        if (!item.isVisible) {
            ViewGroup.LayoutParams params = holder.mView.getLayoutParams();
            params.height = 0;
            holder.mView.setLayoutParams(params);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
            // The drawing cache lets a member's long-press hand the row's bitmap to the drag
            // listener.
            holder.mView.setDrawingCacheEnabled(true);
            ViewGroup.LayoutParams params = holder.mView.getLayoutParams();
            params.height = DisplayUtils.dip2px(holder.mView.getContext(),45);
            holder.mView.setLayoutParams(params);

            if (getItemViewType(position) == GROUP) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holder.mDivider.getLayoutParams();
                param.leftMargin = DisplayUtils.dip2px(holder.mView.getContext(),0);
                param.rightMargin = DisplayUtils.dip2px(holder.mView.getContext(),0);
                holder.mDivider.setLayoutParams(param);
                holder.mName.setVisibility(View.VISIBLE);
                holder.mNum.setVisibility(View.VISIBLE);
                holder.mAvatar.setVisibility(View.GONE);
                holder.mArrow.setVisibility(View.VISIBLE);
                holder.mName.setTypeface(holder.mName.getTypeface(), Typeface.BOLD);
                holder.mContainer.setBackgroundColor(0xFFFFFF);
                if(item.isExpand) {
                    holder.mArrow.setImageResource(R.mipmap.up_arrow);
                } else {
                    holder.mArrow.setImageResource(R.mipmap.down_arrow);
                }

                if (item.name != null) {
                    holder.mName.setText(item.name);
                }

                holder.mNum.setText(String.valueOf(mData.get(position).num));
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A group with no members neither toggles nor changes its arrow.
                        if (mMapData.get(mData.get(position).name).size() == 0) {
                            return;
                        }

                        mData.get(position).isExpand = !mData.get(position).isExpand;
                        // The member list is found by the row's shown text, which was set from
                        // item.name. Each member's visibility is flipped, so all members of a
                        // group must share the same state.
                        List<UserGroup> list = mMapData.get(holder.mName.getText().toString());
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isVisible = !list.get(i).isVisible;
                        }
                        rebuildData();
                    }
                });

                holder.mView.setLongClickable(true);
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The fixed default group gets no edit sheet, so it can't be renamed or
                        // deleted; the long-press is still consumed.
                        if (mData.get(position).groupName.equals("我的好友")) {
                            return true;
                        }

                        groupDialog = new GroupBottomSheetDialogFragment();
                        groupDialog.listener = mGroupListener;
                        groupDialog.show(mActivity.getSupportFragmentManager(), "group_edit");
                        // Saved for the sheet's callbacks, which run after this handler returns.
                        mEditPos = position;
                        return true;
                    }
                });

                // The first header gets a 15dp gap above it. Below it the gap stays 0 while its
                // members show, so they sit flush; otherwise a 15dp gap separates it from the
                // second group, when one exists.
                if (position == 0) {
                    if (lp != null) {
                        lp.topMargin = DisplayUtils.dip2px(mActivity, 15);
                        if (mData.get(position).isExpand && mMapData.get(mData.get(position).name).size() > 0) {
                            lp.bottomMargin = DisplayUtils.dip2px(mActivity, 0);
                        } else {
                            if (mGroupData.size() > 1) {
                                lp.bottomMargin = DisplayUtils.dip2px(mActivity, 15);
                            }
                        }
                        holder.mView.setLayoutParams(lp);
                    }

                    holder.mDivider.setVisibility(View.GONE);
                }

                if (mGroupData.size() > 1) {
                    // The second header sits at the first group's member count plus one, e.g.
                    // position 4 after 3 members. A 15dp gap always comes before it, so its
                    // divider is hidden.
                    int size = mMapData.get(mData.get(0).name).size();
                    if (position == size+1) {
                        holder.mDivider.setVisibility(View.GONE);
                    }
                }
            } else if (getItemViewType(position) == USER) {
                holder.mContainer.setBackgroundResource(R.drawable.friend_item_bg);
                holder.mView.setLongClickable(true);
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The snapshot and top offset go out before the list changes. Then all
                        // groups collapse and the member leaves its group's list, so rebuildData
                        // drops it from mData until releaseDrag puts it back. Nothing happens
                        // without a listener.
                        Log.e("kke", "v.getTop() = " + v.getTop());
                        Bitmap bmp = v.getDrawingCache();
                        if (mListener != null) {
                            mListener.onDrag(bmp, v.getTop());
                            mDragPos = position;
                            mDragItem = mData.get(position);
                            // 收纳当前组
                            collapseGroups();

                            // 去掉这个拖动的项
                            mMapData.get(mData.get(position).groupName).remove(mData.get(position));
                            rebuildData();
                        }
                        return true;
                    }
                });
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contact, by account, through the kit's contact event listener.
                        NimUIKitImpl.getContactEventListener().onItemClick(mActivity,
                                mData.get(position).account);
                    }
                });
                String account = mData.get(position).account;
                // The alias, or else the name, is shown only for accounts in the friend list.
                if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
                    String alias = NimUIKit.getContactProvider().getAlias(account);
                    if (!TextUtils.isEmpty(alias)) {
                        holder.mName.setText(alias);
                    } else {
                        holder.mName.setText(mData.get(position).name);
                    }
                }
                holder.mName.setVisibility(View.VISIBLE);
                holder.mNum.setVisibility(View.GONE);
                holder.mAvatar.setVisibility(View.VISIBLE);
                // A null or empty avatar falls back to the bundled placeholder image.
                if (mData.get(position).avatar == null || mData.get(position).avatar.isEmpty()) {
                    holder.mAvatar.setImageResource(R.mipmap.type_normal_normal);
                } else {
                    holder.mAvatar.loadAvatar(mData.get(position).avatar, false);
                }

                holder.mArrow.setVisibility(View.GONE);
                holder.mName.setTypeface(holder.mName.getTypeface(),  Typeface.NORMAL);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holder.mDivider.getLayoutParams();
                // Member dividers are inset 15dp on each side, while header dividers run full
                // width.
                param.leftMargin = DisplayUtils.dip2px(holder.mView.getContext(),15);
                param.rightMargin = DisplayUtils.dip2px(holder.mView.getContext(),15);
                holder.mDivider.setLayoutParams(param);

                if (mGroupData.size() > 1) {
                    // The first group's last member sits at the position equal to that group's
                    // member count. When the group is expanded, this member carries the 15dp gap
                    // that the header has when the group is collapsed.
                    int size = mMapData.get(mData.get(0).name).size();
                    if (position == size) {
                        if (mData.get(0).isExpand && lp != null) {
                            lp.bottomMargin = DisplayUtils.dip2px(holder.mView.getContext(), 15);
                            holder.mView.setLayoutParams(lp);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Expands the header at pos and shows its members, but doesn't rebuild, so callers must. Only
     * visible headers are checked, and the scan stops at the first visible header whose group is
     * empty, so a header after such a group is not expanded. A pos of -1 or a member position
     * matches no header.
     */
    public void expandGroup(int pos) {
        for (int i = 0; i<mData.size(); i++) {
            final UserGroup item = mData.get(i);
            if (!item.isVisible) {
                continue;
            }

            if (getItemViewType(i) == GROUP) {
                if (mMapData.get(mData.get(i).name).size() == 0) {
                    return;
                }

                if (i == pos) {
                    mData.get(i).isExpand = true;
                    List<UserGroup> list = mMapData.get(item.name);
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).isVisible = true;
                    }
                }
            }
        }
    }

    /**
     * Hides the members and clears isExpand on each visible header, scanning in order and stopping
     * at the first visible header whose group is empty.
     */
    private void collapseGroups() {
        for (int i = 0; i< mData.size(); i++) {
            final UserGroup item = mData.get(i);
            if (!item.isVisible) {
                continue;
            }

            if (getItemViewType(i) == GROUP) {
                if (mMapData.get(mData.get(i).name).size() == 0) {
                    return;
                }

                mData.get(i).isExpand = false;
                List<UserGroup> list = mMapData.get(item.name);
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).isVisible = false;
                }
            }
        }
    }

    /**
     * Ends a drag. pos is the drop row, or -1 for no target. With -1 the member returns to its
     * origin group; otherwise it joins the group named by the groupName of the row at pos.
     */
    public void releaseDrag(int pos) {
        if (mDragItem == null) {
            return;
        }

        // If the drag left the origin group empty, that header is marked expanded.
        if (mMapData.get(mDragItem.groupName).size() == 0) {
            // 若原组中已无成员，则展开
            for (int i = 0; i < mGroupData.size(); i++) {
                UserGroup item = mGroupData.get(i);
                if (item.name.equals(mDragItem.groupName)) {
                    item.isExpand = true;
                    break;
                }
            }
        }

        if (pos == -1) {
            mMapData.get(mDragItem.groupName).add(mDragItem);
        } else {
            UserGroup item = mData.get(pos);
            // The long-press already removed the member, so this remove matters only if the member
            // is still in its origin list.
            mMapData.get(mDragItem.groupName).remove(mDragItem);
            mDragItem.groupName = item.groupName;
            mMapData.get(item.groupName).add(mDragItem);
        }

        // The target group opens only when pos is a header row; then everything is flattened
        // again.
        expandGroup(pos);
        rebuildData();
    }

    /**
     * Flattens mGroupData and mMapData again, keeping each object's isVisible and isExpand. It
     * refreshes each header's num and recomputes header positions the same way setData does. Every
     * header name needs a list in mMapData.
     */
    private void rebuildData() {
        mTypeData.clear();
        mData.clear();
        int seq = 0;
        int index = 0;
        mTypeData.put(seq,GROUP);
        for (int i = 0; i < mGroupData.size(); i++) {
            mData.add(mGroupData.get(i));
            List<UserGroup> list = mMapData.get(mGroupData.get(i).name);
            // List.sort needs API 24, so on older devices members keep their insertion order. The
            // sort works in place, so the order persists in mMapData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                list.sort(new Comparator<UserGroup>() {
                    @Override
                    public int compare(UserGroup o1, UserGroup o2) {
                        String s1 = o1.name;
                        String s2 = o2.name;
                        // Each comparison looks up aliases, so a renamed contact moves to its new
                        // place on the next rebuild.
                        String alias = NimUIKit.getContactProvider().getAlias(o1.account);
                        if (!TextUtils.isEmpty(alias)) {
                            s1 = alias;
                        }

                        String alias2 = NimUIKit.getContactProvider().getAlias(o2.account);
                        if (!TextUtils.isEmpty(alias2)) {
                            s2 = alias2;
                        }

                        // Members are ordered by alias or name, ignoring case. A member with
                        // neither goes by its account, and one with no account by "".
                        if (s1 == null) {
                            s1 = o1.account != null ? o1.account : "";
                        }
                        if (s2 == null) {
                            s2 = o2.account != null ? o2.account : "";
                        }
                        return s1.compareToIgnoreCase(s2);
                    }
                });
            }
            // num follows the live list size, so the count shown on a header changes after drags,
            // deletes and additions.
            mGroupData.get(i).num = list.size();
            mTypeData.put(index,GROUP);
            index += mMapData.get(mGroupData.get(i).name).size() + 1;
            for (int j = 0; j < list.size(); j++) {
                mData.add(list.get(j));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A name already in mMapData is ignored. The new header starts with an empty list and goes
     * last, and groupName is set so that drops and edits on this header find its list.
     */
    public void addNewGroup(String groupName) {
        if (mMapData.containsKey(groupName)) {
            return;
        }

        UserGroup group = new UserGroup();
        group.name = groupName;
        group.num = 0;
        group.groupName = group.name;
        if (mGroupData != null) {
            mGroupData.add(group);
        }
        List<UserGroup> list = new ArrayList<>();
        mMapData.put(groupName, list);
        rebuildData();
    }

    /**
     * Used after callers change the collections returned by getGroupData or getMapData.
     */
    public void reloadData() {
        rebuildData();
        notifyDataSetChanged();
    }

    /**
     * The sheet that is open; mGroupListener dismisses it through this field.
     */
    private GroupBottomSheetDialogFragment groupDialog;
    private GroupBottomSheetDialogListener mGroupListener = new GroupBottomSheetDialogListener() {
        @Override
        public void onClickModify() {
            groupDialog.dismiss();
            // Rename flow: Done applies the name through editGroup, which uses mEditPos from the
            // long-press.
            GroupNameDialog editNameDialog = new GroupNameDialog(mActivity, new GroupNameDialogListener() {
                @Override
                public void onClickDone(String name) {
                   editGroup(name);
                }

                @Override
                public void onClickCancel() {

                }
            });

            editNameDialog.show();
        }

        @Override
        public void onClickDelete() {
            groupDialog.dismiss();
            deleteGroup();
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onCancel() {
            groupDialog.dismiss();
        }
    };

    /**
     * Deletes the header at mEditPos and moves its members into the default group; the default
     * group itself is never deleted. Moved members are shown or hidden by the expanded state of
     * the header at position 0, and the default group's list must exist in mMapData.
     */
    private void deleteGroup() {
        UserGroup item = mData.get(mEditPos);
        if (item.groupName.equals("我的好友")) {
            return;
        }

        if (mMapData.containsKey(item.groupName)) {
            List<UserGroup> list = mMapData.get(item.groupName);
            List<UserGroup> originList = mMapData.get("我的好友");
            for (int i = 0; i < list.size(); i++) {
                list.get(i).groupName = "我的好友";
                if (mData.get(0).isExpand) {
                    list.get(i).isVisible = true;
                } else {
                    list.get(i).isVisible = false;
                }
                originList.add(list.get(i));
            }

            // 删除这个组
            mMapData.remove(item.groupName);
            // Removes the header from the shared group list as well, so callers holding that list
            // see the deletion too.
            mGroupData.remove(item);
        }
        rebuildData();
    }

    /**
     * The member list is moved to the new key. A name that already exists is ignored, as in
     * addNewGroup, so no other group's list is replaced.
     */
    private void editGroup(String newName) {
        if (mMapData.containsKey(newName)) {
            return;
        }
        // The header's groupName is the map key, so it is renamed together with name, and every
        // member is relabelled to match.
        UserGroup item = mData.get(mEditPos);
        String key = item.groupName;
        if (mMapData.containsKey(key)) {
            item.groupName = newName;
            item.name = newName;
            List<UserGroup> list = mMapData.get(key);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).groupName = newName;
            }
            mMapData.remove(key);
            mMapData.put(newName, list);
        }

        rebuildData();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear after reloadData.
     */
    public List<UserGroup> getGroupData() {
        return mGroupData;
    }

    /**
     * Returns the live map, whose lists are the ones rebuildData sorts and flattens.
     */
    public Map<String, List<UserGroup>> getMapData() {
        return mMapData;
    }

}
