package com.zenmeza.dzdy.util.parser;

import com.zenmeza.dzdy.bean.Ad;
import com.zenmeza.dzdy.bean.InnerImage;
import com.zenmeza.dzdy.bean.InnerImages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiParser {
	/**
	 * All parse errors are swallowed. Fields set before the failure are kept, so a missing "data"
	 * key leaves result set and data unset. optString gives "" for a missing key, and new
	 * JSONArray("") throws.
	 */
	public static InnerImages parseInnerWaterfall(String response) {
		InnerImages innerImages = new InnerImages();
		try {
			JSONObject object = new JSONObject(response);
			innerImages.setResult(object.optString("result"));
			String imgarray = object.optString("data");
			JSONArray array = new JSONArray(imgarray);
			ArrayList<InnerImage> innerImagelist = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				InnerImage innerImage = new InnerImage();
				// A non-object element throws ClassCastException, which discards the whole list.
				JSONObject json1 = (JSONObject) array.opt(i);
				innerImage.setUrl(json1.optString("url"));
				innerImage.setWeburl(json1.optString("weburl"));
				innerImagelist.add(innerImage);
			}
			innerImages.setData(innerImagelist);
		} catch (Exception e) {
		}
		return innerImages;
	}

	public static Ad parseAd(String response) {
		Ad ad = new Ad();
		try {
			JSONObject object = new JSONObject(response);
			ad.setStatuses_code(object.optString("statuses_code"));
			ad.setAd_pic_url(object.optString("ad_pic_url"));
			ad.setWeburl(object.optString("weburl"));
		} catch (Exception e) {
			// On failure, fields not yet set keep the values the new Ad holds.
			e.printStackTrace();
		}
		return ad;
	}
}
