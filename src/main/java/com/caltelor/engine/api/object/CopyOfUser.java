/*
 * User-like record passed as a Parcelable, with string fields, the inherited sortOrder and a
 * nested gpList of records of the same type. writeToParcel writes the strings and then the list,
 * and createFromParcel reads them back in the same order into an object made by the no-arg
 * constructor, whose list the nested entries fill. The Content-based constructor builds a partial
 * record for display from a content item.
 */
package com.caltelor.engine.api.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CopyOfUser extends SortOrder implements Parcelable {

	public String userId;
	public String emailNm;
	public String typeCd;	
    public String photoUrl;
    public String nickNm;
    public String profileNm;
    public String passwdNm;
    public String activeYn;
    public String messageCd;
    public String phoneNo;
    public String statusCd;
    
    public String relationCd;
    public String gpoint;
    public String granking;
    public String grankingtotal;
    public String randomNo;
    
    public String frTotalCount;
    public String frStarCount;
    public String feTotalCount;
    public String feStarCount;
    public String ctTotalCount;
    public String bkTotalCount;
    
    public String ucategoryIds;
    public String regDate;
    
    public String twitterIF;
    public String facebookIF;
    /**
     * Nested entries of this same type, parceled recursively, so each element carries its own
     * gpList.
     */
    public ArrayList<CopyOfUser> gpList;

    public CopyOfUser() {
    	// Created here so that readTypedList in createFromParcel has a list to fill.
    	gpList = new ArrayList<CopyOfUser>(); 
    }
    
    /**
     * Copies only four identity fields; every other field, gpList included, stays null.
     */
    public CopyOfUser(Content content) {            	
    	nickNm = content.nickNm;
        userId = content.userId;
        emailNm = content.emailNm;
        photoUrl = content.photoUrl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CopyOfUser> CREATOR = new Parcelable.Creator<CopyOfUser>() {
        public CopyOfUser createFromParcel(Parcel in) {
            
        	// The no-arg constructor is required here because it creates gpList.
        	CopyOfUser user = new CopyOfUser();
            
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
            // sortOrder is the last string, matching writeToParcel.
            user.sortOrder = in.readString();
            
            // Each nested element is rebuilt with this same CREATOR; this read must stay last,
            // after every string, as the list write is.
            in.readTypedList(user.gpList, CREATOR);
            
            return user;
        }
        
        public CopyOfUser[] newArray(int size) {
            return new CopyOfUser[size];
        }
    };
    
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
    	dest.writeString(sortOrder);
    	
    	// Each element is written through its own writeToParcel after a count, so nesting recurses
    	// to any depth.
    	dest.writeTypedList(gpList);
        
    }
}
