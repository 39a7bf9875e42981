package com.tencent.gamehelper.ui.moment.feed;

import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.CircleInfo;
import com.tencent.gamehelper.ui.moment.model.MediaContent;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.ShareCardForm;
import com.tencent.gamehelper.ui.moment.model.SimplePhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextContent;

/**
 * The form a moment's content takes by its type: 1 text, 2 photos, 3 a video, 4 a link card, 5
 * outer videos, 6 a button card, 7 a forward (the form of the forwarded moment's type).
 */
public class FeedContentFormatter {

    public static Object buildContentForm(FeedItem item) {
        switch (item.f_type) {
            case 1:
                return TextContent.createFrom(item);
            case 2:
                return PhotoForm.getForm(item);
            case 3:
                return MediaContent.createFrom(item);
            case 4:
                return ShareCardForm.fromContent(item);
            case 5:
                return SimplePhotoForm.fromFeedItem(item);
            case 6:
                return ButtonForm.fromFeedItem(item);
            case 7:
                FeedItem.ForwardMomentData forward = FeedItem.parseForwardMoment(item.f_forwardMoment);
                if (forward.type == 3) {
                    return MediaContent.createFrom(forward);
                } else if (forward.type == 6) {
                    return ButtonForm.fromForwardData(forward);
                }
                return PhotoForm.getFormFromForward(forward);
            default:
                return null;
        }
    }

    /** The circle the moment is labelled with, or null. */
    public static Object buildLabelForm(FeedItem item) {
        return TextUtils.isEmpty(item.f_label) ? null : CircleInfo.fromLabel(item);
    }
}
