/*
 * Callback for saving user, member-centre and single-sign-on data, each passed as a string.
 */
package com.syririx.xbase.common;

/**
 * 用户信息更新后的保存回调
 */
public interface UserManagerInter {

    void onSaveOrUpdateUserInfo(String userInfoJson);

    void onSaveOrUpdateUserCenterInfo(String userCenterJson);

    void onSaveOrUpdateSSOInfo(String ssoJson);
}
