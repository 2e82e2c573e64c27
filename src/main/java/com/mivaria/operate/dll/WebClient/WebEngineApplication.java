package com.mivaria.operate.dll.WebClient;

import android.app.Application;

import com.mivaria.operate.dll.WebEnginePreHook;

public class WebEngineApplication extends Application {

    public WebEngineApplication() {
    }

    public WebEngineApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WebEnginePreHook.preHook(this,197);
    }
}
