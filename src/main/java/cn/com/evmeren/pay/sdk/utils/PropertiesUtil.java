/*
 * Reads configuration text from the Android assets folder and from the classpath. get loads
 * banks.properties from assets on every call, and getAssetsString returns a whole asset file as
 * text. getConfigProperties reads config.properties through SdkConfig's class loader. None of them
 * caches results.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.content.Context;

import cn.com.evmeren.pay.sdk.app.SdkConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {

	public static String get(Context context, String key) {
		Properties prop = new Properties();
		try {
			// If the asset cannot be opened the stack trace is printed, and the empty Properties
			// makes the lookup return null.
			prop.load(context.getAssets().open("banks.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop.getProperty(key);
	}
	public static String getAssetsString(Context context, String bank_properties_name) {
		StringBuffer buffer=new StringBuffer();
		InputStream is;
		try {
			is = context.getAssets().open(bank_properties_name);
			// The reader decodes with the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while((line = br.readLine()) != null)
			{
				// Every line, the last included, gets a "\n", so a two-line file comes back with a
				// trailing newline.
				buffer.append(line +"\n");
			}
			br.close();
			is.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		// On an IOException the text read so far is still returned.
		return buffer.toString();
	}
	public static String getConfigProperties(String key) {
		String value = null;
		InputStream inputStream = null;
		inputStream = SdkConfig.class
				.getResourceAsStream("/assets/config.properties");
		Properties properties = new Properties();
		try {
			properties.load(inputStream);
			value = properties.getProperty(key);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing key becomes "" and a found value is trimmed, so callers never receive null
		// from this method.
		if (value != null) {
			value = value.trim();
		} else {
			value = "";
		}
		return value;
	}
}
