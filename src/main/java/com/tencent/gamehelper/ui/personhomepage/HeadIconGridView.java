/*
 * Drag-and-drop grid of a user's avatar icons. setup must be called first: it stores the user id
 * and type, creates a HeadIconLoader for that user, installs the drag helper and the touch and
 * click listeners, fills the list from local contact data and then asks the loader to load. Type 0
 * marks the user's own editable list, which may end in an add tile; any other type is read-only.
 * getViewIndex maps a tapped view back to its list position through the view's tag.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridView;
import com.tencent.gamehelper.view.dragdropgrid.DragDropHelper;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadIconGridView extends DragDropGridView
{
	public HeadIconGridView(Context context) {
		super(context);
	}

	public HeadIconGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadIconGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setup(String userId, Context context, OnClickListener clickListener, int type) {
		this.context = context;
		this.userId = userId;
		this.type = type;

		iconLoader = new HeadIconLoader(this.userId);
		setDragDropHelper(dragDropHelper);
		setItemClickListener(clickListener);
		setItemTouchListener(touchListener);
		loadAvatars();
		iconLoader.load();
	}

	/**
	 * Requires setup first, since iconLoader is null until then.
	 */
	public void refresh() {
		iconLoader.load();
	}

	public void loadAvatars() {
		avatars.clear();
		JSONArray avatarArray = AppContactManager.getInstance().getAppContactAvatars(NumberUtil.toLong(userId));
		for (int i = 0; i < avatarArray.length(); i++) {
			try {
				JSONObject avatarJson = avatarArray.getJSONObject(i);
				String avatarId = avatarJson.optString("avatar", "");
				String avatarUrl = avatarJson.optString("smallUrl", "");
				int avatarStatus = avatarJson.optInt("report", 0);

				// Entries without a small image URL are skipped. An entry that fails to parse is
				// logged and skipped without stopping the loop.
				if (TextUtils.isEmpty(avatarUrl)) {
					continue;
				}

				HeadIconItem avatar = new HeadIconItem(avatarId, avatarUrl, avatarStatus);
				avatars.add(avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AccountMgr.getInstance().getPlatformAccountInfo();
		if (type == 0) {
			// 自己的头像列表：末尾追加“添加”按钮，最多10项
			if (avatars.size() < 10) {
				avatars.add(new HeadIconItem(addIconTag, addIconTag));
			}

			setEditable(true);
		} else {
			// For another user with no usable avatars, the contact's own avatar is shown if the
			// contact exists; otherwise the grid stays empty.
			if (avatars.size() <= 0) {
				AppContact appContact = AppContactManager.getInstance().getAppContact(NumberUtil.toLong(userId));
				if (appContact != null) {
					avatars.add(new HeadIconItem("default_avatar", appContact.f_avatar));
				}
			}

			setEditable(false);
		}

      	notifyItemsChanged();
	}

	public int getDragIndex() {
		return dragDropHelper.getDraggingPosition();
	}

	public boolean canDrag(View view) {
		return dragDropHelper.isDraggable(view);
	}

	public int getViewIndex(View view) {
		Object tag = view.getTag();
		// Returns 0 when the tag is not a HeadIconItem or is not in the list, which is the same
		// value as the first item. Items are matched by identity, and the last match wins.
		if (tag == null || !(tag instanceof HeadIconItem)) {
			return 0;
		}

		int index = 0;
		for (int i = 0; i < avatars.size(); ++i) {
			HeadIconItem iconItem = (HeadIconItem) avatars.get(i);
			if (iconItem == tag) {
				index = i;
			}
		}

		return index;
	}

	Context context;
	HeadIconLoader iconLoader;
	List avatars = new ArrayList();
	String addIconTag = "headicon_add";
	private String userId;
	private int type = -1;

    /**
     * Shows the default head icon while loading, on failure and for an empty URI, and caches
     * images in memory and on disk.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headicon_default)
                .showImageOnFail(R.drawable.headicon_default)
                .showImageForEmptyUri(R.drawable.headicon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

    private View.OnTouchListener touchListener = new HeadIconTouchListener(this);
    private DragDropHelper dragDropHelper = new HeadIconDragListener(this);
}
