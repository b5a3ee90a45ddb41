/*
 * Callbacks from DoctorFilterAdapter: an option tapped, with its row index, or the blank area
 * tapped.
 */
package com.dradanex.zt.adapters;

import com.dradanex.zt.model.IdName;

public interface DoctorFilterListener {
    void onClickFilterItem(IdName item, int position);

    void onClickBlank();
}
