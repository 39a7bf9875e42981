/*
 * Base for homepage role cards. The constructor inflates the subclass layout as a child, and
 * setters supply the fragment, presenter, role and flags. bind works out roleInfo and then asks
 * the subclass to redraw. Attaching to a window calls onStart, and detaching calls onStop.
 * setRoleModel must come before bind for the role's card to show, and setFragment takes the
 * activity from the fragment.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.BaseHomePagePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A homepage's role card (getLayoutId's layout in rootView). bind shows the card of the role
 * model (mode 0: roleInfo is the loaded card's data) or the card without a role (mode 1).
 */
public abstract class BaseRoleCardView extends FrameLayout {
    protected Activity activity;
    protected Context context;
    protected HomePageBaseFragment fragment;
    protected BaseHomePagePresenter presenter;
    protected RoleCardListener roleCardListener;
    protected RoleCardHelper roleCardHelper;
    protected RoleModel roleModel;
    /**
     * The "data" object of the role's card JSON. After bind it is null in mode 1, when there is no
     * role or card JSON, or when the JSON fails to parse.
     */
    protected JSONObject roleInfo;
    protected View rootView;
    protected boolean isSelf;
    protected boolean locked;
    protected int viewType;
    protected int pageType;

    public BaseRoleCardView(Context context, int viewType, int pageType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        this.pageType = pageType;
        // Inflating with attachToRoot false keeps the layout's own params on the root, then
        // addView adds it; setCardHeight changes those params later.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(rootView);
    }

    protected abstract int getLayoutId();

    protected abstract void updateContent();

    public void onBind() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onStop();
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
        // The activity is read at this moment; a fragment that is not yet attached gives null
        // here.
        activity = fragment.getActivity();
    }

    public void setPresenter(BaseHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRoleCardListener(RoleCardListener listener) {
        roleCardListener = listener;
    }

    public void setRoleModel(RoleModel roleModel) {
        this.roleModel = roleModel;
    }

    public void setCardHeight(int height) {
        // This changes the height of the inflated child, not of this frame itself.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = height;
        rootView.setLayoutParams(params);
    }

    /**
     * Of the arguments, only mode decides roleInfo here: mode 0 with a roleCardJSon of
     * {"data":{...}} gives roleInfo that inner object, and any other mode leaves it null.
     */
    public void bind(String atRoleId, int pageType, int mode, int position, List<String> roleIcons) {
        // Cleared first, so neither a failed parse nor mode 1 leaves the previous role's data
        // behind.
        roleInfo = null;
        if (mode == 0 && roleModel != null && !TextUtils.isEmpty(roleModel.roleCardJSon)) {
            try {
                roleInfo = new JSONObject(roleModel.roleCardJSon).optJSONObject("data");
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace; the card still updates, with
                // roleInfo null.
                e.printStackTrace();
            }
        }
        // onBind runs after roleInfo is set and before updateContent, so a subclass can prepare
        // its state from it.
        onBind();
        updateContent();
    }
}
