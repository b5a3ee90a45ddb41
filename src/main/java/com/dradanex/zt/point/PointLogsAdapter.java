/*
 * Supplies a RecyclerView with point events, inflating one point_detail_layout cell per event.
 * setData replaces the whole list and redraws it. Each bound cell loads the event icon, shows the
 * event name, and shows a signed value in one of two TextViews depending on whether the event is
 * complete, hiding the other.
 */
package com.dradanex.zt.point;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.model.PointLogsResult;
import com.dradanex.zt.widget.NetWokImageView;

import java.util.ArrayList;
import java.util.List;

public class PointLogsAdapter extends RecyclerView.Adapter<PointLogsAdapter.ViewHolder> {
  /**
   * The adapter owns this list; setData copies the elements in, so later changes to the caller's
   * list do not show until setData is called again.
   */
  private List<PointLogsResult.Events> list = new ArrayList<>();

  public void setData(List<PointLogsResult.Events> list) {
    // A null argument leaves the current rows on screen.
    if (list == null) {
      return;
    }
    this.list.clear();
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public PointLogsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.point_detail_layout, parent, false);
    return new PointLogsAdapter.ViewHolder(view);
  }

  @Override public void onBindViewHolder(PointLogsAdapter.ViewHolder holder, int position) {
    PointLogsResult.Events event = list.get(position);
    holder.mImage.doLoadImage(event.getIcon_url(),false);
    // Only positive values get a "+"; negatives already carry "-" from String.valueOf. For
    // example, 5 gives "+5花瓣", -3 gives "-3花瓣" and 0 gives "0花瓣".
    String sign=event.getValue()>0?"+":"";
    String value=sign+String.valueOf(event.getValue())+"花瓣";
    // Both branches set both visibilities because cells are recycled and may still show the other
    // state.
    if(event.getHas_complete()){
      holder.mUnComplete.setVisibility(View.GONE);
      holder.mComplete.setVisibility(View.VISIBLE);
      holder.mComplete.setText(value);
      holder.mDesc.setText(event.getName());
    }else {
      holder.mUnComplete.setVisibility(View.VISIBLE);
      holder.mComplete.setVisibility(View.GONE);
      holder.mDesc.setText(event.getName());
      holder.mUnComplete.setText(value);
    }
  }

  @Override public int getItemCount() {
    return list.size();
  }

  /**
   * Child views are looked up once when a cell is inflated and reused on every bind.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    NetWokImageView mImage;
    TextView mDesc;
    TextView mComplete;
    TextView mUnComplete;

    ViewHolder(View itemView) {
      super(itemView);
      mImage = itemView.findViewById(R.id.imagepic);
      mDesc = itemView.findViewById(R.id.desc);
      mComplete = itemView.findViewById(R.id.complete);
      mUnComplete = itemView.findViewById(R.id.uncomplete);
    }
  }
}
