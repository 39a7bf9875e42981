/*
 * Renders the bottom strip of a feed item: time, relation text, like, comment and forward counts,
 * and a delete button. bind must run before bindData or showItem, because showItem reads
 * contextWrapper and clicks use the comment panel. Delete visibility is set in bind for source
 * types 1–3, and again per item in showItem for types 5 and 6. Delete and like clicks go to the
 * adapter listener, and comment opens the comment panel. Forward launches the forward screen with
 * a thumbnail chosen from the item's type.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.CommentBuilder;
import com.tencent.gamehelper.ui.moment.CommentPanel;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MediaContent;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.xw.R;
import com.tencent.skin.SkinManager;

public class AttachSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

  @ViewInject(id = R.id.feed_attach_time)
  private TextView timeView;

  @ViewInject(id = R.id.feed_attach_relation)
  private TextView relationView;

  @ViewInject(id = R.id.feed_attach_delete)
  private TextView deleteView;

  @ViewInject(id = R.id.feed_attach_like)
  private TextView likeView;

  @ViewInject(id = R.id.feed_attach_comment)
  private TextView commentView;

  @ViewInject(id = R.id.feed_attach_forward)
  private TextView forwardView;

  /**
   * Cast to Activity when forwarding, so the view must be inflated with an Activity context.
   */
  private Context context;

  private MsgCenter2 msgSubscriber;

  private CommentPanel commentPanel;

  /**
   * The item last passed to showItem. onClick and getThumbnail read it.
   */
  private FeedItem feedItem;

  private ContextWrapper contextWrapper;

  // Builds a new comment carrying the current user's info
  private CommentBuilder commentBuilder = new CommentBuilder() {
    @Override
    public CommentItem build(CommentItem item) {
      Role currentRole = AccountMgr.getInstance().getCurrentRole();
      CommentItem comment = new CommentItem();
      comment.userId = contextWrapper.userId;
      // Role id falls back to 0 when there is no current role.
      comment.roleId = currentRole == null ? 0L : currentRole.f_roleId;
      comment.name = contextWrapper.nickName;
      comment.vipTips = contextWrapper.vipTips;
      comment.nickNameColor = contextWrapper.nickNameColor;
      comment.userLevel = contextWrapper.userLevel;
      comment.jumpType = 0;
      return comment;
    }
  };

  public AttachSimpleView(Context context, AttributeSet set) {
    super(context, set);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.feed_attach_simple_view, this, true);
    // Injection must follow inflation, because fields are looked up by id in the inflated layout.
    // The listeners below need those fields to be non-null.
    ViewInjector.of(this).inject();

    deleteView.setOnClickListener(this);
    likeView.setOnClickListener(this);
    commentView.setOnClickListener(this);
    forwardView.setOnClickListener(this);
  }

  @Override
  public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper) {
    initMsgCenter(msgCenter);
    this.activity = activity;
    this.contextWrapper = contextWrapper;
    // A new panel is made on every bind. commentBuilder reads this.contextWrapper when building,
    // so the assignment above must come first.
    this.commentPanel = new CommentPanel(context, contextWrapper, commentBuilder);
    // Source type 1 shows delete and 2 hides it. Type 3 shows it only when friendUserId equals
    // userId, meaning the user is viewing their own list. Any other type leaves the visibility
    // unchanged.
    if (this.contextWrapper.sourceType == 1) {
      deleteView.setVisibility(View.VISIBLE);
    } else if (this.contextWrapper.sourceType == 2) {
      deleteView.setVisibility(View.GONE);
    }  else if (this.contextWrapper.sourceType == 3) {
        if(this.contextWrapper.friendUserId == this.contextWrapper.userId) {
          deleteView.setVisibility(View.VISIBLE);
        } else {
          deleteView.setVisibility(View.GONE);
        }
    }
  }

  @Override
  protected void initMsgCenter(MsgCenter msgCenter) {
    this.msgCenter = msgCenter;
    msgSubscriber = new MsgCenter2(msgCenter);
    // Only MSG_TEST is registered, and onMessage does nothing for it.
    msgSubscriber.register(MsgId.MSG_TEST, this);
  }

  @Override
  public void bindData(FeedItem item) {
    // visibleType 1 refreshes both the action counts and the comment count.
    showItem(item, 1);
  }

  public void showItem(FeedItem feedItem, int visibleType) {
    this.feedItem = feedItem;
    timeView.setText(feedItem.f_timeDesc);
    relationView.setText(feedItem.f_relDesc);

    // For source types 5 and 6, delete depends on each item's author, so it is decided here per
    // item. It is shown only when the item belongs to the current user.
    if (contextWrapper.sourceType == 5) {
      if (contextWrapper.userId == feedItem.f_userId) {
        deleteView.setVisibility(View.VISIBLE);
      } else {
        deleteView.setVisibility(View.GONE);
      }
    } else if (contextWrapper.sourceType == 6) {
      if (feedItem.f_userId == contextWrapper.userId) {
        deleteView.setVisibility(View.VISIBLE);
      } else {
        deleteView.setVisibility(View.GONE);
      }
    }

    // visibleType 2 updates likes and forwards only, 3 updates the comment count only, and 1
    // updates both. Other values refresh just the time and relation text.
    if (visibleType == 2 || visibleType == 1) {
      bindActions(feedItem);
    }
    if (visibleType == 1 || visibleType == 3) {
      bindComments(feedItem);
    }
  }

  /**
   * 绑定赞/转发 信息
   */
  private void bindActions(FeedItem item) {
    likeView.setText(item.f_likeTotal);
    forwardView.setText(item.f_forwardTotal);
    // Uses skin entry 20 when f_isLike is 0, and skin entry 96 for any other value.
    int likeDrawableResId = item.f_isLike == 0 ?
        SkinManager.getInstance().getResId(20, context)
        :
        SkinManager.getInstance().getResId(96, context);
    Drawable likeDrawable = ContextCompat.getDrawable(getContext(), likeDrawableResId);
    likeView.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
  }

  /**
   * 绑定评论信息
   */
  private void bindComments(FeedItem item) {
    commentView.setText(item.f_commentTotal);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.feed_attach_delete:
        contextWrapper.adapterListener.onDeleteClick(feedItem);
        break;
      case R.id.feed_attach_forward:
        // Passes the thumbnail, author name, text and feed id to the forward screen, with 0 as the
        // last argument.
        SubmitMomentActivity.launchForward((Activity) context, getThumbnail(), feedItem.f_name, feedItem.f_text,feedItem.f_feedId, 0);
        break;
      case R.id.feed_attach_like:
        contextWrapper.adapterListener.onLikeClick(feedItem);
        break;
      case R.id.feed_attach_comment:
        commentPanel.openComment(feedItem.f_feedId);
        break;
    }
  }

  @Override
  public void onMessage(MsgId id, Object data) {
    switch (id) {
      case MSG_TEST:

        break;
    }
  }

  /**
   * Picks the image by f_type. Type 2 uses the first photo thumbnail, falling back to f_icon. Type
   * 3 uses the video thumb. Type 6 uses the button icon. Type 7 parses the forwarded moment and
   * applies the same rules to its type. Every other case uses f_icon.
   */
  public String getThumbnail() {
    String thumb;
    switch (feedItem.f_type){
      case 2:
        PhotoForm photoForm = (PhotoForm) PhotoForm.getForm(feedItem);
        if(photoForm.thumbnail!=null && photoForm.thumbnail.size()>0){
          thumb = photoForm.thumbnail.get(0);
        }else{
          thumb = feedItem.f_icon;
        }
        break;
      case 3:
        MediaContent mediaContent = (MediaContent) MediaContent.createFrom(feedItem);
        // May be "" or null when the item's content JSON is missing or empty.
        thumb = mediaContent.thumb;
        break;
      case 6:
        ButtonForm buttonForm = (ButtonForm) ButtonForm.fromFeedItem(feedItem);
        thumb = buttonForm.icon;
        break;
      case 7:
        FeedItem.ForwardMomentData forwardMomentData = FeedItem.parseForwardMoment(feedItem.f_forwardMoment);
        if(forwardMomentData.type == 2){
          PhotoForm form = (PhotoForm) PhotoForm.getFormFromForward(forwardMomentData);
          // An empty thumbnail list falls back to the author's icon.
          thumb = form.thumbnail.size() > 0 ? form.thumbnail.get(0) : feedItem.f_icon;
        }else if(forwardMomentData.type == 3){
          MediaContent forwardMedia = (MediaContent) MediaContent.createFrom(forwardMomentData);
          thumb =forwardMedia.thumb;
        }else if(forwardMomentData.type == 6){
          ButtonForm form = (ButtonForm) ButtonForm.fromForwardData(forwardMomentData);
          thumb = form.icon;
        }else{
          thumb = feedItem.f_icon;
        }
        break;
      default:
        thumb = feedItem.f_icon;
        break;
    }
    return thumb;
  }
}
