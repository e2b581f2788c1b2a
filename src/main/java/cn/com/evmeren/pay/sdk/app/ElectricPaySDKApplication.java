/*
 * Keeps a static reference to the running Application. onCreate sets it, or outside code can set
 * it through setApplication, so code without a Context can still reach it.
 */
package cn.com.evmeren.pay.sdk.app;

import android.app.Application;

public class ElectricPaySDKApplication extends Application {
    private final String tag = "ElectricPaySDKApplication";

    public static Application application ;

    public static void setApplication(Application app){
        application = app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(ElectricPaySDKApplication.this);
    }
}
