package zty.sdk.listener;

import zty.sdk.model.FBMessage;

/**
 * Answer of a quick register or a third-party login: the account row on success.
 */
public interface thirdLoginListener {
    void thirdLoginSuccess(FBMessage data);

    void thirdLoginFailure(int code, String errorMessage);
}
