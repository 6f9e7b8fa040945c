package zty.sdk.model;

/**
 * Answer of a password change: ret and the server's message.
 */
public class FindPsdMessage implements SDKObject {
    private boolean ret;
    private String msg;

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
}
