/*
 * Empty screen class that only inherits BaseHeaderActivity behavior.
 */
package com.caltelor.activity.main.user;

import com.caltelor.activity.BaseHeaderActivity;

public class MessageFriendsActivity extends BaseHeaderActivity {
}
