/*
 * Drives a chat screen built around MessageDetailAdapter. readConversation gives the list a fresh
 * spinner header and adapter and asks for the newest page, and scrolling to the top asks the
 * adapter for older pages. Sending a message rebuilds everything once CreateMessageTask finishes.
 */
package com.caltelor.activity.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltelor.R;
import com.caltelor.activity.BaseHeaderActivity;
import com.caltelor.engine.adapter.MessageDetailAdapter;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.CreateMessageTask;

/**
 * Conversation with the user of the "userId" extra, titled with the "nickNm" extra. Older pages are
 * fetched when the list reaches its top and come in above the rows already shown.
 */
public class MessageDetailActivity extends BaseHeaderActivity {
	private String userId;
	private ListView lvMessages;
	private EditText etMessage;
	private RelativeLayout lvMessagesHeaderProgress;
	private MessageDetailAdapter lvMessageAdapter;

	/**
	 * Writes the two extras onCreate reads, so this is the way to open the screen for one user.
	 */
	public static void startActivity(Context context, String userId, String nickNm) {
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("nickNm", nickNm);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		userId = getIntent().getStringExtra("userId");
		tvTitle.setText(getIntent().getStringExtra("nickNm"));
		ibRFunction.setVisibility(View.INVISIBLE);

		lvMessages = (ListView) findViewById(R.id.lvMessages);
		// Runs before the scroll listener is set, so lvMessagesHeaderProgress is never null when
		// onScroll reads it.
		readConversation();

		lvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Row 0 is the spinner header, so this means the top is in view. Once the adapter
				// hides the spinner on an empty page, reaching the top asks for nothing more.
				if (firstVisibleItem == 0 && lvMessagesHeaderProgress.getVisibility() == View.VISIBLE) {
					lvMessageAdapter.addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView list, int scrollState) {
			}
		});

		etMessage = (EditText) findViewById(R.id.etMessage);
		findViewById(R.id.btnMessageSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etMessage.getEditableText().toString();
				// The text is not trimmed: a single space has length 1 and is sent, while an empty
				// field sends nothing. The field is cleared before the task starts.
				if (text.length() > 0) {
					etMessage.setText("");
					AsyncTaskExecutor.execute(new CreateMessageTask(MessageDetailActivity.this, lvMessageAdapter) {
						@Override
						protected void onPostExecute(Object result) {
							super.onPostExecute(result);
							// Runs whatever the result is. Instead of adding the sent message, the
							// whole conversation is read again from its newest page.
							readConversation();
						}
					}, userId, text);
				}
			}
		});
	}

	/**
	 * Reads the conversation from its newest page into a new adapter. The spinner is the list header,
	 * above the oldest message, and the adapter hides it once a page comes back empty. Both are new
	 * each time, so a page of the former adapter still on its way lands there, not in this list.
	 */
	private void readConversation() {
		lvMessages.removeHeaderView(lvMessagesHeaderProgress);
		lvMessagesHeaderProgress = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_item_progress, null);
		lvMessages.addHeaderView(lvMessagesHeaderProgress);
		lvMessageAdapter = new MessageDetailAdapter(this, lvMessagesHeaderProgress, userId);
		// The header is added before setAdapter, an order older Android versions require.
		lvMessages.setAdapter(lvMessageAdapter);
		lvMessageAdapter.addItemList();
	}

	/**
	 * Called after addedCount older rows went in above the others. The header holds position 0, so
	 * the newest of them comes to the top and the rows that were shown stay below it; after the
	 * first page this shows the end of the conversation.
	 */
	public void moveListView(int addedCount) {
		lvMessages.setSelection(addedCount);
	}
}
