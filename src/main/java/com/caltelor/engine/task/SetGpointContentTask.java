/*
 * Turns a like (gpoint) on or off for one content item while a progress dialog is shown. On
 * success it swaps the like icon, moves the content's gcount up or down by one, sets gcountYn, and
 * writes the new count into tvGpoints. On failure it shows a system-error toast and leaves the
 * content object unchanged.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.R;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.Arrays;

public class SetGpointContentTask extends BaseAsyncTask {

	private View vLike;
	private ProgressDialog dialog;
	private boolean isSet;
	private Content content = null; 
	Context context = null;
	TextView tvGpoints;
	
	public SetGpointContentTask(Context context, View vLike, TextView tvGpoints, Content content, boolean isSet){
		
		this.vLike = vLike;
		this.content = content;
		this.isSet = isSet;
		this.context = context;
		this.tvGpoints = tvGpoints;
	}
	

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = ProgressDialog.show(context, "",
        		context.getString(R.string.post_gpoint_ing), true);
        
    }	
	
	
	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		// The content id must be the first execute argument and must be a String.
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		if (Api.instance().setGpointContent(param[0], isSet)) {
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}

	@Override
	protected void onPostExecute(Object resultObj) {
        // The dialog is dismissed before the result is checked, so it closes on both outcomes.
        dialog.dismiss();
		Boolean result = (Boolean) resultObj;
		if (!result)
		{
			Toast.makeText(context, context.getString(R.string.system_error), Toast.LENGTH_SHORT).show();

		}
		else
		{
			
			if (this.isSet) {
				((ImageView) vLike.findViewById(R.id.ivLike)).setImageResource(R.drawable.ico_post_01_sel);																	
				
				// gcount is held as a decimal string, so it is parsed, adjusted and stored back;
				// for example, "12" becomes "13" here and "11" in the unset branch. A non-numeric
				// value throws NumberFormatException.
				content.gcount = String.valueOf(Integer.parseInt(content.gcount)+1);
				content.gcountYn = "Y";

			} else {
				((ImageView) vLike.findViewById(R.id.ivLike)).setImageResource(R.drawable.ico_post_01_nor);
				
				content.gcount = String.valueOf(Integer.parseInt(content.gcount)-1);
				content.gcountYn = "N";
			}
			
			tvGpoints.setText(content.gcount);		
		}

	}
}
