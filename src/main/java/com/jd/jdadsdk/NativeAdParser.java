/*
 * Turns a native ad reply into a list of NativeAdRef objects, one per element of the body's
 * "items" array, each tagged with the given position id. A null response or an empty array gives
 * an empty list, never null.
 */
package com.jd.jdadsdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据解析类
 *
 */

public class NativeAdParser {
	@SuppressWarnings("unused")
	private Response response;
	private List refs;
	
	/**
	 * 广告应答数据
	 */
	public NativeAdParser(Response resp, String posId){
		refs = new ArrayList(30);
		
		if(resp == null){
			return ;
		}
		
		this.response = resp;
		try {
			JSONObject jsonResponse = new JSONObject(this.response.getBody());
			JSONArray jsonItems = jsonResponse.getJSONArray("items");
			if(jsonItems == null || jsonItems.length() <= 0){
				return ;
			}
			
			// Each ref is added only after all its fields are set, so a JSONException on item 2
			// keeps items 0 and 1 and drops the rest.
			for(int i = 0; i < jsonItems.length(); i++){
				NativeAdRef ref = new NativeAdRef();
				JSONObject item = jsonItems.getJSONObject(i);
				
				// Missing fields fall back to 0 for the id and to an empty string for the text
				// fields.
				ref.setId(item.optInt("id"));
				ref.setTitle(item.optString("title"));
				ref.setImgUrl(item.optString("img"));
				
				if(item.optJSONArray("track_urls") != null){
					JSONArray arrayTrackUrl = item.optJSONArray("track_urls");
					if(arrayTrackUrl.length() > 0){
						String[] trackUrls = new String[arrayTrackUrl.length()];
						for(int j = 0; j < arrayTrackUrl.length(); j++){
							trackUrls[j] = arrayTrackUrl.getString(j);
							AdLogger.logDebug("myTag track_urls is : " + trackUrls[j]);
						}
						ref.setTrackUrl(trackUrls);
					}
				}
				
				ref.setUrl(item.optString("url"));
				ref.setDesc(item.optString("desc"));
				ref.setPosId(posId);
				refs.add(ref);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有广告数据
	 */
	public List getRefs(){
		return refs;
	}
}
