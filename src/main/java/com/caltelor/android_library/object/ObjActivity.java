/*
 * Five string fields carried between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor walk the fields in the same order, so adding or moving a field means changing
 * both together. CREATOR rebuilds instances through the protected constructor.
 */
package com.caltelor.android_library.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjActivity implements Parcelable {
	public String activity_id;
	public String user_id;
	public String event_id;
	public String goal;
	public String init;

	protected ObjActivity(Parcel in) {
		activity_id = in.readString();
		user_id = in.readString();
		event_id = in.readString();
		goal = in.readString();
		init = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(activity_id);
		dest.writeString(user_id);
		dest.writeString(event_id);
		dest.writeString(goal);
		dest.writeString(init);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ObjActivity> CREATOR = new Parcelable.Creator<ObjActivity>() {
		@Override
		public ObjActivity createFromParcel(Parcel in) {
			return new ObjActivity(in);
		}

		@Override
		public ObjActivity[] newArray(int size) {
			return new ObjActivity[size];
		}
	};
}
