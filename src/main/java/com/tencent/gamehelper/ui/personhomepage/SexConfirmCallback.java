package com.tencent.gamehelper.ui.personhomepage;

/**
 * The answer to DialogConfirmSex: confirmed, the new sex and the nickname are saved; cancelled,
 * the sex goes back to what it was.
 */
public class SexConfirmCallback {
    private final PersonalHomePageFragment fragment;
    private final String nickname;

    public SexConfirmCallback(PersonalHomePageFragment fragment, String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    public void onConfirm() {
        fragment.updateUserInfo(nickname);
    }

    public void onCancel() {
        fragment.sex = fragment.originalSex;
        fragment.refreshNickAndSex();
    }
}
