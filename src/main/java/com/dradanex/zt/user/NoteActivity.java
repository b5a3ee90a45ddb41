/*
 * Shows one note handed over by the caller. startActivity serialises a BriefResult to JSON under
 * the "note" extra and launches for a result with REQUEST_CODE. initView parses the JSON back,
 * shows the note's title, and feeds its cells to a NoteBriefAdapter built with the note's url.
 */
package com.dradanex.zt.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.NoteBriefAdapter;
import com.dradanex.zt.common.FullyLinearLayoutManager;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.widget.BaseActivity;

public class NoteActivity extends BaseActivity {

    /**
     * Callers match this value in onActivityResult to recognise this screen returning.
     */
    public static final int REQUEST_CODE = 1000;

    @BindView(R.id.notes)
    RecyclerView mNotesView;
    @BindView(R.id.title)
    TextView mTitle;

    private NoteBriefAdapter mAdapter;

    private BriefResult mNote;


    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void startActivity(Context context, BriefResult brief) {
        Intent intent = new Intent();
        intent.setClass(context, NoteActivity.class);
        intent.putExtra("note", JSON.toJSONString(brief));
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void setBaseContentView() {
        this.setContentView(R.layout.activity_note);
    }

    @Override
    protected void initView() {
        super.initView();
        // The key must match the "note" extra written in startActivity.
        mNote = JSON.parseObject(getIntent().getStringExtra("note"), BriefResult.class);
        mTitle.setText(mNote.getTitle());

        mAdapter = new NoteBriefAdapter(this, mNote.getBriefContent().getUrl());
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mNotesView.setLayoutManager(manager);
        // 0 equals RecyclerView.TOUCH_SLOP_DEFAULT, so the standard touch slop is used.
        mNotesView.setScrollingTouchSlop(0);
        mNotesView.setAdapter(mAdapter);

        // Rows are supplied last, after the adapter has its url and is attached to the list.
        mAdapter.setData(mNote.getBriefContent().getCells());
    }

}
