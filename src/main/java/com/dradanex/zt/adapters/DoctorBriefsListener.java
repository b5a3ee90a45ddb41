/*
 * Callbacks through which the brief editor reports text edits, image re-picks, image previews and
 * cell deletions to its host.
 */
package com.dradanex.zt.adapters;

import android.view.View;

import com.dradanex.zt.model.BriefCell;

public interface DoctorBriefsListener {
    void onTextChange(BriefCell cell, int position, String s);

    void onRepick(View v, BriefCell cell, int position);

    void showImg(View v, String url);

    void onDelete(BriefCell cell, int position);
}
