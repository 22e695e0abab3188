/*
 * Splash screen on the QuickSDK splash base class. It shows a white background and, when the
 * splash ends, opens org.cocos2dx.lua.AppActivity by class name and then closes itself.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏结束后启动 org.cocos2dx.lua.AppActivity
 */
public class SplashActivity extends QuickSdkSplashActivity {

    /**
     * 设置闪屏背景色
     * <br><br>
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * <strong>注意：</strong>闪屏结束事件<br><br>
     */
    @Override
    public void onSplashStop() {
            try {
                // Resolved at runtime. If the class is missing, the error is logged and finish is
                // skipped, so the splash stays open.
                Class clazz = getClassLoader().loadClass("org.cocos2dx.lua.AppActivity");
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so pressing back in the game does
                // not return to it.
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }



    }

}
