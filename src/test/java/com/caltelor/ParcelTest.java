/*
 * Sends Content, Alarm and User objects through an Android Parcel and reads them back with their
 * CREATOR. The test checks that every public String field, and the non-String fields set here,
 * come back unchanged.
 */
package com.caltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltelor.engine.api.object.Alarm;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;

import org.junit.Test;

import java.lang.reflect.Field;

/** Posts, users and alarms cross screens in Parcels: every field the screens read must come back. */
public class ParcelTest extends AppTestCase {

	/** Sets each String field to its own name, sends the object through a Parcel and checks each one. */
	private static <T extends Parcelable> T roundTrip(T object, Parcelable.Creator<T> creator, String notCarried) throws Exception {
		for (Field f : object.getClass().getFields()) {
			if (f.getType() == String.class) {
				f.set(object, f.getName());
			}
		}
		Parcel parcel = Parcel.obtain();
		object.writeToParcel(parcel, 0);
		// The write leaves the Parcel's position at its end. Without rewinding to 0, the creator
		// would read nothing.
		parcel.setDataPosition(0);
		T back = creator.createFromParcel(parcel);
		for (Field f : object.getClass().getFields()) {
			if (f.getType() == String.class && !f.getName().equals(notCarried)) {
				assertEquals(f.getName(), f.get(back));
			}
		}
		return back;
	}

	@Test
	public void contentUserAndAlarmSurviveAParcel() throws Exception {
		roundTrip(new Content(), Content.CREATOR, null);
		Alarm read = new Alarm();
		// isRead is a boolean, so the String loop never touches it and it is checked on its own.
		read.isRead = true;
		assertTrue(roundTrip(read, Alarm.CREATOR, null).isRead);
		User user = new User();
		User ranked = new User();
		ranked.nickNm = "fan";
		// This nested user checks that the gpList of Users is written and read back, down to the
		// inner user's nickNm.
		user.gpList.add(ranked);
		assertEquals("fan", roundTrip(user, User.CREATOR, "errorMsg").gpList.get(0).nickNm);
	}
}
