/*
 * Login callback: the user on success, else code and message.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfos;

public interface LoginListener {
    void onLoginSuccess(UserInfos userInfos);

    void onFailure(int code, String errorMessage);
}
