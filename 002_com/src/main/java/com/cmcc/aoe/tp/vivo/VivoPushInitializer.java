/*
 * Starts vivo push on each call. It initializes the push client, then asks the client to turn push
 * on, and the listener reports any nonzero state to the commutator as an error string. The single
 * instance is created eagerly when the class loads.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;

import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.cmcc.aoe.util.Log;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo推送初始化
 *
 */
public class VivoPushInitializer {
    private static VivoPushInitializer instance = new VivoPushInitializer();

    Context context;

    private VivoPushInitializer() {}

    public static VivoPushInitializer getInstance() {
        return instance;
    }

    public void initialize2(Context context) {
        this.context = context;
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {
                // State 0 means push was turned on. Any other value, for example 1, is logged and
                // reported as the string "1".
                if (state != 0) {
                    Log.showTestInfo("VIVOPushInit","打开push异常[" + state  + "]");
                    reportFailure(context,""+state);
                } else {
                    Log.showTestInfo("VIVOPushInit","打开push成功");
                }
            }
        });
    }

    public static void reportFailure(Context context,String msg){
        TPMessageCommutator.getInstance().onError(context,msg);
    }


}
