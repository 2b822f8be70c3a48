/*
 * User profile record passed between Android components as a Parcelable: twenty string fields plus
 * an optional list of ObjActivity. writeToParcel emits the strings in declaration order, then a
 * flag byte and the list. The protected Parcel constructor reads them back in exactly that order,
 * and CREATOR calls it.
 */
package com.caltelor.android_library.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ObjUser implements Parcelable {

    public String userId;
    public String emailNm;
    public String profileNm;
    public String nickNm;
    public String imageUrl;
    public String photoUrl;
    public String statusCd;
    public String sortOrder;
    public String gender;
    public String gpoint;
    public String height;
    public String w_cnt;
    public String d_cnt;
    public String l_cnt;
    public String yearofbirth;
    public String ctCount;
    public String level;
    public String rank;
    public String nextLvlPoint;
    public String nextLvlQuiz;
    /**
     * May be null; the flag byte in the parcel keeps a null list distinct from an empty one.
     */
    public ArrayList<ObjActivity> listactivity;

    /**
     * Reads must mirror writeToParcel one for one; a field read out of order shifts every later
     * value into the wrong field.
     */
    protected ObjUser(Parcel in) {
        userId = in.readString();
        emailNm = in.readString();
        profileNm = in.readString();
        nickNm = in.readString();
        imageUrl = in.readString();
        photoUrl = in.readString();
        statusCd = in.readString();
        sortOrder = in.readString();
        gender = in.readString();
        gpoint = in.readString();
        height = in.readString();
        w_cnt = in.readString();
        d_cnt = in.readString();
        l_cnt = in.readString();
        yearofbirth = in.readString();
        ctCount = in.readString();
        level = in.readString();
        rank = in.readString();
        nextLvlPoint = in.readString();
        nextLvlQuiz = in.readString();
        // Flag 0x01 means a list follows, and ObjActivity's class loader lets readList find its
        // CREATOR. Any other byte, including the 0x00 written for null, leaves the list null.
        if (in.readByte() == 0x01) {
            listactivity = new ArrayList<ObjActivity>();
            in.readList(listactivity, ObjActivity.class.getClassLoader());
        }
        else {
            listactivity = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(emailNm);
        dest.writeString(profileNm);
        dest.writeString(nickNm);
        dest.writeString(imageUrl);
        dest.writeString(photoUrl);
        dest.writeString(statusCd);
        dest.writeString(sortOrder);
        dest.writeString(gender);
        dest.writeString(gpoint);
        dest.writeString(height);
        dest.writeString(w_cnt);
        dest.writeString(d_cnt);
        dest.writeString(l_cnt);
        dest.writeString(yearofbirth);
        dest.writeString(ctCount);
        dest.writeString(level);
        dest.writeString(rank);
        dest.writeString(nextLvlPoint);
        dest.writeString(nextLvlQuiz);
        // A null list writes only 0x00 and comes back null; an empty list writes 0x01 plus zero
        // entries and comes back as an empty ArrayList.
        if (listactivity == null) {
            dest.writeByte((byte) (0x00));
        }
        else {
            dest.writeByte((byte) (0x01));
            // writeList stores each ObjActivity as a Parcelable, so each one is rebuilt through
            // ObjActivity.CREATOR.
            dest.writeList(listactivity);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ObjUser> CREATOR = new Parcelable.Creator<ObjUser>() {
        @Override
        public ObjUser createFromParcel(Parcel in) {
            return new ObjUser(in);
        }

        @Override
        public ObjUser[] newArray(int size) {
            return new ObjUser[size];
        }
    };
}
