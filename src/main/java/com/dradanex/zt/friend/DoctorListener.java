/*
 * Callback through which DoctorAdapter reports its first card's laid-out height.
 */
package com.dradanex.zt.friend;

public interface DoctorListener {

    void onDoctorViewHeight(int height);

}
