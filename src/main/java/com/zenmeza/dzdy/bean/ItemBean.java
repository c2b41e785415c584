/*
 * Carries one list entry as plain string fields, plus an optional list of ItemChildBean children
 * reached through getChildlist. The getters and setters only store and return values, with no
 * checks or conversion.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class ItemBean {
	/**
	 * Every field is a String, including counts, times and widths, so a caller must parse them
	 * before doing arithmetic or numeric sorting, and must be ready for a field that was never set
	 * to be null.
	 */
	private String infoid;
	private String title;
	private String label;
	private String comments_count;
	private String playtime;
	private String time;
	private String type;
	private String category_name;
	private String attitudecount;
	private String content;
	private String iconimg;
	private String iconwidth;
	private String status;
	private String weburl;
	private String views;
	private String fxurl;
	private String pic_url;

	/**
	 * The values of isgroup and style are not checked here; any string, null included, is kept as
	 * given.
	 */
	private String isgroup;
	private String style;

	private String redpacket;

	public String getIsgroup() {
		return isgroup;
	}

	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getRedpacket() {
		return redpacket;
	}

	public void setRedpacket(String redpacket) {
		this.redpacket = redpacket;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getFxurl() {
		return fxurl;
	}

	public void setFxurl(String fxurl) {
		this.fxurl = fxurl;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getAttitudecount() {
		return attitudecount;
	}

	public void setAttitudecount(String attitudecount) {
		this.attitudecount = attitudecount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconimg() {
		return iconimg;
	}

	public void setIconimg(String iconimg) {
		this.iconimg = iconimg;
	}

	public String getIconwidth() {
		return iconwidth;
	}

	public void setIconwidth(String iconwidth) {
		this.iconwidth = iconwidth;
	}

	/**
	 * Returns the stored child list reference as it is, which is null until setChildlist is
	 * called.
	 */
	public List<ItemChildBean> getChildlist() {
		return childlist;
	}

	/**
	 * The list reference itself is kept, with no copy made, so later changes to the caller's list
	 * show up through getChildlist.
	 */
	public void setChildlist(List<ItemChildBean> childlist) {
		this.childlist = childlist;
	}

	/**
	 * 子列表
	 */
	private List<ItemChildBean> childlist;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
