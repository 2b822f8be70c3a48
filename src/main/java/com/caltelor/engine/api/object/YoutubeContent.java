/*
 * A Parcelable holder for a paged list response, with kind, etag, nextPageToken and a list of Item
 * entries, each carrying an id map and a Snip snippet whose thumbnails are nested string maps.
 * Only the three top-level strings cross a Parcel, written and read in the same order, so a
 * rebuilt object keeps them and starts with the empty items list from its constructor.
 */
package com.caltelor.engine.api.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class YoutubeContent extends SortOrder implements Parcelable{
	
	public String 				kind;
	public String 				etag;
	public String 				nextPageToken;
	public ArrayList<Item> 		items;
	
	public class Snip {
		public 	String 			publishedAt;
		public 	String 			title;
		public 	String 			description;
		/**
		 * Two levels of keys: the outer map selects a thumbnail entry, and the inner map holds
		 * that entry's string attributes.
		 */
		public 	Map<String, Map<String, String>> 		thumbnails;
	}
	
	public class Item {
		public 	String			kind;
		public 	String			etag;
		public 	Map<String, String> 		id;
		public 	Snip snippet;
	}
	
	public YoutubeContent() {
		items = new ArrayList<YoutubeContent.Item>();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kind);
		dest.writeString(etag);
		dest.writeString(nextPageToken);
	}
	
	public static final Parcelable.Creator<YoutubeContent> CREATOR = new Parcelable.Creator<YoutubeContent>() {
		@Override
		public YoutubeContent createFromParcel(Parcel in) {
			YoutubeContent ytcontent = new YoutubeContent();
			
			ytcontent.kind = in.readString();
			ytcontent.etag = in.readString();
			ytcontent.nextPageToken = in.readString();
			
			return ytcontent;
		}

		@Override
		public YoutubeContent[] newArray(int size) {
			return new YoutubeContent[size];
		}
	};

}
