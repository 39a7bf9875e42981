package com.tencent.gamehelper.ui.personhomepage;

/**
 * The answer to DialogConfirmSex: confirmed, the new sex and the nickname are saved; cancelled,
 * the sex goes back to what it was.
 */
public class SexConfirmCallback {
    private final PersonalHomePageFragment f;
    private final String nickname;

    public SexConfirmCallback(PersonalHomePageFragment f, String nickname) {
        this.f = f;
        this.nickname = nickname;
    }

    public void onConfirm() {
        f.updateUserInfo(nickname);
    }

    public void onCancel() {
        f.sex = f.originalSex;
        f.refreshNickAndSex();
    }
}
