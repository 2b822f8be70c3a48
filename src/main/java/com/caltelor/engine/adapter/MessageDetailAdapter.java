/*
 * Backs a conversation view for the conversation given by fid, loading messages page by page
 * through GetMessageDetailTask. Each page is inserted at the top in its own order, and the
 * activity is told how many rows were added. Rows fall into two view types by whether the current
 * user sent the message. The user's own messages get a layout with only time and text. Other
 * messages also show the sender's photo and name, and tapping the photo opens the sender's
 * profile.
 */
package com.caltelor.engine.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.activity.main.message.MessageDetailActivity;
import com.caltelor.engine.api.object.Message;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetMessageDetailTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter
{

    /**
     * The values must stay within 0 to getViewTypeCount()-1, as ListView requires of
     * getItemViewType.
     */
    public static final int TYPE_MESSAGE_FROM = 0;
    public static final int TYPE_MESSAGE_TO = 1;

    /**
     * Set while a page request runs; addItemList ignores calls until addAllItems clears it.
     */
    private boolean isDataAdding = false;

    private String fid;
    private MessageDetailActivity context;
    private RelativeLayout headerProgress;
    private ArrayList<Message> messages;

    public MessageDetailAdapter(MessageDetailActivity context, RelativeLayout headerProgress, String fid)
    {
        this.context = context;
        this.headerProgress = headerProgress;
        this.fid = fid;
        messages = new ArrayList<Message>();
    }

    public void update()
    {
        synchronized (this)
        {
            // Clearing resets the next offset to 0; this method starts no request and leaves
            // isDataAdding as it is.
            messages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Compares the signed-in user's id with the sender's id; equal strings choose the FROM
        // layout, which shows no photo or name.
        if (Fanpple.getMe().userId.compareTo(messages.get(position).fromUserId) == 0)
        {
            return TYPE_MESSAGE_FROM;
        }
        else
        {
            return TYPE_MESSAGE_TO;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView keeps a separate recycle pool for each type, so a FROM row is never handed to
        // the TO path, and the holder cast in each path holds.
        return 2;
    }

    public void addItemList()
    {
        synchronized (this)
        {
            if (!isDataAdding)
            {
                isDataAdding = true;
                // The offset is the count already held, so with 20 messages loaded the task is
                // asked for "20" together with fid.
                AsyncTaskExecutor.execute(new GetMessageDetailTask(this),
                        String.valueOf(messages.size()), fid);
            }
        }
    }

    public void addAllItems(ArrayList<Message> list)
    {
        synchronized (this)
        {
            isDataAdding = false;
            // A null or empty page hides the header progress and returns without moving the list.
            if (list == null || list.size() == 0)
            {
                headerProgress.setVisibility(View.INVISIBLE);
                return;
            }

            // Inserting each element at index i keeps the page's order above the old rows:
            // messages [C, D] plus page [A, B] become [A, C, D], then [A, B, C, D].
            for (int i=0;i< list.size(); i++)
            {
                Message e= list.get(i);
                messages.add(i, e);
            }

            notifyDataSetChanged();

            // Called after notifyDataSetChanged so the activity works with rows already in the
            // adapter; in the example above it receives 2.
            context.moveListView(list.size());
        }
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each type has its own builder, because the two layouts use different holder classes.
        int type = getItemViewType(position);
        switch (type)
        {
            case TYPE_MESSAGE_FROM:
            {
                convertView = getViewMessageFrom(position, convertView, parent);
            }
            break;
            case TYPE_MESSAGE_TO:
            {
                convertView = getViewMessageTo(position, convertView, parent);
            }
            break;
        }
        return convertView;
    }

    public View getViewMessageFrom(int position, View convertView, ViewGroup parent)
    {
        MessageFromViewHolder mvh;
        if (convertView == null)
        {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_message_from, null);
            mvh = new MessageFromViewHolder(convertView);
            convertView.setTag(mvh);
        }
        else
        {
            mvh = (MessageFromViewHolder) convertView.getTag();
        }

        Message msg = messages.get(position);

        mvh.tvTime.setText(msg.dispDate);
        mvh.tvMessage.setText(msg.messageNm);

        return convertView;
    }

    public View getViewMessageTo(int position, View convertView, ViewGroup parent)
    {
        MessageToViewHolder mvh;
        if (convertView == null)
        {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_message_to, null);
            mvh = new MessageToViewHolder(convertView);
            convertView.setTag(mvh);
        }
        else
        {
            mvh = (MessageToViewHolder) convertView.getTag();
        }

        Message msg = messages.get(position);

        // Rows of this type come from other senders, so the from-side photo and nickname are
        // shown.
        ImageLoader.getInstance().displayImage(msg.fromPhotoUrl, mvh.ivPhoto, Fanpple.cacheManager.options);
        mvh.tvName.setText(msg.fromNickNm);
        // The click listener reads this tag to find the row's current message after the row is
        // recycled.
        mvh.tvName.setTag(position);
        mvh.tvTime.setText(msg.dispDate);
        mvh.tvMessage.setText(msg.messageNm);

        return convertView;
    }

    public class MessageToViewHolder
    {
        public ImageView ivPhoto;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvMessage;

        public MessageToViewHolder(View view)
        {
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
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
                // The row shows the sender, so the sender's profile opens.
                User user = new User();
                user.nickNm = message.fromNickNm;
                user.userId = message.fromUserId;
                user.photoUrl = message.fromPhotoUrl;

                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra(User.class.getSimpleName(), user);

                context.startActivity(intent);
                // Zero resource ids turn off the activity transition animation.
                context.overridePendingTransition(0, 0);
            }
        };
    }

    /**
     * Holds only time and text, because the user's own messages show no photo or name.
     */
    public class MessageFromViewHolder
    {
        public TextView tvTime;
        public TextView tvMessage;

        public MessageFromViewHolder(View view)
        {
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        }
    }
}
