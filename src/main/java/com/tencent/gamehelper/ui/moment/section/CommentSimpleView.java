/*
 * Renders the social strip under a feed item. It shows who liked and who forwarded it as tappable
 * spans, the loaded comments with a "more" link, and a triangle pointer above them. bind creates a
 * comment panel, an action panel that reads the current item through feedProvider, and a span
 * builder on top of the action panel. It must run before showItem, which uses spanBuilder and
 * contextWrapper. Source type 3 never shows comments. For that type, the view's bottom margin is
 * adjusted instead of toggling the triangle.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.CommentBuilder;
import com.tencent.gamehelper.ui.moment.CommentPanel;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.LikeSpanBuilder;
import com.tencent.gamehelper.ui.moment.common.ActionPanel;
import com.tencent.gamehelper.ui.moment.common.LinkMovement;
import com.tencent.gamehelper.ui.moment.common.TriangleView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.xw.R;

public class CommentSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

  @ViewInject(id = R.id.feed_comment_like)
  private TextView likeView;

  @ViewInject(id = R.id.feed_comment_forward)
  private TextView forwardView;

  @ViewInject(id = R.id.feed_comment_container)
  private ViewGroup commentContainer;

  @ViewInject(id = R.id.feed_comment_content)
  private TextView contentView;

  @ViewInject(id = R.id.feed_more_container)
  private ViewGroup moreContainer;

  @ViewInject(id = R.id.feed_comment_more)
  private TextView moreView;

  @ViewInject(id = R.id.triangle_view)
  private TriangleView triangleView;

  private MsgCenter2 msgSubscriber;

  private Context context;

  /**
   * Read once from feed_like_pb. Used as the bottom margin under source type 3 while a like or
   * forward row is visible.
   */
  private final int itemMargin;

  private ActionPanel actionPanel;

  private CommentPanel commentPanel;

  private ContextWrapper contextWrapper;

  /**
   * Returns the field at call time, so the action panel always sees the item from the latest
   * showItem, not one captured earlier.
   */
  public ActionPanel.FeedProvider feedProvider = new ActionPanel.FeedProvider() {
    @Override
    public FeedItem getFeedItem() {
      return feedItem;
    }
  };

  // Builds a reply from the current user to the given comment
  private CommentBuilder commentBuilder = new CommentBuilder() {
    @Override
    public CommentItem build(CommentItem item) {
      Role currentRole = AccountMgr.getInstance().getCurrentRole();
      CommentItem reply = new CommentItem();
      // The reply keeps the target comment's id, and the reply* fields copy that comment's author,
      // so the reply is addressed to them. roleId is 0 when there is no current role.
      reply.commentId = item.commentId;
      reply.userId = contextWrapper.userId;
      reply.roleId = currentRole == null ? 0L : currentRole.f_roleId;
      reply.name = contextWrapper.nickName;
      reply.vipTips = contextWrapper.vipTips;
      reply.nickNameColor = contextWrapper.nickNameColor;
      reply.userLevel = contextWrapper.userLevel;
      reply.jumpType = 0;
      reply.replyRoleId = item.roleId;
      reply.replyUserId = item.userId;
      reply.replyName = item.name;
      reply.replyVipTips = item.vipTips;
      reply.replyNickNameColor = item.nickNameColor;
      reply.replyUserLevel = item.userLevel;
      reply.replyJumpType = item.jumpType;
      return reply;
    }
  };

  private FeedItem feedItem;
  private LikeSpanBuilder spanBuilder;

  public CommentSimpleView(Context context, AttributeSet set) {
    super(context, set);
    LayoutInflater.from(context).inflate(R.layout.feed_comment_simple_view, this, true);
    ViewInjector.of(this).inject();
    this.context = context;
    // getDimension returns pixels as a float, and the cast drops the fraction.
    itemMargin = (int) context.getResources().getDimension(R.dimen.feed_like_pb);
  }

  @Override
  public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper) {
    initMsgCenter(msgCenter);
    this.activity = activity;
    this.contextWrapper = contextWrapper;

    moreView.setOnClickListener(this);
    // 绑定评论面板
    commentPanel = new CommentPanel(context, contextWrapper, commentBuilder);
    // 绑定信息面板
    actionPanel = new ActionPanel(context, contextWrapper, commentPanel, feedProvider);
    // The order matters here: the action panel needs the comment panel, and the span builder needs
    // the action panel, so taps on like and forward spans reach it.
    spanBuilder = new LikeSpanBuilder(context, actionPanel);

    // Source types 1, 2 and 5 show both likes and comments. Type 3 shows likes but hides comments.
    // Other types keep the layout's defaults.
    if (this.contextWrapper.sourceType == 1) {
      likeView.setVisibility(View.VISIBLE);
      commentContainer.setVisibility(View.VISIBLE);
    } else if (this.contextWrapper.sourceType == 2) {
      likeView.setVisibility(View.VISIBLE);
      commentContainer.setVisibility(View.VISIBLE);
    } else if (this.contextWrapper.sourceType == 5) {
      likeView.setVisibility(View.VISIBLE);
      commentContainer.setVisibility(View.VISIBLE);
    } else if (this.contextWrapper.sourceType == 3) {
      likeView.setVisibility(View.VISIBLE);
      commentContainer.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initMsgCenter(MsgCenter msgCenter) {
    this.msgCenter = msgCenter;
    msgSubscriber = new MsgCenter2(msgCenter);
    msgSubscriber.register(MsgId.MSG_TEST, this);
  }

  @Override
  public void bindData(FeedItem item) {
    showItem(item, 1);
  }

  public void showItem(FeedItem feedItem, int visibleType) {
    this.feedItem = feedItem;
    // visibleType 1 binds likes, forwards and comments, 2 binds likes and forwards only, and 3
    // binds comments only.
    if (visibleType == 1 || visibleType == 2) {
      bindLikesAndForwards(feedItem);
    }
    if (visibleType == 1 || visibleType == 3) {
      bindComments(feedItem);
    }

    // Runs after bindLikesAndForwards, so types 4 and 5 hide the forward row even when it has
    // forwards.
    if (feedItem.f_type == 4 || feedItem.f_type == 5) {
      forwardView.setVisibility(View.GONE);
    }
  }

  /**
   * 绑定 赞/转发 信息
   */
  public void bindLikesAndForwards(FeedItem feedItem) {
    if (feedItem.mLikeItems.size() > 0) {
      likeView.setVisibility(View.VISIBLE);
      // The last argument selects the span kind: 1 here for likes, 2 below for forwards.
      SpannableStringBuilder ssb = spanBuilder.buildActionSpan(feedItem.mLikeItems, feedItem.f_likeTotal, 1);
      likeView.setText(ssb);
      likeView.setMovementMethod(new LinkMovement());
    } else {
      likeView.setText("");
      likeView.setVisibility(View.GONE);
    }

    if (feedItem.mForwardItems.size() > 0) {
      forwardView.setVisibility(View.VISIBLE);
      SpannableStringBuilder ssb = spanBuilder.buildActionSpan(feedItem.mForwardItems, feedItem.f_forwardTotal,
          2);
      forwardView.setText(ssb);
      forwardView.setMovementMethod(new LinkMovement());
    } else {
      forwardView.setText("");
      forwardView.setVisibility(View.GONE);
    }

    // Only source type 3 changes the margin. For example, no likes and no forwards give a bottom
    // margin of 0, and either row showing gives itemMargin. The parent must supply
    // MarginLayoutParams.
    if (contextWrapper.sourceType == 3) {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
      if (likeView.getVisibility() != View.VISIBLE && forwardView.getVisibility() != View.VISIBLE) {
        lp.bottomMargin = 0;
      } else {
        lp.bottomMargin = itemMargin;
      }
      setLayoutParams(lp);
    }

    // Re-evaluates the triangle after the like row may have changed.
    updateMoreVisibility();
  }

  /**
   * 绑定评论信息
   */
  public void bindComments(FeedItem feedItem) {
    // "More" stays on unless f_commentTotal is numeric and no larger than the number loaded. For
    // example, a total of 5 with 3 loaded shows it, 5 with 5 hides it, and a non-numeric total
    // always shows it.
    boolean hasMore = true;
    if (NumberUtil.isNumber(feedItem.f_commentTotal) && NumberUtil.toInt(feedItem.f_commentTotal) <= feedItem.commentItems.size()) {
      hasMore = false;
    }
    // Under source type 3, the comment views are left as bind set them (hidden), and the triangle
    // is not updated.
    if (contextWrapper.sourceType == 3) {
      return;
    }
    if (feedItem.commentItems.size() > 0) {
      commentContainer.setVisibility(View.VISIBLE);
      SpannableStringBuilder ssb = spanBuilder.buildCommentSpan(feedItem.commentItems, false);
      contentView.setText(ssb);
      contentView.setMovementMethod(new LinkMovement());
      if (hasMore) {
        moreContainer.setVisibility(View.VISIBLE);
      } else {
        moreContainer.setVisibility(View.GONE);
      }
    } else {
      // Text is cleared when there are no comments, and the container is hidden.
      commentContainer.setVisibility(View.GONE);
      contentView.setText("");
    }
    updateMoreVisibility();
  }

  private void updateMoreVisibility() {
    if (contextWrapper.sourceType != 3) {
      // The triangle is hidden only when both the comment container and the like row are gone. The
      // forward row is not checked.
      if (commentContainer.getVisibility() == GONE && likeView.getVisibility() == GONE) {
        triangleView.setVisibility(View.GONE);
      } else {
        triangleView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onMessage(MsgId id, Object data) {
    switch (id) {
      case MSG_TEST:

        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.feed_comment_more:
        // The adapter listener decides how to show the full comment list.
        contextWrapper.adapterListener.onMoreCommentClick(feedItem);
        break;
    }
  }
}
