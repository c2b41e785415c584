/*
 * Carries one list entry's strings and can travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the fifteen string fields in the same fixed order,
 * and CREATOR is the hook Android uses to rebuild an instance on the receiving side. title_pic is
 * neither written nor read, so a copy rebuilt from a Parcel has it null. The only constructor
 * takes a Parcel, so there is no no-argument way to create one in code.
 */
package com.zenmeza.dzdy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubData implements Parcelable {

	private String infoid;
	private String cornermark;
	private String title;
	private String create_time;
	private String comments_count;
	private String label;
	private String category_id;
	private String weburl;
	private String fxurl;
	private String zhaiyao;
	private String attitude;
	private String redpacket;
	private String pic_url;
	private String time;
	private String category_name;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getRedpacket() {
		return redpacket;
	}

	public void setRedpacket(String redpacket) {
		this.redpacket = redpacket;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getFxurl() {
		return fxurl;
	}

	public void setFxurl(String fxurl) {
		this.fxurl = fxurl;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	/**
	 * A list of inner Pic objects that stays outside the parcel format used below.
	 */
	private List<Pic> title_pic;

	/**
	 * Parcel values are positional, so this read order must match the write order in writeToParcel
	 * exactly. If one field is added, moved or dropped on one side only, every later field is read
	 * into the wrong slot.
	 */
	protected SubData(Parcel in) {
		infoid = in.readString();
		cornermark = in.readString();
		title = in.readString();
		create_time = in.readString();
		comments_count = in.readString();
		label = in.readString();
		category_id = in.readString();
		weburl = in.readString();
		fxurl = in.readString();
		zhaiyao = in.readString();
		attitude = in.readString();
		redpacket = in.readString();
		pic_url = in.readString();
		time = in.readString();
		category_name = in.readString();

	}

	/**
	 * Android requires a public static CREATOR field on every Parcelable and looks it up by name
	 * when unparcelling.
	 */
	public static final Creator<SubData> CREATOR = new Creator<SubData>() {
		@Override
		public SubData createFromParcel(Parcel in) {
			return new SubData(in);
		}

		@Override
		public SubData[] newArray(int size) {
			// Returns an array of the given size with every slot null, for the framework to fill
			// in.
			return new SubData[size];
		}
	};

	public String getInfoid() {
		return infoid;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getCornermark() {
		return cornermark;
	}

	public void setCornermark(String cornermark) {
		this.cornermark = cornermark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public List<Pic> getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(List<Pic> title_pic) {
		this.title_pic = title_pic;
	}


	/**
	 * Writes in the same order the Parcel constructor reads. flags is not used. A null string is
	 * written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(infoid);
		dest.writeString(cornermark);
		dest.writeString(title);
		dest.writeString(create_time);
		dest.writeString(comments_count);
		dest.writeString(label);
		dest.writeString(category_id);
		dest.writeString(weburl);
		dest.writeString(fxurl);
		dest.writeString(zhaiyao);
		dest.writeString(attitude);
		dest.writeString(redpacket);
		dest.writeString(pic_url);
		dest.writeString(time);
		dest.writeString(category_name);
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A non-static inner class, so each Pic holds a reference to an enclosing SubData and can only
	 * be created through one.
	 */
	public class Pic {
		private String pic_url;

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
