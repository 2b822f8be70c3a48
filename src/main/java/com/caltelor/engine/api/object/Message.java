/*
 * Plain message record of public string fields for both parties, the text and dates; it orders by
 * the inherited sortOrder and is not Parcelable.
 */
package com.caltelor.engine.api.object;

public class Message extends SortOrder {

	public String messageId;
	public String fromUserId;
	public String fromNickNm;
	public String fromPhotoUrl;
	public String toUserId;
	public String toNickNm;
	public String toPhotoUrl;
	public String toTypeCd;
	public String toActiveYn;
	public String giftTrId;
	public String lastSenderUserId;
	public String messageNm;
	public String regDate;
	public String dispDate;
	public String readYn;
	
}
