/*
 * Holds one entry's strings, such as ids, images, title and text, behind plain getters and setters
 * with no logic.
 */
package com.zenmeza.dzdy.bean;

public class SpecialBean {
	/**
	 * There are no defaults, so any field that was never set reads as null.
	 */
	private String infoid;
	private String pic_url;
	private String iconimg;
	private String iconwidth;
	private String title;
	private String content;
	private String isgroup;
	private String ztid;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsgroup() {
		return isgroup;
	}

	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}
}
