/*
 * Callback for a tapped note, giving its BriefResult and row index.
 */
package com.dradanex.zt.adapters;

import com.dradanex.zt.model.BriefResult;

public interface NotesListener {
    void onClickNote(BriefResult item, int position);
}
