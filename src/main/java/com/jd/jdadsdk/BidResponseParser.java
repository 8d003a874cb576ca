/*
 * Pulls the ad markup out of a bid reply: the body is read as JSON and seatbid.bid[0].adm is taken
 * as a string. A null response, an empty body or a JSON error leaves the markup null, and a JSON
 * error is also logged.
 */
package com.jd.jdadsdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponseParser {

    private Response response;
    private String adm;

    public BidResponseParser(Response resp){
        response = resp;
        if(response != null && !TextUtils.isEmpty(response.getBody())){
            try{
                JSONObject responseJson = new JSONObject(resp.getBody());
                JSONObject jseatbid = (JSONObject) responseJson.get("seatbid");
                JSONArray jbid = (JSONArray) jseatbid.get("bid");

                // Only the first bid is used; any further bids are ignored.
                JSONObject bid = (JSONObject) jbid.get(0);
                adm = bid.get("adm").toString();


            }catch (JSONException e){
                AdLogger.logError("Error when parsing JSon response");
            }


        }
    }

    public String getAdm(){
        return adm;
    }
}
