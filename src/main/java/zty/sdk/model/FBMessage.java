/*
 * Each field has a getter and setter; until set, ret is false and msg and rows are null. rows is
 * fastjson's JSONObject, so callers read the account's keys from it by name.
 */
package zty.sdk.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Account answer of the server: ret, msg and the account row.
 */
public class FBMessage implements SDKObject {
    private boolean ret;
    private String msg;
    private JSONObject rows;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getRows() {
        return rows;
    }

    public void setRows(JSONObject rows) {
        this.rows = rows;
    }
}
