/*
 * Content record passed between components as a Parcelable; every field, including the inherited
 * sortOrder, is a String. createFromParcel and writeToParcel must walk the fields in the same
 * order. sortOrder sits between imgHeight and translation in both, not at the end, and a mismatch
 * in either direction shifts every later field.
 */
package com.caltelor.engine.api.object;

import android.os.Parcel;
import android.os.Parcelable;

public class Content extends SortOrder implements Parcelable {

    public String userId;
	public String emailNm;
	
	public String contentId;
	
    public String photoUrl;    
    public String nickNm;
    public String regDate;
    public String contentNm;
    
    public String ocontentId;
    public String rcontentId;
    public String ruserId;
    public String rouserId;
    
    /**
     * These flag-like fields are kept as raw strings, not booleans.
     */
    public String bookmarkYn;
    public String rtcontentYn;
    public String noticeYn;
    
    /**
     * Numeric-looking values are kept as strings; nothing here parses them.
     */
    public String gcount;
    public String gpoint;
    
    public String attachmentUrl;
    public String thumbnailUrl;
    public String attachmentType;
    
    public String tags;
    public String replyCount;
    
    public String dispDate;
    
    public String gcountYn;
    
    /**
     * Image dimensions stay as strings; callers must parse them before using them as numbers.
     */
    public String imgWidth;
    public String imgHeight;
    
    public String translation;
    
    public String youtubeid;
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild Content objects from a Parcel.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        public Content createFromParcel(Parcel in) {
        	
        	Content content = new Content();
            
        	content.userId = in.readString();
        	content.emailNm = in.readString();
        	content.contentId = in.readString();
        	
            content.photoUrl = in.readString();    
            content.nickNm = in.readString();
            content.regDate = in.readString();
            content.contentNm = in.readString();
            
            content.ocontentId = in.readString();
            content.rcontentId = in.readString();
            content.ruserId = in.readString();
            content.rouserId = in.readString();
            
            content.bookmarkYn = in.readString();
            content.rtcontentYn = in.readString();
            content.noticeYn = in.readString();
            
            content.gcount = in.readString();
            content.gpoint = in.readString();
            
            content.attachmentUrl = in.readString();
            content.thumbnailUrl = in.readString();
            content.attachmentType = in.readString();
            
            content.tags = in.readString();
            content.replyCount = in.readString();
            content.dispDate = in.readString();
            content.gcountYn = in.readString();
            content.imgWidth = in.readString();
            content.imgHeight = in.readString();
            // Read here, between imgHeight and translation, to match the write order; moving this
            // line alone would misplace translation and youtubeid.
            content.sortOrder = in.readString();
            
            // These two fields were placed after sortOrder, and writeToParcel keeps the same tail
            // order.
            content.translation = in.readString();
            content.youtubeid = in.readString();
            
            return content;
        }
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(userId);
    	dest.writeString(emailNm);
    	dest.writeString(contentId);
    	
        dest.writeString(photoUrl);
        dest.writeString(nickNm);
        dest.writeString(regDate);
        dest.writeString(contentNm);
        
        dest.writeString(ocontentId);
        dest.writeString(rcontentId);
        dest.writeString(ruserId);
        dest.writeString(rouserId);
        
        dest.writeString(bookmarkYn);
        dest.writeString(rtcontentYn);
        dest.writeString(noticeYn);
        
        dest.writeString(gcount);
        dest.writeString(gpoint);
        
        dest.writeString(attachmentUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(attachmentType);
        
        dest.writeString(tags);
        dest.writeString(replyCount);
        dest.writeString(dispDate);
        dest.writeString(gcountYn);
        dest.writeString(imgWidth);
        dest.writeString(imgHeight);
        // Must stay in step with the read at the matching point in createFromParcel.
        dest.writeString(sortOrder);
        
        dest.writeString(translation);
        dest.writeString(youtubeid);
        
    }
}
