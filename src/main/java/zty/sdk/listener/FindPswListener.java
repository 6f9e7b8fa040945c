/*
 * Two-method callback: success delivers a FindPsdMessage, failure delivers a text message.
 */
package zty.sdk.listener;

import zty.sdk.model.FindPsdMessage;

public interface FindPswListener {
    void onFindPswSuccess(FindPsdMessage message);
    void onFindPswFailure(String msg);
}
