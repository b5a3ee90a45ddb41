/*
 * Feeds FavouriteActivity's RecyclerView from a private list of favourites. setData replaces the
 * list and removeData removes one entry, and both refresh every row. onBindViewHolder shows or
 * hides each row's title, cover, video overlay, size label and user line from the item's already
 * parsed data. It also forwards taps and long presses to mListener. Each item's data field must be
 * filled before the list is set, as FavouriteActivity.getData does.
 */
package com.dradanex.zt;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.FavouriteResult;
import com.dradanex.zt.widget.NetWokImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {
    /**
     * Assigned by the owning activity. While it is null, taps and long presses do nothing.
     */
    public FavouriteListener mListener;
    /**
     * setData copies the entries into this list, so the caller's list object is not kept.
     */
    private List<FavouriteResult.Favorites> mList = new ArrayList<>();

    FavouriteAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_layout, parent, false);
        return new ViewHolder(convertView);
    }

    public void removeData(FavouriteResult.Favorites favorites) {
        // Removal uses equals. If no entry matches, the list is unchanged, but every row is still
        // refreshed.
        mList.remove(favorites);
        notifyDataSetChanged();
    }

    public void setData(List<FavouriteResult.Favorites> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (!TextUtils.isEmpty(mList.get(position).data.getContent())) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mList.get(position).data.getContent());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mList.get(position).data.getCoverUrl())) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.doLoadImage(mList.get(position).data.getCoverUrl(), false);

            // The video overlay appears only when a cover exists and getType() returns 3.
            if (mList.get(position).data.getType() == 3) {
                holder.videoImage.setVisibility(View.VISIBLE);
            } else {
                holder.videoImage.setVisibility(View.GONE);
            }
        } else {
            holder.cover.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
        }

        if (mList.get(position).data.getFileLength() > 0) {
            holder.file.setVisibility(View.VISIBLE);

            // The three ranges do not overlap, so exactly one suffix is appended. For example, 500
            // gives 500byte, 2048 gives 2kb, and 1572864 gives 1.50MB. The label prefix is then
            // inserted in front of the number.
            double s = mList.get(position).data.getFileLength();
            StringBuilder sb = new StringBuilder();
            if (s < 1024) {
                DecimalFormat df = new DecimalFormat("0");
                sb.append(df.format(s));
                sb.append("byte");
            }

            if (s >= 1024 && s < 1024 * 1024) {
                DecimalFormat df = new DecimalFormat("0");
                sb.append(df.format(s / 1024));
                sb.append( "kb");
            }

            if (s >= 1024 * 1024) {
                DecimalFormat df = new DecimalFormat("0.00");
                sb.append(df.format(s / (1024 * 1024)));
                sb.append("MB");
            }

            sb.insert( 0, "文件大小");
            holder.file.setText(sb.toString());
        } else {
            holder.file.setVisibility(View.GONE);
            // Without a file length the cover and its video overlay are hidden as well,
            // overriding the cover branch above.
            holder.cover.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
        }

        // The nickname and the formatted update time are joined with two spaces.
        holder.user.setText(mList.get(position).data.getNikeName() + "  " +
                Utils.convertTimeStamp2StrHour(mList.get(position).getUpdated_at()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener looks up the item at click time, using the position captured
                    // when the row was bound.
                    mListener.handleFavouriteClick(mList.get(position));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.handleFavoriteLongClick(mList.get(position));
                }

                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NetWokImageView cover;
        TextView file;
        TextView user;
        ImageView videoImage;
        /**
         * Holds the same view as the base class's itemView; this field hides that inherited one.
         */
        View itemView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            file = itemView.findViewById(R.id.file_size);
            user = itemView.findViewById(R.id.user_info);
            videoImage = itemView.findViewById(R.id.img_video);
        }
    }

    /**
     * FavouriteActivity implements this interface to open an item on tap and offer deletion on
     * long press.
     */
    public interface FavouriteListener {
        void handleFavouriteClick(FavouriteResult.Favorites item);

        void handleFavoriteLongClick(FavouriteResult.Favorites item);
    }
}
