/*
 * Holds static settings for the SDK that other code can change: server and image address prefixes,
 * two service page addresses, package and data directory names, and two integer codes that start
 * at zero.
 */
package cn.com.evmeren.pay.sdk.app;

import android.os.Environment;

import java.io.File;

public class SdkConfig {
    public static String baseUrl = "https://sdk.payservice.example/";                                  //接口地址
    public static String packageName = "cn.com.evmeren.pay";
    public static String dataDir = "/data/data/cn.com.evmeren.pay.sdk/";
    public static String imageUrl = "http://res.payservice.example/mobresource/bank/img/";//图片地址
    public static String serviceUrl373 = "https://www.payservice.example/zfpt/sjapp/373.jhtml";
    public static String serviceUrl372 = "https://www.payservice.example/zfpt/sjapp/372.jhtml";
    /**
     * Read once when the class is first loaded, so later changes in storage state are not picked
     * up by this field.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    public static int statusCode = 0;
    public static int flagCode = 0;
}
