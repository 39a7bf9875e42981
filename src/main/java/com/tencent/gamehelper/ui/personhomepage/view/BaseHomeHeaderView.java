/*
 * Base class for the top header of a person's home page. The static factory picks one of four
 * subclasses by game type and by whether owner and viewer are the same user. The constructor
 * inflates the subclass layout, calls initViews and attaches an admin-only long press to the
 * area/server row; bindFragment later supplies the fragment and fires onFragmentBound, then
 * onDataLoaded. The fragment pushes role, info, page and panel events through the
 * HomePageHeaderCallback methods, which do nothing here unless a subclass overrides them. With
 * touch interception on, an event is dispatched only when it lands on a visible clickable
 * descendant, and any other event goes unconsumed.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.listener.HomePageActionListener;
import com.tencent.gamehelper.utils.AccountUtil;
import com.tencent.gamehelper.utils.Callback;
import com.tencent.gamehelper.utils.LongPressDetector;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseHomeHeaderView extends FrameLayout
    implements HomePageBaseFragment.HomePageHeaderCallback {

    /**
     * Set once in the constructor before initViews runs, so subclasses can read them while finding
     * their views.
     */
    protected int gameType;
    protected long ownerId;
    protected long viewerId;
    protected boolean showBackButton;
    protected Context context;
    protected HomePageBaseFragment fragment;
    protected HomePageActionListener listener;
    /**
     * Off by default; only the factory's 20001 branch turns it on.
     */
    private boolean interceptTouch = false;

    /**
     * Create the appropriate HeaderView based on gameType and ownership.
     */
    public static BaseHomeHeaderView create(Context context, int gameType,
                                            long ownerId, long viewerId, boolean showBackButton) {
        // gameType 20001 gets the Smoba variants with touch interception on; any other game type
        // gets the plain variants with interception off. Example: gameType 20001 with ownerId 5
        // and viewerId 5 yields SmobaMyHomeHeaderView.
        BaseHomeHeaderView view;
        if (gameType == 20001) {
            if (ownerId == viewerId) {
                view = new SmobaMyHomeHeaderView(context, gameType, ownerId, viewerId, showBackButton);
            } else {
                view = new SmobaFriendHomeHeaderView(context, gameType, ownerId, viewerId, showBackButton);
            }
            view.setInterceptTouch(true);
        } else {
            if (ownerId == viewerId) {
                view = new MyHomeHeaderView(context, gameType, ownerId, viewerId, showBackButton);
            } else {
                view = new FriendHomeHeaderView(context, gameType, ownerId, viewerId, showBackButton);
            }
        }
        return view;
    }

    public BaseHomeHeaderView(Context context, int gameType, long ownerId, long viewerId, boolean showBackButton) {
        super(context);
        this.gameType = gameType;
        this.ownerId = ownerId;
        this.viewerId = viewerId;
        this.showBackButton = showBackButton;
        this.context = context;
        // With a null parent the inflated root's layout params are not applied, and addView then
        // gives it this FrameLayout's default params.
        View v = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        addView(v);
        initViews(v);
        // This must follow initViews so findViewById can see the inflated area/server row.
        setupServerAreaLongPress();
    }

    public abstract int getLayoutResId();

    public abstract void initViews(View view);

    private void setupServerAreaLongPress() {
        View serverLayout = findViewById(R.id.area_server_layout);
        // Without an area/server row, the long press is attached to the whole header.
        if (serverLayout == null) {
            serverLayout = this;
        }
        LongPressDetector detector = new LongPressDetector();
        detector.attach(serverLayout, 10, 5000, new Callback() {
            @Override
            public void callback(Object... objs) {
                // Admin-only: hand over the viewed user's and role's ids, Base64-encoded
                AppContact contact = AppContactManager.getInstance().getMySelfContact();
                // Only when the viewer's own contact has f_isAdmin equal to 1. Ids stay 0 and
                // names stay empty whenever the fragment, role model, info or contact is missing.
                if (contact != null && contact.f_isAdmin == 1) {
                    long roleId = 0;
                    String roleName = "";
                    long userId = 0;
                    String userName = "";
                    if (fragment != null) {
                        RoleModel roleModel = fragment.getRoleModel();
                        HomePageInfo info = fragment.getHomePageInfo();
                        if (roleModel != null) {
                            roleId = roleModel.f_roleId;
                            roleName = roleModel.f_roleName;
                        }
                        if (info != null) {
                            userId = info.userId;
                            AppContact userContact = AppContactManager.getInstance().getAppContact(userId);
                            if (userContact != null) {
                                userName = userContact.f_nickname;
                            }
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("userName: ").append(userName).append("\n");
                    sb.append("roleName: ").append(roleName).append("\n");
                    sb.append("userId: ").append(userId).append("\n");
                    sb.append("roleId: ").append(roleId);
                    // The four labelled lines are encoded with the platform default charset.
                    // Base64.DEFAULT does not set NO_WRAP, so the copied text is split into lines.
                    AccountUtil.copyToClipboard(Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT));
                }
            }
        });
    }

    public void bindFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
        // Subclasses can rely on the fragment being set in both hooks, and on onFragmentBound
        // running first.
        onFragmentBound();
        onDataLoaded();
    }

    public void setListener(HomePageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoleLoaded(RoleModel role, int total) {
    }

    @Override
    public void onRoleUpdated(RoleModel role, boolean selector) {
    }

    @Override
    public void onStateChanged(boolean isExpand) {
    }

    @Override
    public void onInfoChanged(HomePageInfo info) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public void applySkin(Context context, int id) {
    }

    @Override
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {
    }

    public void onFragmentBound() {
    }

    public void onDataLoaded() {
    }

    /**
     * Routed through onStateChanged so a subclass override of that method also handles collapsing.
     */
    public void collapsePanel() {
        onStateChanged(false);
    }

    public void setAreaArrowVisibility(int visibility) {
    }

    public int getGameType() {
        return gameType;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setInterceptTouch(boolean intercept) {
        this.interceptTouch = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event, including moves and ups, is tested at its own raw position, so a gesture
        // that slides off a clickable child stops being dispatched once it leaves.
        if (!interceptTouch) {
            return super.dispatchTouchEvent(ev);
        }
        // Only accept touches that hit a clickable child view
        return hitTestGroup(this, ev) ? super.dispatchTouchEvent(ev) : false;
    }

    private boolean hitTestView(View view, MotionEvent ev) {
        boolean clickable = false;
        // Hidden views and views not under the point never count, however clickable they are.
        if (view.getVisibility() == VISIBLE && isPointInView(view, ev)) {
            clickable = view.isClickable();
        }
        return clickable;
    }

    /**
     * Depth-first search that stops at the first clickable hit, a clickable group counting before
     * its children. Non-clickable children never count. If the header itself has a background,
     * any point inside a visible group counts.
     */
    private boolean hitTestGroup(ViewGroup group, MotionEvent ev) {
        boolean hitTest = false;
        if (group.getVisibility() == VISIBLE && isPointInView(group, ev)) {
            // getBackground here refers to the header, not to the group being tested, so a header
            // with a background accepts any point inside a visible group.
            if (getBackground() != null) {
                hitTest = true;
            } else {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        // A child group that is not clickable is still searched, so a clickable
                        // button nested in plain layouts counts.
                        if (hitTestView(child, ev) || hitTestGroup((ViewGroup) child, ev)) {
                            return true;
                        }
                    } else if (hitTestView(child, ev)) {
                        return true;
                    }
                }
            }
        }
        return hitTest;
    }

    /**
     * Raw screen coordinates are compared with on-screen bounds. Example: a 50×40 view at screen
     * position (100, 200) spans 100–150 by 200–240, so (120, 230) is inside and (150, 230) is not,
     * because RectF.contains excludes the right and bottom edges.
     */
    private boolean isPointInView(View view, MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        RectF rect = getScreenBounds(view);
        return rect.contains(x, y);
    }

    public static RectF getScreenBounds(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    protected void showMoreMenu() {
        if (fragment == null) {
            return;
        }
        final HomePageInfo info = fragment.getHomePageInfo();
        // There is no more menu on one's own page or before info is available.
        if (info == null || info.userId == info.myUserId) {
            return;
        }
        JSONArray arrConfig = null;
        try {
            // If menuConfig is not valid JSON, the stack trace is printed and a null config is
            // passed to the dialog.
            arrConfig = new JSONArray(info.menuConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogUtil.showMoreMenuDialog(context, arrConfig,
            info.myUserId,
            info.userId,
            new BottomDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    switch (id) {
                        case 1:
                            // remark
                            RemarkActivity.launch(context, info.userId);
                            break;
                        case 2:
                            // add blacklist
                            fragment.addToBlacklist(info.userId, "加入黑名单");
                            break;
                        case 3:
                            // delete
                            fragment.deleteFriend(info.userId, "正在删除好友");
                            break;
                        case 4:
                            // report
                            AppContact contact = AppContactManager.getInstance().getAppContact(info.userId);
                            if (contact != null) {
                                ReportActivity.launch(context,
                                    info.userId + "",
                                    2,
                                    contact.f_nickname);
                            }
                            break;
                    }
                }
            });
    }

}
