/*
 * Turns server JSON response strings into bean objects for inner image lists, news channel pages
 * and ads. Each method creates its bean before parsing, fills it inside a try block and returns it
 * even when parsing fails. Callers therefore get a non-null object whose fields may be unset.
 */
package com.zenmeza.dzdy.util.parser;

import com.zenmeza.dzdy.bean.Ad;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.bean.ClientHomePic;
import com.zenmeza.dzdy.bean.InnerImage;
import com.zenmeza.dzdy.bean.InnerImages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiParser {
	/**
	 * Reads result, then parses data as a separate JSON string into url/weburl pairs. The list is
	 * attached only after every element is read, so malformed input leaves data unset, and the
	 * exception is dropped without a log.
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
				// A cast rather than optJSONObject: an element that is not an object throws
				// ClassCastException, which ends the whole parse.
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

	/**
	 * A page of an older news channel: each item's infoid, title, cornermark, label and title
	 * pictures. Parse errors give what was read so far.
	 */
	public static ClientHome parseClientHome(String response) {
		ClientHome clientHome = new ClientHome();
		ArrayList<ClientHomeInfo> infos = new ArrayList<>();
		// The list is attached before parsing starts, so items appended before an exception stay
		// in the result.
		clientHome.setData(infos);
		try {
			JSONArray array = new JSONArray(new JSONObject(response).optString("data"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ClientHomeInfo info = new ClientHomeInfo();
				info.setInfoid(item.optString("infoid"));
				info.setTitle(item.optString("title"));
				info.setCornermark(item.optString("cornermark"));
				info.setLabel(item.optString("label"));
				ArrayList<ClientHomePic> pics = new ArrayList<>();
				JSONArray picArray = item.optJSONArray("title_pic");
				// A missing or non-array title_pic makes picArray null, giving an empty picture
				// list instead of an error.
				for (int k = 0; picArray != null && k < picArray.length(); k++) {
					ClientHomePic pic = new ClientHomePic();
					pic.setPic_url(picArray.getJSONObject(k).optString("pic_url"));
					pics.add(pic);
				}
				info.setTitle_pic(pics);
				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clientHome;
	}

	/**
	 * Copies three top-level strings; optString gives an empty string for missing keys, while
	 * invalid JSON leaves the Ad as constructed.
	 */
	public static Ad parseAd(String response) {
		Ad ad = new Ad();
		try {
			JSONObject object = new JSONObject(response);
			ad.setStatuses_code(object.optString("statuses_code"));
			ad.setAd_pic_url(object.optString("ad_pic_url"));
			ad.setWeburl(object.optString("weburl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}
}
