/*
 * Shows the picker's photos and videos as a grid of thumbnails and keeps a numbered selection of
 * at most mMaxSelectNum photos. A tap on a photo's select button runs selectItem. It flips the
 * chosen flag stored on the PhotoInfo itself and updates selectList and the parallel
 * selectIndexList. It then sends partial-bind payloads so only the affected rows redraw. The
 * payload overload of onBindViewHolder handles "select" by renumbering a row and
 * "video_disable_mask" by asking the AlbumListener again whether videos are disabled. The listener
 * also hears of each selection tap and each tap on a whole row.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.VideoInfo;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private List<PhotoInfo> items = new ArrayList<>();
    private Context mContext;
    private AlbumListener listener;
    private int mMaxSelectNum = 9;
    private List<PhotoInfo> selectList = new ArrayList<>();
    /**
     * Adapter positions of the picks, in the same order as selectList, so entry i of both lists is
     * the same pick; selectItem uses them to know which rows to renumber.
     */
    private List<Integer> selectIndexList = new ArrayList<>();
    public AlbumAdapter(Context context, int maxSelectNum, AlbumListener l) {
        mContext = context;
        mMaxSelectNum = maxSelectNum;
        listener = l;
    }

    public void setData(List<PhotoInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<PhotoInfo> items) {
        this.items.addAll(items);
        // The inserted range starts where the old list ended: 20 rows plus 10 new ones give a size
        // of 30, and rows 20 to 29 are announced.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public List<PhotoInfo> getSelectList() {
        return selectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    public List<PhotoInfo> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PhotoInfo info = items.get(position);
        MyGlideImageLoader.loadImgWithCenterCrop(mContext, holder.img, items.get(position).getAbsolutePath());

        // Videos get a duration label and no select button, so only photos can be picked here;
        // whether a video is greyed out is left to the listener.
        if (info instanceof VideoInfo) {
            long duration = ((VideoInfo) info).getDuration();
            // The duration is treated as milliseconds and cut to whole seconds for secToTime, so
            // 95000 becomes 95.
            holder.duration.setText(TimeUtil.secToTime((int) (duration /1000)));
            holder.duration.setVisibility(View.VISIBLE);
            holder.selectBtn.setVisibility(View.GONE);
            if (listener != null) {
                holder.disableMask.setVisibility(listener.isVideoDisable() ? View.VISIBLE : View.GONE);
            }
        }else{
            holder.duration.setVisibility(View.GONE);
            holder.selectBtn.setVisibility(View.VISIBLE);
            holder.disableMask.setVisibility(View.GONE);
        }

        updateSelectInfo(info,holder);

        // The adapter's own selection is updated before the listener is called, so the listener
        // already sees the new isChoose state.
        holder.selectBtn.setOnClickListener(v -> {
            selectItem(position,info);
            if (listener != null) {
                listener.selectItem(info);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise each payload string redraws only
        // its part of the row and leaves the thumbnail alone.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        }else{
            PhotoInfo info = items.get(position);
            for (Object payload : payloads) {
                switch (String.valueOf(payload)) {
                    case "video_disable_mask":
                        if (listener != null) {
                            holder.disableMask.setVisibility(listener.isVideoDisable() ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case "select":
                        updateSelectInfo(info, holder);
                        break;
                }
            }
        }
    }

    /**
     * The label is the item's 1-based place in selectList, matched by image id: the third photo
     * picked shows "3", and it shows "2" once an earlier pick is undone.
     */
    private void updateSelectInfo(PhotoInfo info, @NonNull ViewHolder holder) {
        holder.selectBtn.setSelected(info.isChoose());
        if(info.isChoose()){
            for (int i = 0; i < selectList.size(); i++) {
                if(selectList.get(i).getImageId() == info.getImageId()){
                    holder.selectBtn.setText(""+(i+1));
                    break;
                }
            }
        }else{
            holder.selectBtn.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView selectBtn;
        TextView duration;
        View disableMask;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            selectBtn = itemView.findViewById(R.id.select_btn);
            duration = itemView.findViewById(R.id.duration);
            disableMask = itemView.findViewById(R.id.disable_mask);
        }
    }

    private void selectItem(int position,PhotoInfo item) {
        // Only a new pick is refused at the limit: with 9 of 9 chosen, a tenth pick shows a toast
        // and changes nothing, while deselecting still works.
        if(!item.isChoose() && selectList.size() >= mMaxSelectNum){
            Utils.showToast(mContext,"本次最多选择" + mMaxSelectNum+"张图片");
            return;
        }

        item.setChoose(!item.isChoose());

        if (item.isChoose()) {
            selectList.add(item);
            selectIndexList.add(position);
        }else{
            for (int i = 0; i < selectList.size(); i++) {
                if(item.getImageId() == selectList.get(i).getImageId()){
                    selectList.remove(i);
                    selectIndexList.remove(i);
                }
            }
        }

        // The video mask depends only on whether anything is selected, so video rows are refreshed
        // just when the selection goes from empty to one item or from one item back to empty.
        if(item.isChoose() && selectList.size() == 1
                || !item.isChoose() && selectList.size() == 0){
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i) instanceof VideoInfo){
                    notifyItemChanged(i,"video_disable_mask");
                }
            }
        }

        // The remaining picks may each have moved up a place, so every selected row is renumbered;
        // the deselected row has left selectIndexList and is refreshed on its own to clear its
        // label.
        for (int i = 0; i < selectIndexList.size(); i++) {
            notifyItemChanged(selectIndexList.get(i),"select");
        }
        if(!item.isChoose()){
            notifyItemChanged(position,"select");
        }

    }

    /**
     * For each pick, searches items by image id and appends the first matching index. If the
     * list's size still equals i after the search, nothing was added for pick i, and -1 is
     * appended as a placeholder.
     */
    public void updateSelectIndexList(){
        for (int i = 0; i < selectList.size(); i++) {
            PhotoInfo select = selectList.get(i);
            for (int j = 0; j < items.size(); j++) {
                PhotoInfo item = items.get(j);
                if(select.getImageId() == item.getImageId()){
                    selectIndexList.add(j);
                    break;
                }
            }
            if(selectIndexList.size() == i){
                selectIndexList.add(-1);
            }
        }
    }
}
