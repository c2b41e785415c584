/*
 * Converts JSON text from server responses into lists of bean objects, plus helpers that read a
 * single key and that build JSON from a map. Most methods follow one pattern: an anonymous
 * TypeToken subclass captures the generic list type, a new Gson instance parses the string into
 * that type, and the result is cast to the declared return type. Nothing is shared between calls,
 * because every method builds its own Gson, so the methods can be called in any order. The two
 * resolve methods and toJSONString use org.json instead of Gson.
 */
package com.zenmeza.dzdy.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.dzdy.bean.AddrBean;
import com.zenmeza.dzdy.bean.AddrList;
import com.zenmeza.dzdy.bean.AfterSalesBean;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.bean.ChannelItem;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.bean.DailyHaoBean;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.bean.DataKey;
import com.zenmeza.dzdy.bean.GetRedPacketBean;
import com.zenmeza.dzdy.bean.GoldDetails;
import com.zenmeza.dzdy.bean.GoodArticle;
import com.zenmeza.dzdy.bean.GoodsBean;
import com.zenmeza.dzdy.bean.GoodsComment;
import com.zenmeza.dzdy.bean.GoodsDetail;
import com.zenmeza.dzdy.bean.HeadLineGuest;
import com.zenmeza.dzdy.bean.ImagePath;
import com.zenmeza.dzdy.bean.MallBean;
import com.zenmeza.dzdy.bean.MsgBean;
import com.zenmeza.dzdy.bean.MyOrderBean;
import com.zenmeza.dzdy.bean.News;
import com.zenmeza.dzdy.bean.Pics;
import com.zenmeza.dzdy.bean.Rank;
import com.zenmeza.dzdy.bean.RedPacket;
import com.zenmeza.dzdy.bean.RedZhushouBean;
import com.zenmeza.dzdy.bean.RelatedRead;
import com.zenmeza.dzdy.bean.SellCar;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.bean.SpecialBean;
import com.zenmeza.dzdy.bean.Subscription;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.bean.TaskBean;
import com.zenmeza.dzdy.bean.TopicBean;
import com.zenmeza.dzdy.bean.TransportBean;
import com.zenmeza.dzdy.bean.VoteBean;
import com.zenmeza.dzdy.bean.ZbkBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * JSON解析类
 */
public class JSONUtil {

	// 交易明细
	public static List<GoldDetails> sm_goldList(String s) {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
		// GoldDetails elements instead of generic maps. Asking for LinkedList makes Gson create a
		// LinkedList, which the cast to List accepts.
		Type listTye = new TypeToken<LinkedList<GoldDetails>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		// The input must be a JSON array. For a null or empty string Gson returns null rather than
		// an empty list, and malformed text throws Gson's unchecked JsonSyntaxException, so
		// callers must handle both cases; the same holds for every Gson-based method here.
		return (List<GoldDetails>) gson.fromJson(s, listTye);
	}

	// 新版商品
	public static List<MallBean.Data> mallnew(String s) {
		// The element type is MallBean.Data, so the string passed in must be the inner array of
		// Data objects, not the whole response object.
		Type listTye = new TypeToken<LinkedList<MallBean.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<MallBean.Data>) gson.fromJson(s, listTye);
	}

	// 售后详情
	public static List<AfterSalesBean.Data> sm_aftersaleinfo(String s) {
		// Fields are matched by name between the JSON objects and AfterSalesBean.Data; keys with
		// no matching field are skipped, and missing keys leave the field at its Java default.
		Type listTye = new TypeToken<LinkedList<AfterSalesBean.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<AfterSalesBean.Data>) gson.fromJson(s, listTye);
	}

	// 我的订单
	public static List<MyOrderBean.Data> sm_orderlist(String s) {
		// A JSON null inside the array becomes a null entry in the list, so code that walks the
		// result should expect it.
		Type listTye = new TypeToken<LinkedList<MyOrderBean.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<MyOrderBean.Data>) gson.fromJson(s, listTye);
	}

	// 物流信息
	public static List<TransportBean.Data> sm_logistics(String s) {
		Type listTye = new TypeToken<LinkedList<TransportBean.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<TransportBean.Data>) gson.fromJson(s, listTye);
	}

	// 所有收货地址的详细信息
	public static List<AddrList.Data> sm_allresslist(String s) {
		// AddrList.Data and AddrBean.Data are different element types, so this method and
		// sm_addresslist are not interchangeable even though their bodies match.
		Type listTye = new TypeToken<LinkedList<AddrList.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<AddrList.Data>) gson.fromJson(s, listTye);
	}

	// 收货地址列表
	public static List<AddrBean.Data> sm_addresslist(String s) {
		Type listTye = new TypeToken<LinkedList<AddrBean.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<AddrBean.Data>) gson.fromJson(s, listTye);
	}

	// 根据商品ID获取商品评论详情
	public static List<GoodsComment.Comment> commentlist(String s) {
		// The element type is the nested GoodsComment.Comment, which is distinct from the
		// top-level Comment class that TransformComment parses.
		Type listTye = new TypeToken<LinkedList<GoodsComment.Comment>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<GoodsComment.Comment>) gson.fromJson(s, listTye);
	}

	// 根据商品id获取某个商品详情
	public static List<GoodsDetail.Data> commoditymain1(String s) {
		// Product detail is also parsed as an array, so a detail object must arrive wrapped in a
		// JSON array to be decoded here.
		Type listTye1 = new TypeToken<LinkedList<GoodsDetail.Data>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson1 = new Gson();
		return (List<GoodsDetail.Data>) gson1.fromJson(s, listTye1);
	}

	// 商品——列表
	public static List<GoodsBean.Goods> TransformMailActivity(String s) {
		Type listTye = new TypeToken<LinkedList<GoodsBean.Goods>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson = new Gson();
		return (List<GoodsBean.Goods>) gson.fromJson(s, listTye);
	}
	
	/**
	 * Copies each map entry into an org.json JSONObject and returns its text. Put declares the
	 * checked JSONException, which is why the method declares throws Exception. Example: a map
	 * with uid=7 and name=a yields {"uid":7,"name":"a"}, with key order depending on the map.
	 */
	public static String toJSONString(Map<String, Object> map) throws Exception {
		JSONObject jObj = new JSONObject();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A Double that is NaN or infinite makes put throw, and the exception propagates to
			// the caller.
			jObj.put(entry.getKey(), entry.getValue());
		}
		return jObj.toString();
	}

	// 我的任务
	public static List<TaskBean> TransformTask(String s) {
		Type listTye4 = new TypeToken<LinkedList<TaskBean>>() {
		}.getType();
		// 3、构建解析器并解析
		Gson gson4 = new Gson();
		return (List<TaskBean>) gson4.fromJson(s, listTye4);
	}

	// 新闻详情
	public static List<News> TransformNews(String s) {
		// News detail is decoded as an array of News as well, even when only one article is
		// expected.
		Type listTye4 = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson4 = new Gson();
		return (List<News>) gson4.fromJson(s, listTye4);
	}

	// 活动详情轮播图
	public static List<SlidePicBean> TransformSlideImage(String s) {
		// Gson appends elements in array order, so the carousel images keep the order the server
		// sent them in.
		Type listTye4 = new TypeToken<LinkedList<SlidePicBean>>() {
		}.getType();
		Gson gson4 = new Gson();
		return (List<SlidePicBean>) gson4.fromJson(s, listTye4);
	}

	// 领取红包
	public static List<GetRedPacketBean> parseRedPacket(String s) {
		Type listTye4 = new TypeToken<LinkedList<GetRedPacketBean>>() {
		}.getType();
		Gson gson4 = new Gson();
		return (List<GetRedPacketBean>) gson4.fromJson(s, listTye4);
	}

	// 评论列表
	public static List<Comment> TransformComment(String s) {
		// From here on, several methods cast to LinkedList rather than List. The cast succeeds
		// because the TypeToken asks Gson for a LinkedList, so the token and the cast must be
		// changed together.
		Type listTye5 = new TypeToken<LinkedList<Comment>>() {
		}.getType();
		Gson gson5 = new Gson();
		return (LinkedList<Comment>) gson5.fromJson(s, listTye5);
	}

	// 二手车列表
	public static List<SellCar.Data> TransformSellCar(String s) {
		Type listTye5 = new TypeToken<LinkedList<SellCar.Data>>() {
		}.getType();
		Gson gson5 = new Gson();
		return (LinkedList<SellCar.Data>) gson5.fromJson(s, listTye5);
	}

	// 搜索红包
	public static List<RedPacket> TransformRedPacket(String s) {
		Type listTye = new TypeToken<LinkedList<RedPacket>>() {}.getType();
		Gson gson5 = new Gson();
		return (List<RedPacket>) gson5.fromJson(s, listTye);
	}

	// 直播
	public static List<ZbkBean> TransformZbk(String s) {
		Type listTye = new TypeToken<LinkedList<ZbkBean>>() {}.getType();
		Gson gson5 = new Gson();
		return (List<ZbkBean>) gson5.fromJson(s, listTye);
	}

	// 头条专家列表
	public static List<HeadLineGuest> TransformHeadLineGuest(String s) {
		Type listTye = new TypeToken<LinkedList<HeadLineGuest>>() {}.getType();
		Gson gson5 = new Gson();
		return (List<HeadLineGuest>) gson5.fromJson(s, listTye);
	}

	// 我订阅频道栏目解析
	public static List<ChannelItem> TransformChannelItem(String s) {
		// This method and TransformRelatedRead request ArrayList, so Gson builds an ArrayList and
		// the ArrayList cast matches. Switching only the token to LinkedList would make the cast
		// throw ClassCastException.
		Type listTye5 = new TypeToken<ArrayList<ChannelItem>>() {
		}.getType();
		Gson gson5 = new Gson();
		return (ArrayList<ChannelItem>) gson5.fromJson(s, listTye5);
	}

	// 相关阅读
	public static List<RelatedRead> TransformRelatedRead(String s) {
		Type listTye6 = new TypeToken<ArrayList<RelatedRead>>() {
		}.getType();
		Gson gson6 = new Gson();
		return (ArrayList<RelatedRead>) gson6.fromJson(s, listTye6);
	}

	// 中国车，排行解析
	public static List<Rank> TransformRank(String s) {
		Type listTye = new TypeToken<LinkedList<Rank>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<Rank>) gson6.fromJson(s, listTye);
	}

	// 看车
	public static List<GoodArticle> TransformGoodArticles(String s) {
		Type listTye = new TypeToken<LinkedList<GoodArticle>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<GoodArticle>) gson6.fromJson(s, listTye);
	}

	// 订阅
	public static List<Subscription> TransformSub(String s) {
		Type listTye = new TypeToken<LinkedList<Subscription>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<Subscription>) gson6.fromJson(s, listTye);
	}

	// 底部栏图标解析
	public static List<ClientHome> TransformClientHome(String s) {
		Type listTye = new TypeToken<LinkedList<ClientHome>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<ClientHome>) gson6.fromJson(s, listTye);
	}

	// 碎片
	public static List<Snippet> TransformSnippet(String s) {
		Type listTye = new TypeToken<LinkedList<Snippet>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<Snippet>) gson6.fromJson(s, listTye);
	}

	// 活动详情
	public static List<Data> TransformActivity(String s) {
		// Data here is the top-level bean class, not one of the nested Data types that other
		// methods use.
		Type listTye = new TypeToken<LinkedList<Data>>() {}.getType();
		Gson gson6 = new Gson();
		return (LinkedList<Data>) gson6.fromJson(s, listTye);
	}

	// 我关注的人解析
	public static List<ZbkBean> TransformFollow(String s) {
		// TransformFollow decodes the same ZbkBean element type as TransformZbk, so followed users
		// and live items share one bean shape.
		Type listTye7 = new TypeToken<LinkedList<ZbkBean>>() {}.getType();
		Gson gson7 = new Gson();
		return (List<ZbkBean>) gson7.fromJson(s, listTye7);
	}

	// 专题解析
	public static List<SpecialBean> TransformSpecialBean(String s) {
		Type listTye = new TypeToken<LinkedList<SpecialBean>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<SpecialBean>) gson.fromJson(s, listTye);
	}

	// 关注红包助手解析
	public static List<RedZhushouBean> TransformRedZhuShou(String s) {
		Type listTye = new TypeToken<LinkedList<RedZhushouBean>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<RedZhushouBean>) gson.fromJson(s, listTye);
	}

	// 锐报解析
	public static List<DailyHaoBean> TransformDailyHaoBean(String s) {
		Type listTye = new TypeToken<LinkedList<DailyHaoBean>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<DailyHaoBean>) gson.fromJson(s, listTye);
	}

	// 我的消息
	public static List<MsgBean.Data> TransformMsg(String s) {
		Type listTye = new TypeToken<LinkedList<MsgBean.Data>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<MsgBean.Data>) gson.fromJson(s, listTye);
	}

	// 专题or话题
	public static List<TopicBean.Data> TransformTopic(String s) {
		Type listTye = new TypeToken<LinkedList<TopicBean.Data>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<TopicBean.Data>) gson.fromJson(s, listTye);
	}

	// 精彩入驻解析
	public static List<AttitudeBeanData> TransformAttitude(String s) {
		Type listTye = new TypeToken<LinkedList<AttitudeBeanData>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<AttitudeBeanData>) gson.fromJson(s, listTye);
	}

	// 随手拍解析
	public static List<SuiShouPaiBean> TransformSuiShouPai(String s) {
		Type listTye = new TypeToken<LinkedList<SuiShouPaiBean>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<SuiShouPaiBean>) gson.fromJson(s, listTye);
	}

	// 投票解析
	public static List<VoteBean.Data> TransformVote(String s) {
		Type listTye = new TypeToken<LinkedList<VoteBean.Data>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<VoteBean.Data>) gson.fromJson(s, listTye);
	}

	// 车图图片
	public static List<Pics> TransformPics(String s) {
		Type listTye = new TypeToken<LinkedList<Pics>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<Pics>) gson.fromJson(s, listTye);
	}

	// 车图图片
	public static List<ImagePath> TransformImagePath(String s) {
		Type listTye = new TypeToken<LinkedList<ImagePath>>() {}.getType();
		Gson gson = new Gson();
		return (LinkedList<ImagePath>) gson.fromJson(s, listTye);
	}

	// 解析单个“key”
	public static String resolveJson(String s, String key) {
		// Parses s as a JSON object and returns the value under key as a String. If s is not a
		// JSON object or the key is absent, the JSONException is caught, its trace is printed and
		// null is returned. The value must be a JSON string, because the cast is to String.
		// Example: s = {"status":"ok"} with key status gives "ok".
		String statues = null;
		try {
			JSONObject json = new JSONObject(s);
			statues = (String) json.get(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return statues;
	}

	/**
	 * Does the same lookup as resolveJson but for an integer value, and returns it as decimal
	 * text. Example: {"code":10001} with key code reads Integer 10001 and yields "10001". A
	 * missing key or unparseable text yields null. The value must be a JSON integer that fits in
	 * an int, because the cast is to Integer.
	 */
	public static String resolveintJson(String s, String key) {
		String msg = null;
		try {
			JSONObject json = new JSONObject(s);
			int statues = (Integer) json.get(key);
			msg = "" + statues;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	// 蚂蚁——列表
	public static List<DataKey> TransformObjectkey(String s) {
		// A new Gson parses the array into DataKey elements, with the same null and syntax-error
		// behaviour as the other list parsers.
		Type listTye = new TypeToken<LinkedList<DataKey>>() {}.getType();
		Gson gson2 = new Gson();
		return (List<DataKey>) gson2.fromJson(s, listTye);

	}

}
