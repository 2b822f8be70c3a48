/*
 * Shows one feed post with its comment list and lets the user comment, like, share, translate,
 * copy, tag-navigate and delete. onCreate reads the post from the intent extra and renders it with
 * setDetailContent, unless it is a repost, in which case the original is fetched by GetContentTask
 * and its id is used for everything after. The post is held in the content field and changed in
 * place, and the header views mirror it. Comment, share and delete requests go through
 * AsyncTaskExecutor, and the public result methods below reconcile the screen once those tasks
 * report back.
 */
package com.caltelor.activity.main.feeds;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseHeaderActivity;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.ImageActivity;
import com.caltelor.engine.adapter.CommentAdapter;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.CreateCommentTask;
import com.caltelor.engine.task.DeletePostTask;
import com.caltelor.engine.task.GetContentTask;
import com.caltelor.engine.task.GetTranslationTask;
import com.caltelor.engine.task.GetUsernick;
import com.caltelor.engine.task.SetGpointContentTask;
import com.caltelor.engine.task.SetRtContentTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.StringTokenizer;

@TargetApi(11)
public class CommentsActivity extends BaseHeaderActivity implements YouTubePlayer.OnInitializedListener, TextView.OnEditorActionListener
{
    /* Defines */
    public static final int MODE_DETAIL_NORMAL = 0;
    public static final int MODE_DETAIL_COMMENT_ONLY = 1;
    
    /* Components */
    private TextView tvTitle;
    private ListView lvComments;
    public EditText etComment;
    private ImageView btnSend;

    /* Resources */
    private CommentAdapter commentAdapter;
    
    /* Header view */
    private RelativeLayout rlHeader;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvTime;

    private ImageView ivLike;
    private View vOptions;
    private ImageView ivOption;
    
    private View vTranslation;
    private TextView tvDelete;
    public TextView tvGpoints;
    public TextView tvComments;
    
    private RelativeLayout rlMoreGroup;
    private TextView tvMoreComments;
    private ProgressBar pbLoadingComments;
    
    private ImageView ivImage;
    private TextView tvTagname;
    private ImageView ivtriangle;
    private TextView tvContent;
    private View vLike;
    private View vShare;
    
    /**
     * Chooses whether the post header is placed above the comments. It is read from the intent at
     * the end of onCreate, and the header is added only in MODE_DETAIL_NORMAL.
     */
    private int MODE_DETAIL = MODE_DETAIL_COMMENT_ONLY;
    
 // Youtube
 	private final static String YoutubeWebBaseUrl = "http://youtu.be/";
 	private final static String YoutubeBaseUrl = "www.youtube.com/watch?v=";

 	private YouTubePlayer ytp;
 	/**
 	 * Video id taken from the post text by setDetailContent. It stays null when no link is found,
 	 * and the player is only initialized when it is set.
 	 */
 	private String YoutubeKey;
 	private YouTubePlayerView youTubeView; 	
 		
 	/**
 	 * User id taken from the second slash-separated field of content.tags, used to look up the
 	 * tagged user's nickname.
 	 */
 	public String tagUserid;
 	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Result code 2 is set up front, so it reaches the caller however the screen is closed.
        setResult(2);
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        
        ibRFunction.setVisibility(View.INVISIBLE);
        
        lvComments = (ListView)findViewById(R.id.lvComments);
        etComment = (EditText)findViewById(R.id.etComment);
        etComment.setOnClickListener(onClickListener);
        
        btnSend = (ImageView)findViewById(R.id.btnSend);
        btnSend.setOnClickListener(onClickListener);
        
        // The header is inflated without a parent, so it only appears if addHeaderView attaches it
        // to the list in normal mode. Its views are still bound and filled in either mode.
        rlHeader = (RelativeLayout)getLayoutInflater().inflate(R.layout.list_item_detail_header, null);
        ivPhoto = (ImageView)rlHeader.findViewById(R.id.ivPhoto);
        tvName = (TextView)rlHeader.findViewById(R.id.tvName);
        tvTime = (TextView)rlHeader.findViewById(R.id.tvTime);
        
        vOptions = rlHeader.findViewById(R.id.vOptions);
        vOptions.setOnClickListener(onClickListener);
        
        vTranslation = rlHeader.findViewById(R.id.vTranslation);
        vTranslation.setOnClickListener(onClickListener);
        
        ivOption = (ImageView) rlHeader.findViewById(R.id.ivOption);
        ivOption.setOnClickListener(onClickListener);
        
        vOptions = rlHeader.findViewById(R.id.vOptions);
        vOptions.setOnClickListener(onClickListener);
        
        tvDelete = (TextView) rlHeader.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(onClickListener);
        
        tvGpoints = (TextView)rlHeader.findViewById(R.id.tvGpoints);
        tvComments = (TextView)rlHeader.findViewById(R.id.tvComments);
        
        ivImage = (ImageView)rlHeader.findViewById(R.id.ivImage);
        ivImage.setOnClickListener(onClickListener);
        tvContent = (TextView)rlHeader.findViewById(R.id.tvContent);
        tvContent.setAutoLinkMask(Linkify.WEB_URLS);
        ivLike = (ImageView)rlHeader.findViewById(R.id.ivLike);
        vLike = rlHeader.findViewById(R.id.vLike);
        vShare = rlHeader.findViewById(R.id.vShare);
        
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        
        ivtriangle = (ImageView)rlHeader.findViewById(R.id.ivtriangle);
        tvTagname = (TextView)rlHeader.findViewById(R.id.tvTagname);
        tvTagname.setOnClickListener(onClickListener);
        
        rlHeader.setOnClickListener(onClickListener);
        ivPhoto.setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        vShare.setOnClickListener(onClickListener);
        vLike.setOnClickListener(onClickListener);
        
        tvContent.setOnClickListener(onClickListener);
        
        rlMoreGroup = (RelativeLayout) rlHeader.findViewById(R.id.rlMoreGroup);
        rlMoreGroup.setOnClickListener(onClickListener);
        
        tvMoreComments = (TextView) rlHeader.findViewById(R.id.tvMoreComments);
        tvMoreComments.setOnClickListener(onClickListener);
        tvMoreComments.setVisibility(View.GONE);
        
        pbLoadingComments = (ProgressBar)rlHeader.findViewById(R.id.pbLoadingComments);
        pbLoadingComments.setVisibility(View.VISIBLE);
        pbLoadingComments.setOnClickListener(onClickListener);
        
        content = (Content)getIntent().getParcelableExtra(Content.class.getSimpleName());
        
        // For a repost, the repost id is kept in ocontentId and contentId becomes the original's
        // id. This happens before CommentAdapter is built, so comments, likes and shares all
        // target the original post.
        if(content.rcontentId !=null && content.rcontentId.length()>0)
        {
        	content.ocontentId = content.contentId;
        	content.contentId = content.rcontentId;      	        	
        	AsyncTaskExecutor.execute(new GetContentTask(this), content.rcontentId);    	        	
        }
        else
        {
        	setDetailContent(content);	
        }
        
        // The adapter is bound to the post id, and the first page is requested straight away.
        commentAdapter = new CommentAdapter(this, content.contentId);
        commentAdapter.addItemList();
        lvComments.setAdapter(commentAdapter);
        
        lvComments.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // A new page is requested when the last visible row reaches the end of the list.
                // For example, first 10 plus 6 visible is 16 against 16 total, so it loads. The
                // zero check keeps an empty list from triggering a load.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                
                if(lastInScreen >= totalItemCount && totalItemCount != 0)
                {
                    commentAdapter.addItemList();
                }
            }
        });
        
        MODE_DETAIL = getIntent().getIntExtra("MODE_DETAIL", MODE_DETAIL_COMMENT_ONLY);
        if(MODE_DETAIL == MODE_DETAIL_NORMAL)
        {
            lvComments.addHeaderView(rlHeader);
        }
    }
    
    /**
     * The post currently shown. Click handlers and task results read and update it, so it must be
     * set before any of them run.
     */
    private Content content;
    
    public void setDetailContent(Content content)
    {
        if(content == null)
        {
            Toast.makeText(this, R.string.detail_get_content_fail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // The intent extra is replaced so it holds the post actually displayed, which can be the
        // fetched original.
        getIntent().putExtra(Content.class.getSimpleName(), content);
        this.content = content;
        
        // Without an attachment, look for a YouTube link in the text
    	if(content.attachmentUrl.length() < 5)
    	{
    		StringTokenizer st = new StringTokenizer((content.contentNm));
	        while(st.hasMoreTokens())
	        {
		       	 String temp = st.nextToken();
		       	 if(temp.contains(YoutubeBaseUrl))
		       	 {
		       		 String[] tmpArray = temp.split("=");
		       		 if(tmpArray.length >= 2)
		       		 {		       			 
		       			 YoutubeKey = tmpArray[1].split("&")[0];
		       			 content.youtubeid = YoutubeKey;
		       		 }
		       		break;
		       	 }
		       	 else if(temp.contains(YoutubeWebBaseUrl))
		       	 {
		       		 String[] tmpArray = temp.split("/");
		       		 if(tmpArray.length >= 4)
		       		 {		       			 
		       			 YoutubeKey = tmpArray[3];
		       			 content.youtubeid = YoutubeKey;
		       		 }
		       		 
		       		break;
		       	 }		           
	        }            	
	        if(YoutubeKey != null)
	        {
	        	youTubeView.setVisibility(View.VISIBLE);
	        	youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
	        }
    	}	       	
        tvTitle.setText(getResources().getString(R.string.comments));
        
        // The share and like views take their selected state from the post's "Y" flags. A null
        // gcountYn leaves the like view as the layout set it.
        if(content.rtcontentYn != null && content.rtcontentYn.compareTo("Y") == 0)
        {
            vShare.setSelected(true);
        }
        if(content.gcountYn != null)
        {
        	if(content.gcountYn.compareTo("Y") == 0)
            {
                vLike.setSelected(true);
                ivLike.setImageResource(R.drawable.ico_post_01_sel);
            }
        	else
        	{
        		vLike.setSelected(false);
                 ivLike.setImageResource(R.drawable.ico_post_01_nor);        		
        	}
        }
        
        ivImage.setTag(content);
        ImageLoader.getInstance().displayImage(content.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);

        // A post with a video hides the image completely. Zero size plus GONE frees its space, and
        // a null tag marks that there is nothing to open.
        if(content.youtubeid != null)
        {
        	ivImage.setTag(null);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = 0;
            params.height = 0;
            ivImage.setLayoutParams(params);
            ivImage.setVisibility(View.GONE);
        }
        
        else if(content.thumbnailUrl == null || content.thumbnailUrl.compareTo("N") == 0)
        {
            ivImage.setTag(null);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = 0;
            params.height = 0;
            ivImage.setLayoutParams(params);
            ivImage.setVisibility(View.GONE);
        }
        else
        {
            ivImage.setTag(content);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            // The display size comes from the post, and the height is capped at 3000 px. For
            // example, 720x4200 becomes 720x3000 with the width unchanged. The grey background
            // shows while the thumbnail loads.
            int[] imageSize = Fanpple.getImageDisplaySize(content);
            params.width = imageSize[0];
            params.height = imageSize[1];
            if(params.height > 3000)
            {
                params.height = 3000;
            }
            
            ivImage.setLayoutParams(params);
            ivImage.setBackgroundColor(0xfff4f4f4);
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(content.thumbnailUrl, ivImage, Fanpple.cacheManager.options, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {}
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {}
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {}
                
                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {}
            });
        }
        tvName.setText(content.nickNm);
        tvTime.setText(content.dispDate);
        tvGpoints.setText(content.gcount);
        tvComments.setText(content.replyCount);
        // The options icon shows only on the signed-in user's own posts, which are the only ones
        // offered the delete option.
        if(content.userId.equals(Fanpple.getMe().userId))
        {
            ivOption.setVisibility(View.VISIBLE);
        }
        else
        {
            ivOption.setVisibility(View.GONE);
        }
       
        Log.i("iscontent", content.contentNm);
        // A loaded translation is shown in place of the original text. Either text is parsed as
        // HTML only when it contains a "<b>" tag.
        if(content.translation != null)
        {
            if(content.translation.contains("<b>"))
            {
                tvContent.setText(Html.fromHtml(content.translation));
            }
            else
            {
                tvContent.setText(content.translation);
            }
        }
        else
        {
            if(content.contentNm.contains("<b>"))
            {
                tvContent.setText(Html.fromHtml(content.contentNm));
            }
            else
            {
                tvContent.setText(content.contentNm);
            }
        }
        
    	if(content.tags != null)
		{
			if(!content.tags.equals("N/A"))
			{
				Log.i("aaaaaa", "Aaaa");
				// content.tags must contain a "/" for this index to exist. For example, "x/u42"
				// gives u42. The nickname is only looked up when the tagged user is not the
				// author, and otherwise the tag row is hidden.
				tagUserid = content.tags.split("/")[1];
				tvTagname.setVisibility(View.VISIBLE);
				
				if(!tagUserid.equals(content.userId))
				{
					AsyncTaskExecutor.execute(new GetUsernick(tvTagname, content.nickNm, ivtriangle), tagUserid);
				}
				else
				{
					ivtriangle.setVisibility(View.GONE);
					tvTagname.setVisibility(View.GONE);
				}
					
							
			}
			else
			{
				Log.i("aaaaaa", "bbba");
		
				ivtriangle.setVisibility(View.GONE);
				tvTagname.setVisibility(View.GONE);
			}
			if(ivtriangle.getVisibility() == View.GONE)
	      	{
	      		// Once the tag triangle is gone, the name may use more room. The limit is 210 dip
	      		// turned into pixels, so at density 2.0 it is 420 px.
	      		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
	      		tvName.setMaxWidth(width);
	      	}
		}
		else
		{
			ivtriangle.setVisibility(View.GONE);
			tvTagname.setVisibility(View.GONE);
		}    	
    }
    
    @Override
    public void finish()
    {
        super.finish();
    }
    
    /* Click listener */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
        	Log.i("Fanpple", "onClick");
            int id = view.getId();
            if(id == R.id.etComment)
            {
                scrollToRecent();
            }
            else if(id == R.id.btnSend)
            {
                // Empty input is ignored. The reply count is raised at once, before the server
                // answers, and CreateCommentResult lowers it again on failure. replyCount must
                // parse as an integer, so "4" becomes "5".
                String content_comment = etComment.getEditableText().toString();
                if(content_comment.length() > 0)
                {
                    AsyncTaskExecutor.execute(new CreateCommentTask(CommentsActivity.this, commentAdapter), content.contentId, content_comment);
                    etComment.setText("");
                    
                    content.replyCount = String.valueOf(Integer.parseInt(content.replyCount)+1);
                    tvComments.setText(content.replyCount);
                }
            }
            else if(id == R.id.ivPhoto || id == R.id.tvName)
            {
                Intent intent = new Intent(CommentsActivity.this, ProfileActivity.class);
                // The profile is built from the post's author fields.
                intent.putExtra(User.class.getSimpleName(), new User(content));
                startActivity(intent);
            }
            else if(id == R.id.ivImage)
            {
                Intent intent = new Intent(CommentsActivity.this, ImageActivity.class);
                // The full-size image URL is the attachment URL with every "thumb_" removed, so
                // ".../thumb_a.jpg" becomes ".../a.jpg".
                intent.putExtra("imageUri", content.attachmentUrl.replaceAll("thumb_", ""));
                
                startActivity(intent);
            }
            else if(id == R.id.rlMoreGroup)
            {
            	Log.i("Fanpple", "rlMoreGroup");
                // The group only acts while the "more" label is showing, which stops it from
                // requesting another page while one is already loading.
                if(tvMoreComments.getVisibility() == View.VISIBLE)
                {
                	tvMoreComments.setVisibility(View.GONE);
        			pbLoadingComments.setVisibility(View.VISIBLE);
        			commentAdapter.addItemList();                    
                }                                
            }
            else if(id == R.id.tvMoreComments)
            {
            	Log.i("Fanpple", "tvMoreComments");
            	tvMoreComments.setVisibility(View.GONE);
    			pbLoadingComments.setVisibility(View.VISIBLE);
    			commentAdapter.addItemList();                                     
            }
            else if(id == R.id.ibLFunction)
            {
            	finish();
            }
            else if(id == R.id.tvTagname)
            {
            	
            	// The tag profile uses the id from content.tags and the nickname already shown in
            	// the label. There is no photo URL, so the profile screen gets none.
            	String[] tmpstr = content.tags.split("/");
            	Content tagUser = new Content();
            	
            	tagUser.nickNm = tvTagname.getText().toString();
            	tagUser.userId = tmpstr[1];
            	tagUser.photoUrl = null;
    	        
                Intent intent = new Intent(CommentsActivity.this, ProfileActivity.class);
                intent.putExtra(User.class.getSimpleName(), new User(tagUser));
                startActivity(intent);
                overridePendingTransition(0, 0);
            	
            }
            else if(id == R.id.tvContent)
            {
            	if (android.os.Build.VERSION.SDK_INT >= 11) 
            	{   
            	     // app compiled against API 11+  
            	     ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            	     clipboard.setText(tvContent.getText().toString());
            	     Toast.makeText(CommentsActivity.this, R.string.copy_clipboard, Toast.LENGTH_SHORT).show();
            	}
            }
            
            else if(id == R.id.vTranslation)
            {
                // Translation is offered only for texts under 300 characters. Each tap toggles it:
                // with no translation one is fetched, and with one shown it is dropped and the
                // original text comes back.
                if(content.contentNm.length() < 300)
                {
                    if (content.translation == null)
                    {
                    	AsyncTaskExecutor.execute(new GetTranslationTask(CommentsActivity.this, tvContent, content, "O"), content.contentId);
                    }
                    else
                    {
                    	content.translation = null;
                        if(content.contentNm.contains("<b>"))
                        {
                            tvContent.setText(Html.fromHtml(content.contentNm));
                        }
                        else
                        {
                            tvContent.setText(content.contentNm);
                        }
                    }
                }
            }
            else if(id == R.id.vLike)
            {
                // The like task gets the opposite of the current "Y" flag as the state to set, so
                // each tap toggles the like.
                AsyncTaskExecutor.execute(new SetGpointContentTask(CommentsActivity.this, vLike, tvGpoints, content, !("Y".equals(content.gcountYn))), content.contentId);
            }
            else if(id == R.id.vShare)
            {
                // The share state flips at once; setRtContentResult flips it back on failure.
                vShare.setSelected(!vShare.isSelected());
                content.rtcontentYn = vShare.isSelected()?"Y":"N";
                AsyncTaskExecutor.execute(new SetRtContentTask(CommentsActivity.this, vShare.isSelected()), content.contentId);
            }
            else if(id == R.id.ivOption)
            {
                vOptions.setVisibility(View.VISIBLE);
            }
            else if(id == R.id.tvDelete)
            {
            	// The id is copied into a final local, so the dialog callback deletes the post
            	// that was shown when the dialog opened.
            	final String contentId = content.contentId;
                AlertDialog.Builder aDialog = new AlertDialog.Builder(CommentsActivity.this);

                //알림창의 속성 설정
                aDialog.setMessage(R.string.post_delete_message);    
                aDialog.setPositiveButton(R.string.post_delete, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskExecutor.execute(new DeletePostTask(CommentsActivity.this, CommentsActivity.this), contentId);
                    }
                });

                aDialog.setNegativeButton(R.string.post_cancel, null);

                AlertDialog ad = aDialog.create();
                ad.show(); 
            }
        }
    };
    
    /* Utils */
    public void isAddedItems(boolean isEnded)
    {
        pbLoadingComments.setVisibility(View.GONE);
        if(isEnded == false)
        {
            tvMoreComments.setVisibility(View.VISIBLE);
        }
        else
        {
            rlMoreGroup.setVisibility(View.GONE);
        }
    }
    
    /**
     * Jumps to the top of the list. With 16 or more rows, counting the header when it is added,
     * the "more" label is shown so older comments can be loaded.
     */
    public void scrollToRecent()
    {
        if(lvComments.getCount() >= 16) {
            tvMoreComments.setVisibility(View.VISIBLE);
        }
        lvComments.setSelection(0);
    }

    /* Async Task results */
    public void CreateCommentResult(boolean result)
    {
        if(result == false)
        {
            content.replyCount = String.valueOf(Integer.parseInt(content.replyCount)-1);
            tvComments.setText(content.replyCount);
        }
    }
    
    public void setGpointContentResult(boolean result)
    {
        vLike.isSelected();
    }
    
    /**
     * isSet is read before any change, so the message always matches the action that was
     * attempted. On failure the share state and the rtcontentYn flag are switched back to what
     * they were before the tap.
     */
    public void setRtContentResult(boolean result)
    {
        boolean isSet = vShare.isSelected();
        if(result)
        {
            if(isSet)
            {
                Toast.makeText(this, R.string.post_rt_set, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, R.string.post_rt_delete, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            vShare.setSelected(!vShare.isSelected());
            content.rtcontentYn = vShare.isSelected()?"Y":"N";
            if(isSet)
            {
                Toast.makeText(this, R.string.post_rt_set_error, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, R.string.post_rt_delete_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
	/**
	 * Opens sign-up with no transition animation.
	 */
	public void login()
	{
		Intent intent = new Intent(CommentsActivity.this, SignupActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);      
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		return false;
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		Toast.makeText(this, "Initialization Fail", Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasrestored) {        
		ytp = player;
        ytp.loadVideo(YoutubeKey);			
	}
}
