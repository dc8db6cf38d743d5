package com.android.cheyooh.Models.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：原图地址和缩略图地址，可放进 Intent 传给图库页面
 */
public class PicModel implements Parcelable {

	private String url;
	private String thumb;

	public PicModel() {
	}

	private PicModel(Parcel in) {
		url = in.readString();
		thumb = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(thumb);
	}

	public static final Parcelable.Creator<PicModel> CREATOR = new Parcelable.Creator<PicModel>() {
		@Override
		public PicModel createFromParcel(Parcel in) {
			return new PicModel(in);
		}

		@Override
		public PicModel[] newArray(int size) {
			return new PicModel[size];
		}
	};
}
