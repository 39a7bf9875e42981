package com.tencent.gamehelper.ui.personhomepage.entity;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;

import java.util.List;

/**
 * What a homepage shows and offers: whose page it is (userId, the XW views' ownerId) and who
 * looks (myUserId, viewerId), the relation and the actions it allows, the more menu's items
 * ([{id, name}]), the chat target (the owner's role shown) and the tabs.
 */
public class HomePageInfo {
    public long userId;
    public long myUserId;
    public long ownerId;
    public long viewerId;
    public String accountId;
    public String menuConfig;
    public HomePageBaseFragment.HomePageType pageType;
    public boolean canAddFriend;
    public boolean canSendMsg;
    public boolean hasMoreMenu;
    public boolean showDefaultView = true;
    public boolean swipeEnabled = true;
    public Contact chatTarget;
    public List<PageTab> tabs;
}
