package com.jd.jdadsdk;

import android.content.Context;

import com.jd.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request ad data . For Ads Server
 *
 */
public class ConstuctRequest {
	public static final String GENDER_MALE = "M";
	public static final String GENDER_FEMALE = "F";
	public static final String GENDER_UNKNOWN = "UNKNOWN";
	
	
	protected Context mActivity;
	protected String  adWidth;
	protected String  adHeight;
	protected int     adCount;


	protected String _adId;
	protected String _adPosId;
	protected String _appCats;
	protected String _appKeyWords;

	protected String _gender = GENDER_UNKNOWN; //gender, 'M' = male, 'F' = female, 'UNKNOWN' = unknown
	protected String _userId;
	protected String _userKeywords;
	protected String _userCategories;
	protected String _yob;
	protected String _customParams;
	protected String _requestId;

	private String adType = "banner";
		
	public ConstuctRequest(Context activity, String adPostId,String adType){
		mActivity = activity;
		_adPosId = adPostId;
		this.adType = adType;
	}
	
	public void setUserKeywords(String keywords){
		_userKeywords = keywords;
	}
	//gender, 'M' if male, 'F' if female
	public void setUserGender(String gender){
		_gender = gender;
	}
	
	//Year of birth
	public void setUserYob(String yob){
		 _yob = yob;
	}
	//Custom params, sent as "ext"
	public void setCustomParams(String customParams){
		_customParams = customParams;
	}
	public void setAppCategories(String categories){
		_appCats = categories;
	}
	public void setAppKeyWords(String appKeyWords){
		_appKeyWords = appKeyWords;
	}
	public void setUserCategories(String categories){
		_userCategories = categories;
	}
	
	//Id for user if any
	public void setUserId(String id){
		_userId = id;
	}

	public void setAdWidth(String w){
		adWidth = w;
	}

	public void setAdHeight(String h){
		adHeight = h;
	}
	
	public void setAdCount(int count){
		adCount = count;
	}

	/**
	 * Builds the JSON request body with id, ext, sdkv, att, a single imp, app, device and an
	 * optional user. On JSONException the partly filled object is still returned.
	 */
	protected JSONObject getAdParams(){

		JSONObject  bodyJSON = new JSONObject();

		try {
			
			JSONObject param = null;

			// There is no setter for _requestId or _adId. JSONObject.put with a null value removes
			// the key, so "id" is left out while they are null.
			bodyJSON.put("id",_requestId);
			
			// ext is sent only when customParams is non-null and non-empty.
			if(!(_customParams == null || _customParams.equals(""))){
				bodyJSON.put("ext", _customParams);
			}
			bodyJSON.put("sdkv", AdAssets.getVersion()); //SDK版本
			bodyJSON.put("att", 27);  //SDK平台

			JSONArray impObjs = new JSONArray();
			JSONObject impJSONObj = new JSONObject();
			impJSONObj.put("id",_adId); // ad id
			impJSONObj.put("tagid",_adPosId); // ad pos id
			//imp [ adType ] { w, h,count }
			JSONObject bannerParams = new JSONObject();
			bannerParams.put("w",adWidth);
			bannerParams.put("h",adHeight);
			bannerParams.put("count", adCount);
			// The impression entry is keyed by adType, e.g. "banner": {"w":..,"h":..,"count":..}.
			// w and h go as strings, and count is 0 if setAdCount was never called.
			impJSONObj.put(adType, bannerParams);
			impObjs.put(impJSONObj);
			bodyJSON.put("imp", impObjs);
			

			//app
			param = new JSONObject();
			param.put("bundle", DeviceUtil.getPackageName(mActivity)); //Bundle/package name
			param.put("name", DeviceUtil.getAppName(mActivity)); //App name
			param.put("ver_name", DeviceUtil.getVersionName(mActivity)); //App version name
			// The version code is sent as a string, not a number.
			param.put("ver_code", String.valueOf(DeviceUtil.getVersionCode(mActivity))); //App version code
			param.put("contextcat", _appCats); //App categories list
			param.put("keywords", _appKeyWords);

			bodyJSON.put("app", param);


			//device
			param = new JSONObject();
			param.put("os","Android"); //Device Operating System： Android
			param.put("did",DeviceUtil.getDeviceId(mActivity));//Device Identifier
			param.put("dpid", DeviceUtil.getAndroidId(mActivity));//Hardware ID
			param.put("osv",DeviceUtil.getOsVersion(mActivity)); //Device Operating System Version string
			param.put("make", DeviceUtil.getDeviceBrand(mActivity));//Device Manufacturer string
			param.put("model", DeviceUtil.getDeviceModel(mActivity));//Device Model string
			param.put("carrier", DeviceUtil.getNetworkOperator(mActivity));//Carrier name
			param.put("ua", DeviceUtil.getUserAgent(mActivity));//Device User Agent string
			param.put("devicetype", DeviceUtil.getScreenType(mActivity));//Device Type
			param.put("ip", DeviceUtil.getLocalIp());// IPv4 address closest to device
			param.put("pxratio", String.valueOf(DeviceUtil.getDensity(mActivity)));   // pixel/screen
			param.put("h", String.valueOf(DeviceUtil.getScreenHeight(mActivity)));    //Screen or viewer height
			param.put("w", String.valueOf(DeviceUtil.getScreenWidth(mActivity)));    //Screen or viewer width


			param.put("connectiontype", DeviceUtil.getNetworkTypeName(mActivity));
			bodyJSON.put("device", param);

			//user
			param = new JSONObject();
			param.put("id",_userId); //user id
			// Gender is sent only for exactly "M" or "F"; GENDER_UNKNOWN or any other value omits
			// the key.
			if ( "M".equals(_gender) ) {
	   			 param.put("gender","M");  //gender: M
	   		} else if ( "F".equals(_gender) ) {
	   			 param.put("gender","F");  //gender: F
	   		}
			param.put("yob",_yob);
			param.put("keywords",_userKeywords);
			param.put("categories", _userCategories);

			// Because puts with null values are dropped, "user" is added only when at least one
			// user field was set.
			if (param.length() > 0)
				bodyJSON.put("user", param);

		} catch (JSONException e) {
			AdLogger.logError("construct JSON request error");
		}
		
		return bodyJSON;
	}
	
}
