package com.tencent.gamehelper.ui.personhomepage;

/**
 * The signed-in user's private information: the own personal homepage, where the nickname, sex
 * and avatars are edited.
 */
public class PrivateInfoActivity extends PersonalHomePageActivity {
}
