/*
 * Registers the app with the Youdao Note SDK whenever this broadcast arrives and the SDK reports
 * it is not yet registered, then logs the attempt and prints the new status.
 */
package com.zenvinor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

public class YNotRegisterBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(context,
        		"YOUR_YNOTE_APP_KEY");
        Log.i("YNotRegisterBroadcastReceiver", "onReceive");

        // The check keeps repeated broadcasts from registering again.
        if(!api.isRegistered())
        {
            api.registerApp();
            Log.i("YNotRegisterBroadcastReceiver", "注册到有道云笔记");
            System.out.println(api.isRegistered());
        }
    }
}
