/*
 * Shows a points ranking in which each row has nickname, points, job title and a rank number taken
 * from its position. setData replaces the whole list and redraws. The Context given at
 * construction supplies the rank badge drawables.
 */
package com.dradanex.zt.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.model.PointResult;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {
    private List<PointResult.Ranking> list = new ArrayList<>();
    private Context mContext;

    public PointAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<PointResult.Ranking> data) {
        list.clear();
        list.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mUserName.setText(list.get(position).getNickname());
        holder.mPoint.setText(String.valueOf(list.get(position).getPoints()));
        holder.mTitle.setText(list.get(position).getJob_title());
        // Rank is one-based: position 0 shows "1".
        holder.mIndex.setText(String.valueOf(position + 1));
        // Positions 0 to 2 (ranks 1 to 3) get the point_radius badge; from position 3, shown as
        // rank 4, the purple one. Both branches set a background, so a recycled row never keeps
        // the other badge.
        if (position > 2) {
            holder.mIndex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_radius_purple));

        } else {
            holder.mIndex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.point_radius));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mUserName;
        TextView mIndex;
        TextView mTitle;
        TextView mPoint;

        ViewHolder(View itemView) {
            super(itemView);
            mUserName = itemView.findViewById(R.id.user_name);
            mIndex = itemView.findViewById(R.id.type_tv);
            mTitle = itemView.findViewById(R.id.professor);
            mPoint = itemView.findViewById(R.id.point);
        }
    }
}
