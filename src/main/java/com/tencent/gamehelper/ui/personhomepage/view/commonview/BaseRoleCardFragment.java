package com.tencent.gamehelper.ui.personhomepage.view.commonview;

import android.support.v4.app.Fragment;

/**
 * A page of a homepage's role cards (what a RoleCardProvider gives).
 */
public class BaseRoleCardFragment extends Fragment {
}
