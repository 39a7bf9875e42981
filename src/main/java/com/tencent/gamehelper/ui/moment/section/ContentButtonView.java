/*
 * Fills a feed card with a thumbnail, text, a summary line, an optional video tag and, for type 7
 * items, a framed area for the forwarded content. bind stores the ContextWrapper that the
 * forwarded-area click reads later, so bind must run before that click can fire. bindData does all
 * the drawing and can run again on the same view, so each branch resets what the other branch
 * sets. The form comes from buildForm and text goes through bindText. A tap on the card opens the
 * game through GameOpener, with a HeroEntity built from the form's button field.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.launch.GameOpener;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.AccountUtil;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/** 
 * @Title: 按钮的Section
 * @Description: 显示View
 */
public class ContentButtonView extends ContentBaseView<FeedItem>
        implements MsgListener
{
    private TextView replyContent;
    private TextView forwardContent;
    private ViewGroup linkContentBkg;
    private ViewGroup forwardAreaBkg;
    private ImageView thumbnail;
    private TextView summary;
    private Context context;
    private MyImageLoader imageLoader;
    private ContextWrapper contextWrapper;
    /**
     * Thumbnail options: RGB_565 bitmaps, disk and memory caching, and the def_link drawable for
     * loading, empty-URI and failed loads. A reused view therefore shows def_link rather than the
     * previous item's image while the new one loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnLoading(R.drawable.def_link)
            .showImageForEmptyUri(R.drawable.def_link)
            .showImageOnFail(R.drawable.def_link)
            .build();

    public ContentButtonView(Context context)
    {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.message_content_view, this, true);
        forwardContent = (TextView) root.findViewById(R.id.forward_content);
        replyContent = (TextView) root.findViewById(R.id.reply_content);
        linkContentBkg = (ViewGroup) root.findViewById(R.id.link_content_bkg);
        forwardAreaBkg = (ViewGroup) root.findViewById(R.id.forward_area_bkg);
        thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
        summary = (TextView) root.findViewById(R.id.summary);
        this.context = context;
        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);
    }

    /**
     * Keeps only the ContextWrapper. This section registers nothing with the MsgCenter.
     */
    @Override
    public void bind(Activity activity, MsgCenter center, ContextWrapper contextWrapper)
    {
        this.contextWrapper = contextWrapper;
    }

    /**
     * The thumbnail and summary always come from buildForm's result. For type 7 items that result
     * is the forwarded moment, so its icon and summary are the ones shown.
     */
    @Override
    public void bindData(final FeedItem feedItem)
    {
        final ButtonForm form = buildForm(feedItem);
        imageLoader.displayImage(form.icon, thumbnail, options);

        // replyContent's visibility follows form's text. For type 7 items that is the forwarded
        // moment's text, not the item's own.
        if (!TextUtils.isEmpty(form.text))
        {
            replyContent.setVisibility(VISIBLE);

        } else
        {
            replyContent.setVisibility(GONE);
        }
        // Type 7 items fill two text views. forwardContent gets the item's own form. replyContent
        // gets the forwarded moment's form with appendForwardPrefix applied, inside a padded,
        // clickable frame.
        if (feedItem.f_type == 7)
        {
            forwardContent.setVisibility(VISIBLE);
            ButtonForm forwardForm = (ButtonForm) ButtonForm.fromFeedItem(feedItem);
            bindText(forwardContent, forwardForm, feedItem, false);
            bindText(replyContent, form, feedItem, true);
            forwardAreaBkg.setBackground(context.getResources().getDrawable(R.drawable.moment_forward_bkg_shape));
            // The 4dp padding is converted to pixels for the screen density and leaves room for
            // the frame drawable around the forwarded area.
            int padding = DensityUtil.dp2px(context, 4);
            forwardAreaBkg.setPadding(padding, padding, padding, padding);
            linkContentBkg.setBackgroundColor(context.getResources().getColor(R.color.c1));
            // Opens the forwarded moment itself. feedId is f_forwardId widened to long, and scene
            // comes from the contextWrapper stored by bind, which must have run before the tap.
            forwardAreaBkg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ContentButtonView.this.context, SingleMomentActivity.class);
                    intent.putExtra("scene", contextWrapper.scene);
                    intent.putExtra("feedGameId", feedItem.f_gameId);
                    intent.putExtra("feedId", (long) feedItem.f_forwardId);
                    ContentButtonView.this.context.startActivity(intent);
                }
            });
        } else
        {
            // Resets the frame, padding and click so a view bound earlier to a type 7 item does
            // not keep them.
            bindText(replyContent, form, feedItem, false);
            forwardContent.setVisibility(GONE);
            forwardAreaBkg.setBackground(null);
            forwardAreaBkg.setPadding(0, 0, 0, 0);
            forwardAreaBkg.setOnClickListener(null);
            forwardAreaBkg.setClickable(false);
        }
        summary.setText(form.summary);

        // f_content is parsed as JSON only to read isVideo. A missing key reads as false and hides
        // the tag. A parse failure is printed and leaves the tag as the previous bind set it.
        try
        {
            JSONObject object = new JSONObject(feedItem.f_content);
            View videoTag = findViewById(R.id.video_tag);
            if (object.optBoolean("isVideo"))
            {
                videoTag.setVisibility(View.VISIBLE);
            } else
            {
                videoTag.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each bind sets a new listener that captures this call's feedItem and form. GameOpener
        // and the stat report run only when an Activity can be found from the tapped view.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GameItem gameItem = GameStorage.getInstance().getItemByGameId(feedItem.f_gameId);
                Activity activity = AccountUtil.getActivity(v);
                if (activity != null)
                {
                    GameOpener.open(activity, gameItem, new HeroEntity(form.button));
                    StatReporter.reportButtonClick();
                }
            }
        });
    }

    @Override
    public void onMessage(MsgId msgId, Object param)
    {

    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter)
    {

    }

    /**
     * Chooses the form for the main content: the item's own data for any type except 7, or the
     * forwarded moment parsed from f_forwardMoment for type 7.
     */
    private ButtonForm buildForm(FeedItem feedItem)
    {
        if (feedItem.f_type != 7)
        {
            return (ButtonForm) ButtonForm.fromFeedItem(feedItem);
        } else
        {
            return (ButtonForm) ButtonForm.fromForwardData(FeedItem.parseForwardMoment(feedItem.f_forwardMoment));
        }
    }

    /**
     * Formats form.text with form.corner through helper and adds the forward prefix when isForward
     * is true. It then enables LinkMovementMethod so clickable spans respond to taps, and passes
     * the displayed text to EmojiParser.
     */
    private void bindText(TextView textView, ButtonForm form, FeedItem feedItem, boolean isForward)
    {
        CharSequence txt = helper.formatText(form.corner, form.text);
        textView.setText(isForward ? appendForwardPrefix(txt, feedItem) : txt);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        EmojiParser.parse(textView.getText(), context);
    }
}
