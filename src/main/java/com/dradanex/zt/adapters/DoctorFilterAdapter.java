/*
 * Shows a single-choice list of IdName filter options followed by one extra blank row, in a
 * RecyclerView. setData replaces the options, the current choice and the listener together, then
 * redraws every row. Tapping an option stores it as the choice, reports it with its row index and
 * redraws, so the check mark moves. Tapping the blank row reports onClickBlank. When no choice has
 * been set, the first option is drawn as checked.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.model.IdName;

import java.util.ArrayList;
import java.util.List;

public class DoctorFilterAdapter extends RecyclerView.Adapter<DoctorFilterAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Filled by copying elements in setData, so the caller's list is not kept; getItems hands out
     * this same live list.
     */
    private List<IdName> items = new ArrayList<>();
    /**
     * Null means nothing has been chosen, in which case row 0 is drawn as the checked one.
     */
    private IdName mSelectedItem;
    private DoctorFilterListener mListener;

    public DoctorFilterAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is cleared and refilled rather than replaced, so a list obtained earlier from
     * getItems stays current. The listener may be null; option taps check for that.
     */
    public void setData(List<IdName> items, IdName selectedItem, DoctorFilterListener listener) {
        this.items.clear();
        this.items.addAll(items);
        mSelectedItem = selectedItem;
        mListener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DoctorFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);

        return new ViewHolder(view);
    }

    public List<IdName> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final DoctorFilterAdapter.ViewHolder holder, final int position) {

        // Any position at or past items.size() is the trailing blank row that getItemCount adds.
        if (position < items.size()) {
            holder.content.setVisibility(View.VISIBLE);
            holder.blank.setVisibility(View.GONE);

            holder.textView.setText(items.get(position).getName());

            // Because && binds tighter than ||, a row is checked when it equals the chosen item,
            // or when nothing is chosen and it is row 0. For example, with a null choice only
            // position 0 gets the check and the primary colour.
            if (mSelectedItem != null && mSelectedItem.equals(items.get(position)) || mSelectedItem == null && position == 0) {
                holder.check.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.check.setVisibility(View.GONE);
                holder.textView.setTextColor(Color.parseColor("#666666"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. A full notifyDataSetChanged rebinds
                    // every row, so the old check mark is cleared and the new one drawn.
                    mSelectedItem = items.get(position);

                    if (mListener != null) {
                        mListener.onClickFilterItem(items.get(position), position);
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            holder.content.setVisibility(View.GONE);
            holder.blank.setVisibility(View.VISIBLE);
            //每次加载时都需要计算一下空白区域的高度
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Screen height divided by density, less one content-row height per item. For example,
            // 1920 px at density 3 gives 640, and 10 items of height 48 leave 160. A result of
            // zero or less leaves the blank row's layout height as it was.
            float blankHeight = dm.heightPixels / dm.density - items.size() * (holder.content.getHeight());
            if (blankHeight > 0) {
                ViewGroup.LayoutParams params = holder.blank.getLayoutParams();
                params.height = (int) blankHeight;
                holder.blank.setLayoutParams(params);
            }

            holder.blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClickBlank();
                }
            });
        }
    }

    /**
     * One more than the items: the last row is the blank area below them.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }


    /**
     * Every row inflates item_filter, which holds both a content part and a blank part; binding
     * shows one of them and hides the other.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView check;
        TextView textView;
        View itemView;
        View content;
        View blank;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            textView = view.findViewById(R.id.title);
            check = view.findViewById(R.id.check);
            content = view.findViewById(R.id.content);
            blank = view.findViewById(R.id.blank);
        }
    }
}
