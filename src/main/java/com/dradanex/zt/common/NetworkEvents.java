/*
 * Sends a PUT to the activities endpoint with the event type as its only added parameter. When the
 * server reports success with points, it toasts how many were earned.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.widget.Toast;

import com.dradanex.zt.model.ActivityPutResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

/**
 * Reports a user activity (an event type such as a share) to the server, which may award points
 * for it.
 */
public class NetworkEvents {

    public static void onEvent(final Context context, int type) {
        RequestBuilder builder = new RequestBuilder(context);
        builder.addParam("type", String.valueOf(type));
        builder.url = "activities";
        // The application context outlives the screen that reported the activity.
        final Context appContext = context.getApplicationContext();
        NetWorkService.put(builder, new NetWorkHandler<ActivityPutResult>() {
            @Override
            public void OnSuccess(int code, String msg, ActivityPutResult result) {
                // There is no toast for zero points; for example, a result of 5 points shows
                // 获得5花瓣. A failure is ignored.
                if (result.getSuccess() && result.getPoints() > 0) {
                    Toast.makeText(appContext, "获得" + result.getPoints() + "花瓣", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailure(String msg) {
            }
        });
    }
}
