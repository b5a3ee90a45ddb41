/*
 * Edits a brief as a list of cells, each either an editable text paragraph or an image. Text cells
 * write each edit into their BriefCell and forward it to the DoctorBriefsListener, but only while
 * the field has focus. Clearing a paragraph goes through a confirmation dialog. Image cells load
 * their URL with Glide and pass delete, re-pick and preview taps to the listener. A shared input
 * filter caps each paragraph at 2000 characters and shows a toast when typed or pasted text is cut
 * short.
 */
package com.dradanex.zt.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.R;
import com.dradanex.zt.model.BriefCell;

import java.util.ArrayList;
import java.util.List;

public class DoctorBriefAdapter extends RecyclerView.Adapter<DoctorBriefAdapter.ViewHolder> {
    private List<BriefCell> list = new ArrayList<>();
    private Context mContext;
    /**
     * Assigned by the caller after construction; its methods are called from row clicks and text
     * edits without a null check, so it must be set before the user interacts with a row.
     */
    public DoctorBriefsListener listener;

    /**
     * Truncates inserts so the field never exceeds mMax characters. It is shared by all text
     * holders, and it keeps mContext only for the toast.
     */
    private InputFilter mMaxLengthFilter = new InputFilter() {
        int mMax = 2000;

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many new characters still fit: the limit minus the text that stays after
            // the replaced span dstart..dend is removed. With 1990 characters present, nothing
            // selected and a 20-character paste, keep is 2000 - 1990 = 10.
            int keep = mMax - (dest.length() - (dend - dstart));

            // The toast fires whenever the insert is longer than the room left, before the
            // branches below decide how much of it survives.
            if (keep < source.length())
                Toast.makeText(mContext, "字数不能超过" + mMax + ", 超出部分已被截断", Toast.LENGTH_LONG).show();
            // No room left: the whole insert is dropped.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep turns from a count into an end index inside source; in the example above,
                // the cut falls at start + 10.
                keep += start;
                // If the last kept char is a high surrogate, it is dropped as well so a surrogate
                // pair such as an emoji is not split. If that leaves nothing, the insert is
                // dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    };

    public DoctorBriefAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BriefCell> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brief, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The filter is attached once per holder, at creation, so every text cell carries the same
        // 2000-character cap however holders are recycled.
        viewHolder.textView.setFilters(new InputFilter[]{mMaxLengthFilter});
        return viewHolder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BriefCell model = list.get(position);
        // type 0 is a text cell, anything else an image cell
        if (model.getType() == 0L) {
            // Both sets of views get an explicit visibility because a holder can be recycled
            // between a text cell and an image cell.
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageFrame.setVisibility(View.GONE);
            holder.textHandler.setVisibility(View.VISIBLE);
            holder.imageHandler.setVisibility(View.GONE);
            holder.textView.setText(model.getText());

            // A new watcher per bind captures this cell's model and position. Each change is
            // stored in the model and then forwarded to the listener.
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("kke", "content = " + s.toString());
                    Log.e("kke", "len = " + s.toString().length());
                    model.setText(s.toString());
                    listener.onTextChange(model, position, s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Attaching the watcher on focus and removing it on blur keeps setText calls on an
            // unfocused field, such as the one in this bind, from reaching the listener.
            holder.textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        holder.textView.addTextChangedListener(watcher);
                    } else {
                        holder.textView.removeTextChangedListener(watcher);
                    }
                }
            });

            // Removing the cell is left to the listener, which gets the model and the position
            // captured at bind time.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDelete(model, position);
                }
            });

            holder.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation before clearing the whole paragraph. OK empties the
                    // model and reports it too, since the watcher is attached only while the field
                    // has focus.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            holder.textView.setText("");
                            model.setText("");
                            listener.onTextChange(model, position, "");
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setTitle("要删除这一整段文字？");
                    AlertDialog alertDialog = builder.create();
                    // Window features must be requested before show(), since they cannot be
                    // requested once the dialog's content is set.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                }
            });

        } else {
            // Image cell: the text field and its controls are hidden and the image frame and its
            // controls are shown.
            holder.textView.setVisibility(View.GONE);
            holder.imageFrame.setVisibility(View.VISIBLE);
            holder.textHandler.setVisibility(View.GONE);
            holder.imageHandler.setVisibility(View.VISIBLE);

            // fitCenter scales the whole image to fit the view without cropping.
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            // asBitmap loads the URL as a still bitmap.
            Glide.with(mContext)
                    .asBitmap()
                    .load(model.getImageUrl())
                    .apply(options)
                    .into(holder.imageView);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(model, position);
                }
            });

            // The tapped view is passed along with the model and position, so the listener can
            // anchor its picker to it.
            holder.repick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRepick(v, model, position);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview receives only the image URL, not the cell or its position.
                    listener.showImg(v, model.getImageUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the controls of both cell kinds; each bind shows one set and hides the other.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        EditText textView;
        FrameLayout imageFrame;
        ImageView imageView;
        LinearLayout textHandler;
        LinearLayout imageHandler;
        LinearLayout delete;
        LinearLayout repick;
        LinearLayout deleteText;
        LinearLayout clear;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.brief_text);
            imageFrame = itemView.findViewById(R.id.frame_image);
            imageView = itemView.findViewById(R.id.brief_image);
            textHandler = itemView.findViewById(R.id.handler_text);
            imageHandler = itemView.findViewById(R.id.handler_image);
            delete = itemView.findViewById(R.id.delete);
            repick = itemView.findViewById(R.id.repick);
            deleteText = itemView.findViewById(R.id.delete_text);
            clear = itemView.findViewById(R.id.clear);
        }
    }
}
