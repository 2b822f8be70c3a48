/*
 * A Parcelable user record whose public string fields are filled directly by callers and copied
 * field by field across an Android Parcel. writeToParcel writes a fixed sequence of strings
 * (including sortOrder, inherited from SortOrder) followed by the typed list gpList, and CREATOR
 * reads them back in exactly the same order into a fresh instance. The two sequences must stay in
 * step: inserting, removing or reordering a field on one side only shifts every later value into
 * the wrong field.
 */
package com.caltelor.engine.api.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class User extends SortOrder implements Parcelable {
	/**
	 * Not written to or read from the parcel, so a User rebuilt through CREATOR always has
	 * errorMsg null.
	 */
	public String 			errorMsg;
	public String			userId;
	public String 			emailNm;
	public String 			typeCd;
	public String 			photoUrl;
	public String 			nickNm;
	public String 			profileNm;
	public String 			passwdNm;
	public String 			activeYn;
	public String 			messageCd;
	public String			phoneNo;
	public String 			statusCd;
	public String 			relationCd;
	public String 			gpoint;
	public String 			granking;
	public String 			grankingtotal;
	public String 			randomNo;
	public String 			frTotalCount;
	public String 			frStarCount;
	public String 			feTotalCount;
	public String 			feStarCount;
	public String 			ctTotalCount;
	public String 			bkTotalCount;
	public String 			ucategoryIds;
	public String 			regDate;
	public String 			twitterIF;
	public String 			facebookIF;
	public String			isFollower;
	public String			isFollowee;
	/**
	 * Nested users of the same type, parcelled recursively with writeTypedList and read back
	 * through User.CREATOR.
	 */
	public ArrayList<User> 	gpList;

	/**
	 * Creates the empty gpList that createFromParcel relies on, because readTypedList fills an
	 * existing list rather than returning a new one.
	 */
	public User() {
		gpList = new ArrayList<User>();
	}
	
	/**
	 * Copies only the nickname, id, email and photo URL from the Content; every other field,
	 * gpList included, is left null.
	 */
	public User(Content content) {
		this.nickNm = content.nickNm;
		this.userId = content.userId;
		this.emailNm = content.emailNm;
		this.photoUrl = content.photoUrl;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(emailNm);
		dest.writeString(typeCd);
		dest.writeString(photoUrl);
		dest.writeString(nickNm);
		dest.writeString(profileNm);
		dest.writeString(passwdNm);
		dest.writeString(activeYn);
		dest.writeString(messageCd);
		dest.writeString(phoneNo);
		dest.writeString(statusCd);
		dest.writeString(relationCd);
		dest.writeString(gpoint);
		dest.writeString(granking);
		dest.writeString(grankingtotal);
		dest.writeString(randomNo);
		dest.writeString(frTotalCount);
		dest.writeString(frStarCount);
		dest.writeString(feTotalCount);
		dest.writeString(feStarCount);
		dest.writeString(ctTotalCount);
		dest.writeString(bkTotalCount);
		dest.writeString(ucategoryIds);
		dest.writeString(regDate);
		dest.writeString(twitterIF);
		dest.writeString(facebookIF);
		// sortOrder sits between facebookIF and isFollower here and must stay at the same position
		// in createFromParcel.
		dest.writeString(sortOrder);
		dest.writeString(isFollower);
		dest.writeString(isFollowee);
		dest.writeTypedList(gpList);
	}
	
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			User user = new User();
			
			user.userId = in.readString();
			user.emailNm = in.readString();
			user.typeCd = in.readString();
			user.photoUrl = in.readString();
			user.nickNm = in.readString();
			user.profileNm = in.readString();
			user.passwdNm = in.readString();
			user.activeYn = in.readString();
			user.messageCd = in.readString();
			user.phoneNo = in.readString();
			user.statusCd = in.readString();
			user.relationCd = in.readString();
			user.gpoint = in.readString();
			user.granking = in.readString();
			user.grankingtotal = in.readString();
			user.randomNo = in.readString();
			user.frTotalCount = in.readString();
			user.frStarCount = in.readString();
			user.feTotalCount = in.readString();
			user.feStarCount = in.readString();
			user.ctTotalCount = in.readString();
			user.bkTotalCount = in.readString();
			user.ucategoryIds = in.readString();
			user.regDate = in.readString();
			user.twitterIF = in.readString();
			user.facebookIF = in.readString();
			user.sortOrder = in.readString();
			user.isFollower = in.readString();
			user.isFollowee = in.readString();
			// Reads into the list created by the no-argument constructor, using this class's own
			// CREATOR for each element.
			in.readTypedList(user.gpList, User.CREATOR);
			
			return user;
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
