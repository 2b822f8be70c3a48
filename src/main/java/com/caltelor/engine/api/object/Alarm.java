/*
 * Alarm record that crosses component boundaries as a Parcelable, made of string fields, one
 * boolean read flag and the sortOrder inherited from SortOrder. createFromParcel reads fields in
 * exactly the order writeToParcel writes them, so any field added must go at the same point in
 * both.
 */
package com.caltelor.engine.api.object;

import android.os.Parcel;
import android.os.Parcelable;

public class Alarm extends SortOrder implements Parcelable {

    public String typeCd;
    public String count;
    public String nickNm;
    public String userId;
    public String messageId;
    public String regDate;
    public String photoUrl;
    public String dispDate;
    public String repliesCnt;
    public String likesCnt;
    /**
     * The only non-string field; it is parceled as a single byte.
     */
    public boolean isRead;
    public String contentId;
    
    public String starNickNm;
    public String starUserId;

    public String userNickNm;
    public String userUserId;
    
    public String starPhotoUrl;
	
    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild Alarm objects from a Parcel.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        public Alarm createFromParcel(Parcel in) {
        	
        	Alarm result = new Alarm();

        	result.typeCd = in.readString();
        	result.count = in.readString();
        	result.nickNm = in.readString();
        	result.userId = in.readString();
        	result.messageId = in.readString();
        	result.regDate = in.readString();
        	result.photoUrl = in.readString();
        	result.dispDate = in.readString();
        	result.repliesCnt = in.readString();
        	result.likesCnt = in.readString();
        	// Any nonzero byte reads as true; the writer stores 1 or 0.
        	result.isRead = in.readByte() != 0;
        	result.contentId = in.readString();
        	result.starNickNm = in.readString();
        	result.starUserId = in.readString();
        	result.userNickNm = in.readString();
        	result.userUserId = in.readString();
        	result.starPhotoUrl = in.readString();
        	// Read last because writeToParcel writes it last.
        	result.sortOrder = in.readString();
            return result;
        }
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeCd);
        dest.writeString(count);
        dest.writeString(nickNm);
        dest.writeString(userId);
        dest.writeString(messageId);
        dest.writeString(regDate);
        dest.writeString(photoUrl);
        dest.writeString(dispDate);
        dest.writeString(repliesCnt);
        dest.writeString(likesCnt);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(contentId);
        dest.writeString(starNickNm);
        dest.writeString(starUserId);
        dest.writeString(userNickNm);
        dest.writeString(userUserId);
        dest.writeString(starPhotoUrl);
        dest.writeString(sortOrder);
    }
}
