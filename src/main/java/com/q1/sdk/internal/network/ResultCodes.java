package com.q1.sdk.internal.network;

import com.q1.YZSY.R;

/**
 * The backend's codes: one success code, and a message (string resource) for every other code by
 * request type.
 */
public final class ResultCodes {
    public static final int SUCCESS = 1;
    /**
     * The request's parameters were rejected.
     */
    public static final int PARAM_ERROR = -1;
    /**
     * The saved session is unknown or expired; the account has to log in again.
     */
    public static final int SESSION_EXPIRED = -2;
    /**
     * No answer (ResponseParser.getCode's default for the empty object HttpExecutor.get returns).
     */
    public static final int NO_ANSWER = -9;
    /**
     * An outside service (sign-in, share, store...) that is not available.
     */
    public static final int NOT_AVAILABLE = -10;

    private static final ResultCodes INSTANCE = new ResultCodes();

    private ResultCodes() {
    }

    public static ResultCodes getInstance() {
        return INSTANCE;
    }

    public boolean isSuccess(int code) {
        return code == SUCCESS;
    }

    /**
     * Types 2, 24 and 28 are logins, 25 creates an order, 26, 27 and 32 confirm a store payment.
     */
    public int getMessage(int requestType, int code) {
        if (code == NO_ANSWER) {
            return R.string.q1_msg_no_answer;
        }
        if (code == NOT_AVAILABLE) {
            return R.string.q1_msg_not_available;
        }
        if (code == PARAM_ERROR) {
            return R.string.q1_msg_param_error;
        }
        switch (requestType) {
            case 2:
            case 24:
            case 28:
                return code == SESSION_EXPIRED ? R.string.q1_msg_session_expired : R.string.q1_msg_login_failed;
            case 25:
                return R.string.q1_msg_order_failed;
            case 26:
            case 27:
            case 32:
                return R.string.q1_msg_unpaid;
            default:
                return R.string.q1_msg_request_failed;
        }
    }
}
