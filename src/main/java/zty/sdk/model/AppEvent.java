/*
 * Describes one analytics event: a string event id, device identifiers, SDK version, platform,
 * game id and an optional EventResult. EventType supplies the event-id strings through getEventId.
 * EventResult carries a numeric code plus optional user, order and flag values. Builder collects
 * these values with chained setters, and build() copies them into a new AppEvent.
 */
package zty.sdk.model;

/**
 * Plain mutable holder; platform and game_id default to 0 and every reference field defaults to
 * null when never set.
 */
public class AppEvent {

    /**
     * Kept as a plain String, so it accepts any value, not only one returned by
     * EventType.getEventId.
     */
    private String event_id;

    private String device_id;

    private String device_code;

    private String sdk_version;

    /**
     * Stays null when the Builder never receives an EventResult.
     */
    private EventResult event_result;

    private int platform;

    private int game_id;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public EventResult getEvent_result() {
        return event_result;
    }

    public void setEvent_result(EventResult event_result) {
        this.event_result = event_result;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }


    /**
     * Each constant carries the wire string returned by getEventId, which need not match
     * name().toLowerCase(): ACTIVATE maps to "activite". Compare events by getEventId, never by
     * the enum name.
     */
    public enum EventType {
        ACTIVATE("activite"), //激活上报
        SHOW_SPLASH_PAGE("show_splash_page"), //展示闪屏页
        SHOW_PROTOCOL_PAGE("show_protocol_page"), //展示用户许可协议页
        PERMISSION_REQ("permission_req"), //发送请求敏感权限
        PERMISSION_RESP("permission_resp"), //返回敏感权限结果
        INIT_REQ("init_req"), //发起初始化
        INIT_RESP("init_resp"), //初始化返回
        CP_CALL_FUN_LOGIN("cp_call_fun_login"), //CP 游戏调用登录接口
        SHOW_LOGIN_PAGE("show_login_page"), //进入登陆页面
        CLICK_LOGIN_BTN("click_login_btn"), //用户点击登陆按钮事件
        LOGIN_REQ("login_req"), //发起登陆请求
        LOGIN_RESP("login_resp"), //登陆响应
        REGISTER_REQ("register_req"), //发送注册请求
        REGISTER_RESP("register_resp"), //收到注册响应
        THIRD_LOGIN_REQ("third_login_req"), //发送三方登陆请求
        THIRD_LOGIN_RESP("third_login_resp"), //收到三方登陆响应
        CP_CALL_FUN_FZ("cp_call_fun_fz"), //cp通过fz(支付)接口调用充值方法
        SHOW_FZ_PAGE("show_fz_page"), //显示fz(支付)界面
        CLOSE_FZ_PAGE("close_fz_page"), //关闭fz界面
        FZ_CANCEL("fz_cancel"), //取消本次支付
        FZ_REQ("fz_req"), //发送支付请求
        FZ_RESP("fz_resp"), //支付调用响应
        DISANFANG_FZ_RESP("disanfang_fz_resp"), //三方支付
        REPORT_FZ_RESULT_REQ("report_fz_result_req"), //发送上报充值结果请求
        REPORT_FZ_RESULT_RESP("report_fz_result_resp"), //充值结果上报返回
        EXIST_PATCH_ORDER("exist_patch_order"), //存在补单
        PATCH_ORDER_REQ("patch_order_req"), //发送补单请求
        PATCH_ORDER_RESP("patch_order_resp"); //补单返回结果

        /**
         * Set once by the constructor; no setter exists, so a constant's string never changes at
         * run time.
         */
        private String eventId;

        EventType(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }


    }


    /**
     * Outcome attached to an event. Each shorter constructor delegates to the next longer one and
     * fills the missing trailing arguments with null, ending at the five-argument form. For
     * example, new EventResult(1, "u") yields code 1, user_id "u", and null for ag_order_id,
     * third_order_id and flag.
     */
    public static class EventResult {
        private int code;

        private String user_id;

        private String ag_order_id;

        private String third_order_id;

        private String flag;

        public EventResult(int code) {
            this(code, null, null, null);
        }

        public EventResult(int code, String user_id) {
            this(code, user_id, null, null);
        }

        public EventResult(int code, String user_id, String ag_order_id) {
            this(code, user_id, ag_order_id, null);
        }

        public EventResult(int code, String user_id, String ag_order_id, String third_order_id) {
            this(code, user_id, ag_order_id, third_order_id, null);
        }

        /**
         * The only constructor that assigns fields; every other one ends here.
         */
        public EventResult(int code, String user_id, String ag_order_id, String third_order_id, String flag) {
            this.code = code;
            this.user_id = user_id;
            this.ag_order_id = ag_order_id;
            this.third_order_id = third_order_id;
            this.flag = flag;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAg_order_id() {
            return ag_order_id;
        }

        public void setAg_order_id(String ag_order_id) {
            this.ag_order_id = ag_order_id;
        }

        public String getThird_order_id() {
            return third_order_id;
        }

        public void setThird_order_id(String third_order_id) {
            this.third_order_id = third_order_id;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * Unset strings stay null and unset ints stay 0, because build() does not validate anything.
     * Each setter returns this, so calls can be chained in any order, and a later call to the same
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private String eventId;

        private String deviceId;

        private String deviceCode;

        private String sdkVersion;

        private EventResult eventResult;

        private int platform;

        private int gameId;

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setEventResult(EventResult eventResult) {
            this.eventResult = eventResult;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * Each call creates a fresh AppEvent, so one Builder can produce several events. The
         * EventResult reference itself is assigned, not copied, so events built from one Builder
         * share the same EventResult object.
         */
        public AppEvent build() {
            AppEvent appEvent = new AppEvent();
            appEvent.setDevice_code(deviceCode);
            appEvent.setDevice_id(deviceId);
            appEvent.setEvent_id(eventId);
            appEvent.setEvent_result(eventResult);
            appEvent.setGame_id(gameId);
            appEvent.setPlatform(platform);
            appEvent.setSdk_version(sdkVersion);
            return appEvent;
        }
    }
}
