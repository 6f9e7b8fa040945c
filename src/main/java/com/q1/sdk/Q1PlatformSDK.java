/*
 * Exposes the platform SDK to the game as static methods that forward to the SdkCore singleton,
 * or, for configuration values, to AppConfig and UserSession. The facade holds no state and
 * enforces no call order: each call fetches SdkCore.getInstance() afresh and returns its answer
 * unchanged. Its own logic is limited to adapting arguments, such as turning an int amount into a
 * string, reordering parameters for several payment and login calls, and skipping empty URLs.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1GooglePayCallback;
import com.q1.sdk.callback.IQ1PermissionCallback;
import com.q1.sdk.callback.IQ1SdkGooglePayCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkShareCallback;
import com.q1.sdk.callback.Q1SDKListener;
import com.q1.sdk.internal.AppConfig;
import com.q1.sdk.internal.SdkCore;
import com.q1.sdk.internal.UserSession;

public class Q1PlatformSDK {

    /**
     * Returns whatever SdkCore's init reports, unchanged.
     */
    public static boolean init(Activity activity){
        return SdkCore.getInstance().init(activity);
    }

    public static void requestPermission(String permission,IQ1PermissionCallback callback){
        // The result arrives through the callback; requestPermissionForce below takes none, so its
        // outcome is not reported through this facade.
        SdkCore.getInstance().requestPermission(permission,callback);
    }
    public static void requestPermissionForce(String permission){
        SdkCore.getInstance().requestPermissionForce(permission);
    }

    public static boolean hasPermission(String permission){
        return SdkCore.getInstance().hasPermission(permission);
    }

    public static void setPermission(){
        SdkCore.getInstance().setPermission();
    }

    public static void login(IQ1SdkLoginCallback callback){
        // The login result is delivered to the callback rather than returned.
        SdkCore.getInstance().login(callback);
    }
    /**
     * 绑定第三方帐号
     *  */
    public static void userBind(int type){
        // The three userBind overloads differ only in callback type, so userBind(type, null) does
        // not compile without a cast that picks one; this overload passes no callback.
        SdkCore.getInstance().userBind(type);
    }
    /**
     * 绑定第三方帐号
     *  */
    public static void userBind(int type,IQ1SdkLoginCallback callback){
        SdkCore.getInstance().userBind(type,callback);
    }
    /**
     * 绑定第三方帐号
     *  */
    public static void userBind(int type,IQ1BindingCallback callback){
        SdkCore.getInstance().userBind(type,callback);
    }
    /**
     * 显示账号绑定
     *  */
    public static void showBindingView(){
        SdkCore.getInstance().showBindingView();
    }
    public static void guestLogin(IQ1SdkLoginCallback callback){
        // Guest, Google and Facebook logins each hand their callback to the matching SdkCore
        // method.
        SdkCore.getInstance().guestLogin(callback);
    }
    public static void googleLogin(IQ1SdkLoginCallback callback){
        SdkCore.getInstance().googleLogin(callback);
    }
    public static void facebookLogin(IQ1SdkLoginCallback callback){
        SdkCore.getInstance().facebookLogin(callback);
    }

    public static void showUserCenter(){
        SdkCore.getInstance().showUserCenter();
    }

    public static void pay(int type, String sku, int amount, String gameRoleId, String gameUserId, String dime,
                           String cpOrderId, IQ1SdkPayCallback callback){
        // The int amount becomes its decimal string, e.g. 600 becomes "600", and then takes the
        // same path as the String overload.
        SdkCore.getInstance().pay(type,sku,""+amount,gameRoleId,gameUserId,dime,cpOrderId,callback);
    }

    public static void pay(int type, String sku, String amount, String gameRoleId, String gameUserId, String dime,
                           String cpOrderId, IQ1SdkPayCallback callback){
        SdkCore.getInstance().pay(type,sku,amount,gameRoleId,gameUserId,dime,cpOrderId,callback);
    }

    public static void pay(int type, String sku, String amount, String gameRoleId, String gameUserId, String dime,
                           String cpOrderId, IQ1SdkPayCallback callback,IQ1SdkGooglePayCallback gCallback){
        // Adds a Google-pay callback next to the general payment callback.
        SdkCore.getInstance().pay(type,sku,amount,gameRoleId,gameUserId,dime,cpOrderId,callback,gCallback);
    }

    public static void MyCardPay(int type, String sku, int amount, String gameRoleId, String gameUserId, String dime,
                           String cpOrderId, IQ1SdkPayCallback callback){
        // SdkCore receives dime and cpOrderId ahead of gameUserId, and amount stays an int here,
        // unlike pay.
        SdkCore.getInstance().MyCardPay(type,sku,amount,gameRoleId,dime,cpOrderId,gameUserId,callback);
    }
    //Google Play支付
    public static void googlePay(int type, String productId, int amount, String userId, String level, String serverId, IQ1GooglePayCallback callback){
        // No game order id is passed in this variant; googlePayV2 below adds cpOrderId and takes
        // level before userId.
        SdkCore.getInstance().googlePay(type,productId,amount,userId,level,serverId,callback);
    }
    //Google支付
    public static void googlePayV2(int type, String productId, int amount, String level, String userId, String serverId, String cpOrderId, IQ1GooglePayCallback callback){
        // Arguments pass on in the order they are declared.
        SdkCore.getInstance().googlePayV2(type,productId,amount,level,userId,serverId,cpOrderId,callback);
    }
    // One Store支付
    public static void oneStorePay(int type, String productId, String amount,
                                   String gameRoleId, String gameUserId, String level, String cpOrderId, IQ1SdkPayCallback callback){
        // Reordered like MyCardPay: level and cpOrderId go ahead of gameUserId, and amount stays a
        // string.
        SdkCore.getInstance().oneStorePay(type,productId,amount,gameRoleId,level,cpOrderId,gameUserId,callback);
    }

    public static void loginInfo(int gameId, int serverId, String roleName, int roleLevel, String userId, String uPlayerLevel){
        // userId moves to second place, after gameId and before serverId.
        SdkCore.getInstance().loginInfo(gameId, userId, serverId, roleName,roleLevel,uPlayerLevel);
    }
    public static void levelUp(int gameId, int serverId, String roleName, int levelBefore, String levelAfter){
        // levelBefore is an int while levelAfter is a string; both pass as given.
        SdkCore.getInstance().levelUp(gameId, serverId, roleName,levelBefore,levelAfter);
    }

    public static void logout(){
        SdkCore.getInstance().logout();
    }

    /**
     * Both the debug and logcat flags are handled entirely by SdkCore.
     */
    public static void setDebug(boolean enabled){SdkCore.getInstance().setDebug(enabled);}

    public static void setLogcat(boolean enable){SdkCore.getInstance().setLogcat(enable);}

    public static void openUrl(String url){
        // TextUtils.isEmpty is true for null and "", so such URLs are dropped without reaching
        // SdkCore or reporting anything.
        if (!TextUtils.isEmpty(url)){SdkCore.getInstance().openUrl(url);}
    }
    /**
     * 分享链接到facebook
     *
     * @param url 链接
     * @param callback 回调方法
     */
    public static void shareUrl2FB(String url, IQ1SdkShareCallback callback){
        // The share outcome is reported through the callback.
        SdkCore.getInstance().shareUrl2FB(url,callback);
    }

    /**
     * 分享图片到facebook
     *
     * @param imagePath 文件路径
     * @param callback 回调方法
     */
    public static void shareImage2FB(String imagePath, IQ1SdkShareCallback callback){
        SdkCore.getInstance().shareImage2FB(imagePath,callback);
    }
    /**
     * 分享图片到facebook
     *
     * @param callback 回调方法
     */
    public static void shareImage2FB(Bitmap bitmap, IQ1SdkShareCallback callback){
        // The image overloads take a path, a Bitmap or raw bytes; a literal null first argument is
        // ambiguous among them and needs a cast.
        SdkCore.getInstance().shareImage2FB(bitmap,callback);
    }
    /**
     * 分享图片到facebook
     *
     * @param callback 回调方法
     */
    public static void shareImage2FB(byte[] imageBytes, IQ1SdkShareCallback callback){
        SdkCore.getInstance().shareImage2FB(imageBytes,callback);
    }

    public static void inviteFbFriends(String appLinkUrl){
        SdkCore.getInstance().inviteFbFriends(appLinkUrl);
    }

    public static void startEvent(String type, String extras){
        // Event type and extras string pass through to SdkCore as given.
        SdkCore.getInstance().startEvent(type,extras);
    }


    public static void userEvent(int type, int registerTime, String extra1, int extra2, String extra3, String extra4, String extra5){
        SdkCore.getInstance().userEvent(type,registerTime,extra1,extra2,extra3,extra4,extra5);
    }

    public static void roleCreate(int gameId, int serverId, String accountId, int extra1, String extra2){
        // Role creation and role login take the same five arguments and differ only in the SdkCore
        // method they call.
        SdkCore.getInstance().roleCreate(gameId, serverId, accountId,extra1,extra2);
    }
    public static void roleLogin(int gameId, int serverId, String accountId, int extra1, String extra2){
        SdkCore.getInstance().roleLogin(gameId, serverId, accountId,extra1,extra2);
    }

    public static void idAuth(boolean flag){
        SdkCore.getInstance().idAuth(flag);
    }
    public static boolean isIdAuth(){
        return SdkCore.getInstance().isIdAuth();
    }

    public static void reportPayment(int registerTime, String roleName, int roleLevel, String cpOrderId,
                                     String extra, String vipLevel) {
        // This reportPayment overload carries cpOrderId; the other two carry coins and accid and
        // differ in whether roleLevel is an int or a string, which picks the overload at compile
        // time.
        SdkCore.getInstance().reportPayment(registerTime, roleName, roleLevel, cpOrderId,extra, vipLevel);
    }
    public static void reportPayment(int registerTime, String roleName, int roleLevel, String coins, String accid,
                                     String extra, String vipLevel) {
        SdkCore.getInstance().reportPayment(registerTime, roleName, roleLevel, coins,accid,extra, vipLevel);
    }
    public static void reportPayment(int registerTime, String roleName, String roleLevel, String coins, String accid,
                                     String extra, String vipLevel) {
        // String roleLevel variant; a call with an int roleLevel binds to the overload above
        // instead.
        SdkCore.getInstance().reportPayment(registerTime, roleName, roleLevel, coins,accid,extra, vipLevel);
    }

    public static boolean isEmulator(){
        return SdkCore.getInstance().isEmulator();
    }

    /**
     * The identifier string is produced by SdkCore.
     */
    public static String uuid(){return SdkCore.getInstance().uuid();}

    public static void setRegion(int region){
        // The region int goes to SdkCore, and getRegion returns SdkCore's value.
        SdkCore.getInstance().setRegion(region);
    }

    public static int getRegion(){
        return SdkCore.getInstance().getRegion();
    }

    public static String appId(){
        // The configuration getters from here through rsid read AppConfig directly instead of
        // going through SdkCore.
        return AppConfig.appId();
    }

    public static String appKey(){
        return AppConfig.appKey();
    }

    public static int recommender(){
        return AppConfig.recommender();
    }

    public static int pid(){return AppConfig.pid();}

    public static int puid(){return AppConfig.puid();}

    public static String radid(){
        return AppConfig.radid();
    }

    public static String rsid(){
        return AppConfig.rsid();
    }

    public static boolean visitor(){
        // Visitor status comes from UserSession, not from SdkCore.
        return UserSession.isVisitor();
    }

    public static void setRadidAndRsid(String radid,String rsid){
        // Both values go to AppConfig in a single call.
        AppConfig.setRadidAndRsid(radid,rsid);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the host activity's onActivityResult arguments and passes request code, result
        // code and intent through unchanged, including a null intent.
        SdkCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void setQ1SDKListener(Q1SDKListener q1SDKListener){
        // The listener is handed to SdkCore; this class keeps no reference to it.
        SdkCore.getInstance().setQ1SDKListener(q1SDKListener);
    }

    public static void startTrack(int invokeType, int registerTime, String extra1, int extra2, int levelInfo1extra1, int levelInfo2extra2){
        // Two startTrack overloads exist: this one passes tracking numbers, the one below only an
        // app key.
        SdkCore.getInstance().startTrack(invokeType,registerTime,extra1,extra2,levelInfo1extra1,levelInfo2extra2);
    }

    public static String imeiMD5(){
        return SdkCore.getInstance().imeiMD5();
    }

    public static void startTrack(String appKey) {
        SdkCore.getInstance().startTrack(appKey);
    }

    public static void setSuperProperties(String superProperties) {
        // Super properties arrive as one string and are cleared with clearSuperProperties.
        SdkCore.getInstance().setSuperProperties(superProperties);
    }

    public static void clearSuperProperties(){
        SdkCore.getInstance().clearSuperProperties();
    }

    public static void userSetOnce(String property) {
        // userSetOnce, userSet and userAdd each take either one property string or a single key
        // with its value; userAdd's value is a long.
        SdkCore.getInstance().userSetOnce(property);
    }

    public static void userSetOnce(String key,String value) {
        SdkCore.getInstance().userSetOnce(key,value);
    }

    public static void userSet(String property) {
        SdkCore.getInstance().userSet(property);
    }

    public static void userSet(String key,String value) {
        SdkCore.getInstance().userSet(key,value);
    }

    public static void userAdd(String property) {
        SdkCore.getInstance().userAdd(property);
    }

    public static void userAdd(String key, long value) {
        SdkCore.getInstance().userAdd(key, value);
    }

    public static void endTrackWithoutEvent() {
        // Both end methods call the same SdkCore endTrack and differ only in the flag: false here,
        // true in endTrack.
        SdkCore.getInstance().endTrack(false);
    }

    public static void endTrack() {
        SdkCore.getInstance().endTrack(true);
    }

    // ###################### TA 行为分析 ######################
    public static void initThinkingDate() {
        // This overload calls a static SdkCore method without getInstance, while the two-argument
        // overload goes through the instance.
        SdkCore.initThinkingDate();
    }

    public static void initThinkingDate(String serverUrl, String appid) {
        SdkCore.getInstance().initThinkingDate(serverUrl,appid);
    }
    // 升级
    public static void trackLevelUp(int gameId) {
        SdkCore.getInstance().trackLevelUp(gameId);
    }

    public static void updateProperty(String item, Object value) {
        // The value is typed Object, so any boxed number or string is passed on as it is.
        SdkCore.getInstance().updateProperty(item, value);
    }
    // 设置用户属性
    public static void setUserProperties(String jsonStr) {
        SdkCore.getInstance().setUserProperties(jsonStr);
    }

    public static void appendProperty(String item, long value) {
        // appendProperty takes a long amount for the named item.
        SdkCore.getInstance().appendProperty(item, value);
    }
    // vip 升级
    public static void trackVipLevelUp(int vipLevel) {
        SdkCore.getInstance().trackVipLevelUp(vipLevel);
    }

    // 追踪事件
    public static void trackEvent(String eventName, String jsonStr) {
        // trackEvent and track both send an event name with a JSON string but reach different
        // SdkCore methods.
        SdkCore.getInstance().trackEvent(eventName, jsonStr);
    }

    public static void track(String eventName, String jsonStr) {
        SdkCore.getInstance().track(eventName, jsonStr);
    }
    // 角色创建事件
    public static void trackCreateRole(int gameId, String levelName, int vipLevel,  String eventLabel,
                                       int fireLevel, int winLevel, int gold, int charId,
                                       String arguments) {
        // All nine arguments pass through in their declared order.
        SdkCore.getInstance().trackCreateRole(gameId, levelName, vipLevel,eventLabel,fireLevel,winLevel,gold,charId,arguments);

    }
    // 充值事件
    public static void trackUpdateTotalRevenue(int  charId) {
        SdkCore.getInstance().trackUpdateTotalRevenue( charId);

    }

    // 角色名字更新事件
    public static void trackUpdateName(String name) {
        SdkCore.getInstance().trackUpdateName(name);
    }

    public static boolean sessionValid(){
        // sessionValid, getEmail and changeLanguage return SdkCore's answers unchanged.
        return SdkCore.getInstance().sessionValid();
    }

    public static String getEmail(){
        return SdkCore.getInstance().getEmail();
    }

    public static boolean changeLanguage(int type){
        return SdkCore.getInstance().changeLanguage(type);
    }
}
