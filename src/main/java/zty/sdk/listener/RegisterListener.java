/*
 * Register callback: the new user on success, else code and message.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfos;

public interface RegisterListener {
    void onRegisterSuccess(UserInfos userInfos);

    void onFailure(int code, String errorMessage);
}
