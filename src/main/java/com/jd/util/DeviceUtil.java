/*
 * Reads device, app, network and screen facts from Android system services, and caches many of
 * them in static fields for the life of the process. Each cached getter fetches its value on first
 * use and fetches again while the value is still empty or at its sentinel, so a failed lookup is
 * retried on the next call. The package getters share loadPackageInfo, which fills the package
 * name, version and app label in one pass. Screen size and network type are read fresh on each
 * call.
 */
package com.jd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import com.jd.jdadsdk.AdLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtil {
	private static String userAgent;
	private static float density;
	/**
	 * -1 means not loaded yet, and getVersionCode reloads while the value stays -1.
	 */
	private static int versionCode = -1;
	private static String versionName;
	private static String packageName;
	private static String appName;
	private static int screenHeight;
	private static int screenWidth;

	private static String androidId;
	private static String deviceId;
	private static String osVersion;
	private static String deviceBrand;
	private static String deviceModel;
	private static String networkOperator;
	
	public static boolean isNetworkAvailable(Context _context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager)
					_context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			if (cm == null)
				return result;
			// getActiveNetworkInfo is null when no network is active, and the exception that
			// follows is caught, which gives false.
			result =  cm.getActiveNetworkInfo().isAvailable();  
		} catch (Exception e) {
		}
		return result;
	}
	
	
	public static NetworkType getNetworkType(Context _context) {
		if (_context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		try {
			// Wi-Fi is checked first, so a device connected to both Wi-Fi and mobile data reports
			// Net_Wifi.
			NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netWorkInfo != null && netWorkInfo.isConnected()) {
				return NetworkType.Net_Wifi;
			} 
			
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.isConnected()) {
				return getMobileNetworkType(_context);
			}
		} catch (SecurityException e) {
			// Without ACCESS_NETWORK_STATE the lookups throw SecurityException, and the method
			// then falls through to Net_NotConnected.
			AdLogger.logInfo("Your App don't open ACCESS_NETWORK_STATE permission");
		}
		return NetworkType.Net_NotConnected;
	}
	
	public static NetworkType getMobileNetworkType(Context _context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		// Maps radio technologies to generations, so NETWORK_TYPE_HSPA gives Net_3G. Any type not
		// listed, including newer ones, gives Net_Unknown.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return NetworkType.Net_2G;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return NetworkType.Net_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.Net_4G;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return NetworkType.Net_Unknown;
		}
	}

	public static String getNetworkTypeName(Context _context) {
		// Net_Unknown, Net_NotConnected and a null context all give "unknow".
		String result = "unknow";	
		NetworkType netWorkType = getNetworkType(_context);
		if (netWorkType == NetworkType.Net_2G) {
			result = "2G";
		} else if(netWorkType == NetworkType.Net_3G){
			result = "3G";
		} else if(netWorkType == NetworkType.Net_4G){
			result = "4G";
		} else if(netWorkType == NetworkType.Net_Wifi){
			result = "wifi";
		}
		return  result;   
	}
	
	private static void loadPackageInfo(Context _context) {
		if (_context == null)
			return;
		// Any exception is swallowed, which leaves unset fields at null or -1 so the getters retry
		// on their next call.
		try {
			PackageManager manager = _context.getPackageManager();
			if (manager != null) {
				// Flags 0 are enough to get packageName, versionCode and versionName.
				PackageInfo pi = manager.getPackageInfo(
						_context.getPackageName(), 0);
				if (pi != null) {
					packageName = pi.packageName;
					versionCode = pi.versionCode;
					versionName = pi.versionName;
				}
			}

			ApplicationInfo ai = manager.getApplicationInfo(
					_context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				// A labelRes of 0 means there is no label resource, so the plain nonLocalizedLabel
				// is used instead.
				if (ai.labelRes != 0) {
					appName = _context.getResources().getString(ai.labelRes);
				} else {
					appName = (ai.nonLocalizedLabel == null) ? null
							: ai.nonLocalizedLabel.toString();
				}
			}
		} catch (Exception e) {
		}
	}

	public static String getPackageName(Context _context) {
		// One successful load also fills versionName, versionCode and appName, so the other
		// getters then skip the reload.
		if (TextUtils.isEmpty(packageName)) {
			loadPackageInfo(_context);
		}
		return packageName;
	}

	public static String getAppName(Context _context) {
		if (TextUtils.isEmpty(appName)) {
			loadPackageInfo(_context);
		}
		return appName;
	}

	public static String getVersionName(Context _context) {
		if (TextUtils.isEmpty(versionName)) {
			loadPackageInfo(_context);
		}
		return versionName;
	}

	public static int getVersionCode(Context _context) {
		if (versionCode == -1) {
			loadPackageInfo(_context);
		}
		return versionCode;
	}
	
	
	public static String getUserAgent(Context _context) {
		// Builds a throwaway WebView only to read its default user-agent string, and later calls
		// return the cached value.
		if (TextUtils.isEmpty(userAgent))
			userAgent = new WebView(_context).getSettings().getUserAgentString();
		return userAgent;
	}

	
	public static String getDeviceId(Context _context) {
		try {
			if (TextUtils.isEmpty(deviceId)) {
				TelephonyManager tm =  (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
				// A SecurityException or a missing service returns "" and caches nothing.
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			return "";
		}
		return deviceId;
	}
	
	
	/**
	 * Uses the same caching as getDeviceId: "" on an exception, and the value is fetched again
	 * while it is empty.
	 */
	public static String getAndroidId(Context _context) {
		try {
			if (TextUtils.isEmpty(androidId)) {
				androidId = android.provider.Settings.Secure.getString(
						_context.getContentResolver(), 
						android.provider.Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			return "";
		}

		return androidId;
	}
	
	public static String getOsVersion(Context _context) {
		if (TextUtils.isEmpty(osVersion)) {
			// An empty release string returns "" and leaves osVersion unset.
			if (Build.VERSION.RELEASE.length() > 0)
				osVersion = Build.VERSION.RELEASE;
			else
				return "";
		}
		return osVersion;
	}
	
	public static String getDeviceBrand(Context _context) {
		if (TextUtils.isEmpty(deviceBrand)) {
			deviceBrand = android.os.Build.BRAND;
		}
		return deviceBrand;
	}
	
	public static String getDeviceModel(Context _context) {
		if (TextUtils.isEmpty(deviceModel)) {
			deviceModel = android.os.Build.MODEL;
		}
		return deviceModel;
	}
	
	
	public static String getLocalIp() {
		try {
			// Returns the first non-loopback address, IPv4 or IPv6, in the order the system lists
			// interfaces and addresses. It returns "" when there is none or on error.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				Enumeration enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress in = (InetAddress) enumIpAddr.nextElement();
					if (!in.isLoopbackAddress()) {
						return in.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}
	
	
	public static String getNetworkOperator(Context _context) {
		try {
			if (TextUtils.isEmpty(networkOperator)) {
				TelephonyManager tm =  (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
				networkOperator = tm.getNetworkOperatorName();
			}
		} catch (Exception e) {
			return "";
		}
		return networkOperator;
	}
	
	public static float getDensity(Context _context) {
		try {
			// 0 means not yet read. After a failure the method returns 0 and retries on the next
			// call.
			if (density == 0) {
				density = _context.getResources().getDisplayMetrics().density;
			}
		} catch (Exception e) {
		}
		return density;
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (display != null) {
			// getHeight and getWidth follow the current orientation, so the values swap when the
			// display rotates, and the field is overwritten on every call.
			screenHeight = display.getHeight();
		}

		return screenHeight;
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (display != null) {
			screenWidth = display.getWidth();
		}

		return screenWidth;
	}
	
	
	/**
	 * Uses the ratio width/height of the screen in its natural orientation. 1080x1920 gives 0.5625,
	 * which is "phone", also when the phone is held in landscape. A ratio of exactly 1 or a 0x0
	 * screen gives "unknown".
	 */
	public static String getScreenType(Context context) {
		StringBuffer sb = new StringBuffer();
		int width = getScreenWidth(context);
		int height = getScreenHeight(context);		
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		// Width and height follow the current orientation, so at rotation 90 or 270 the ratio is
		// inverted. A width over a height of 0, such as 1080/0, gives Infinity, which counts as
		// tablet.
		float x = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				? (float) height / width : (float) width / height;

		if (x > 1) {
			sb.append("tablet");
		} else if (x > 0 && x < 1) {
			sb.append("phone");
		} else {
			sb.append("unknown");
		}

		return sb.toString();
	}
	
	/**
	 * Net_NotConnected covers both no Wi-Fi or mobile connection and a missing permission, while
	 * Net_Unknown covers an unrecognised mobile radio type.
	 */
	public enum NetworkType {
		Net_Unknown, Net_NotConnected, Net_2G, Net_3G, Net_4G, Net_Wifi;
	}
	
}
