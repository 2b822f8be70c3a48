/*
 * Backs a pull-to-refresh list of messages loaded page by page. addItemList starts
 * GetMessageListTask with the current count as the offset, and a flag stops a second request until
 * addAllItems receives the page, appends it and clears the flag. refreshUpdate empties the list
 * and reloads from offset zero. The methods that change the list synchronize on the adapter. Each
 * row shows the message's to-side photo, nickname, date and text, and tapping the photo opens
 * ProfileActivity.
 */
package com.caltelor.engine.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.Message;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetMessageListTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter
{

    /**
     * True from the moment a request starts until its page arrives or the list is cleared; while
     * it is true, addItemList does nothing.
     */
    private boolean isDataAdding = false;

    /**
     * The request in flight. Clearing the list cancels it, so its page of the old offsets never
     * lands in the new list.
     */
    private AsyncTask loading;

    private Activity context;
    private ArrayList<Message> list;

    /**
     * Hidden when a request returns no messages or when the list is cleared; this adapter only
     * ever hides it.
     */
    private RelativeLayout footerProgress;
    PullToRefreshListView listView;

    public MessageAdapter(Activity context, PullToRefreshListView listView, RelativeLayout footerProgress)
    {
        this.context = context;
        this.listView = listView;
        this.footerProgress = footerProgress;
        list = new ArrayList<Message>();
    }

    public void addItemList()
    {
        synchronized (this)
        {
            if (!isDataAdding)
            {
                isDataAdding = true;
                // The second parameter is an empty string; with 12 messages loaded, the task gets
                // "12" as its offset.
                loading = AsyncTaskExecutor.execute(new GetMessageListTask(this),
                        String.valueOf(list.size()), "");
            }
        }
    }

    public void addAllItems(ArrayList<Message> contents)
    {
        synchronized (this)
        {
            listView.onRefreshComplete();
            isDataAdding = false;
            // A null or empty page clears the flag but leaves the list unchanged, so the next
            // addItemList asks for the same offset again.
            if (contents == null || contents.size() == 0)
            {
                footerProgress.setVisibility(View.INVISIBLE);
                return;
            }

            for (Message e : contents)
            {
                list.add(e);
            }

            notifyDataSetChanged();
        }
    }

    public void refreshUpdate()
    {
        // Java monitors are re-entrant, so the lock can be held across both calls, and another
        // thread cannot add items between the clear and the new request.
        synchronized (this)
        {
            // Clearing first makes the following request start at offset "0". removeAllItems also
            // cancels the request in flight and resets its flag, so that request is not skipped.
            removeAllItems();
            addItemList();
        }
    }

    public void removeAllItems()
    {
        synchronized (this)
        {
            list.clear();
            if (loading != null)
            {
                // Passing false lets a running request finish without interruption; AsyncTask then
                // calls onCancelled instead of onPostExecute for it.
                loading.cancel(false);
            }
            isDataAdding = false;
            footerProgress.setVisibility(View.INVISIBLE);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageViewHolder mvh;
        // A recycled row keeps its holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null)
        {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_message, null);
            mvh = new MessageViewHolder(convertView);
            convertView.setTag(mvh);
        }
        else
        {
            mvh = (MessageViewHolder) convertView.getTag();
        }

        Message msg = list.get(position);

        ImageLoader.getInstance().displayImage(msg.toPhotoUrl, mvh.ivPhoto, Fanpple.cacheManager.options);

        // get Type User
        if (msg.toTypeCd.indexOf("S") != -1)
        {
            mvh.ivCeleb.setVisibility(View.VISIBLE);
            if (msg.toActiveYn.compareTo("Y") == 0)
            {
                mvh.ivCeleb.setImageResource(R.drawable.celeb_active);
            }
            else
            {
                mvh.ivCeleb.setImageResource(R.drawable.celeb_inactive);
            }
        }
        else
        {
            // GONE must be set explicitly, because a recycled row may still show the badge from an
            // earlier position.
            mvh.ivCeleb.setVisibility(View.GONE);
        }

        mvh.tvName.setText(msg.toNickNm);
        // The holder's click listener reads this tag, so a recycled row opens the message it
        // currently shows, not the one it was created for.
        mvh.tvName.setTag(position);
        mvh.tvTime.setText(msg.dispDate);
        mvh.tvMessage.setText(msg.messageNm);

        return convertView;
    }

    public class MessageViewHolder
    {
        public ImageView ivPhoto;
        public ImageView ivCeleb;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvMessage;

        public MessageViewHolder(View view)
        {
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivCeleb = (ImageView) view.findViewById(R.id.ivCeleb);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);

            ivPhoto.setOnClickListener(onClickListener);
        }

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = (Integer) tvName.getTag();

                Message message = (Message) getItem(position);
                // A User is built from the message's fields alone and passed as the extra keyed by
                // the class's simple name, "User".
                User user = new User();
                user.nickNm = message.toNickNm;
                user.userId = message.messageId;
                user.photoUrl = message.toPhotoUrl;

                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra(User.class.getSimpleName(), user);

                context.startActivity(intent);
                context.overridePendingTransition(0, 0);
            }
        };
    }
}
