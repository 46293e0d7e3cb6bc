/*
 * Asks the Tencent IM group manager to add the current user to the group whose id is the room id,
 * sending a join message built from that id. The result is only logged; callers get no success or
 * failure signal.
 */
package com.melveza.poker.im;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.melveza.poker.util.LogUtil;

public class EnterLiveHelper {

    private static final String TAG = "EnterLiveHelper";

    public static void joinIMChatRoom(String roomId) {

        TIMGroupManager.getInstance().applyJoinGroup(roomId, "申请加入" + roomId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "join room fail");
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "join room success");
            }
        });

    }

}
