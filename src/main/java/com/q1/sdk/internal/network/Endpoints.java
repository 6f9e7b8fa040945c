/*
 * Turns an integer request type into a full request URL by joining a base URL for the service
 * group with a path segment for the endpoint. The base URL depends on debug versus release mode
 * from SdkCore and on the region name. The region name comes from host_config.properties, loaded
 * into hostMap by loadHostConfig and refreshed by reloadRegion. Both hosts and region name live in
 * static fields, so loadHostConfig must run before region-specific hosts can resolve. Until then,
 * or when the region is empty, fixed hosts are used.
 */
package com.q1.sdk.internal.network;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.internal.SdkCore;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Endpoints {
    /**
     * Region key used to build hostMap lookups such as "host_login_" + regionName. It starts empty
     * and may be set to null by reloadRegion; both cases select the fixed hosts, because
     * TextUtils.isEmpty is true for null and "".
     */
    private static String regionName = "";
    /**
     * Every key and value from host_config.properties, shared by all lookups. It is filled only by
     * loadHostConfig and never cleared, so a second load adds to or overwrites entries.
     */
    private static Map<String, String> hostMap = new HashMap();

    static String buildRequestUrl(int requestType) {
        StringBuilder url = new StringBuilder();
        String baseUrl;
        if (SdkCore.getInstance().isDebugMode()) {
            baseUrl = getDebugBaseUrl(requestType);
        } else {
            baseUrl = getBaseUrl(requestType);
        }
        // Types 26 and 27 share the path PayOrderConfirm; they differ only in their base URL,
        // GooglePlay or OneStore.
        String path = null;
        switch (requestType) {
            case 2:
                path = "MUserLogOnV2";
                break;
            case 3:
                path = "MRegisterVerifyCodeV2";
                break;
            case 4:
                path = "MRegisterByPWDCheck";
                break;
            case 5:
                path = "MSetPasswordAIVerifyCode";
                break;
            case 6:
                path = "MForgotPasswordV2";
                break;
            case 7:
                path = "MUserRegisterV2";
                break;
            case 8:
                path = "MCheckUserV2";
                break;
            case 9:
                path = "AppLog/AddAppStartLog";
                break;
            case 10:
                path = "AppLog/AddAppLoginLog";
                break;
            case 11:
                path = "AppLog/AddAppUserLevelLog";
                break;
            case 12:
                path = "MRegisterByPWD";
                break;
            case 13:
                path = "MRealNameAuthent";
                break;
            case 14:
                path = "AddAppPayLog";
                break;
            case 15:
                path = "MGetConfigData";
                break;
            case 16:
                path = "MCheckUserNameExists";
                break;
            case 17:
                path = "MSetPasswordAICheck";
                break;
            case 18:
                path = "MSetPasswordAI";
                break;
            case 19:
                path = "MBindPhoneVerifyCode";
                break;
            case 20:
                path = "MBindPhone";
                break;
            case 21:
                path = "MBindEmailVerifyCode";
                break;
            case 22:
                path = "MBindEmail";
                break;
            case 23:
                path = "MSetPassword";
                break;
            case 24:
                path = "MGJUserLogOn";
                break;
            case 25:
                path = "payment/MOrderAdd";
                break;
            case 26:
                path = "PayOrderConfirm";
                break;
            case 27:
                path = "PayOrderConfirm";
                break;
            case 28:
                path = "MGJUserBind";
                break;
            case 32:
                path = "CallBack/MyCardOrderResult";
                break;
            case 33:
                path = "MUserBindAIVerifyCode";
                break;
            case 34:
                path = "MUserBindAICheck";
                break;
            case 35:
                path = "MUserBindAI";
                break;
        }
        return url.append(baseUrl).append(path).toString();
    }

    /**
     * Copies every property from the asset file into hostMap, then resolves the region name for
     * the region id SdkCore holds now. Any failure, such as a missing asset, is printed and leaves
     * earlier values in place.
     */
    public static void loadHostConfig(Context ctx) {
        Properties properties = new Properties();
        try {
            InputStream ips = ctx.getAssets().open("host_config.properties");
            properties.load(ips);
            for (Object key : properties.keySet()) {
                hostMap.put(key.toString(), properties.getProperty(key.toString()));
            }
            // The region id is appended to "region_name" as text, so id 3 reads key
            // "region_name3". A missing key makes regionName null, which later selects the fixed
            // hosts.
            regionName = hostMap.get("region_name" + SdkCore.getInstance().getRegionId());
            if (ips != null) {
                ips.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Debug hosts: region-specific ones from the host config when available, fixed ones otherwise.
    private static String getDebugBaseUrl(int requestType) {
        String qa = "";
        // Region debug hosts are used only if a region is set and the config has the
        // "host_appdate_ea_debug" key. Otherwise the fixed plain-HTTP debug hosts below are used.
        if (!TextUtils.isEmpty(regionName) && hostMap.containsKey("host_appdate_ea_debug")) {
            // Types are grouped by service: 9, 10, 11 and 14 are app data; 2, 8, 24 and 28 are
            // login; 25 and 32 are pay; 26 and 27 are pay checks; all others are register. The
            // release table in getBaseUrl uses the same groups.
            if (requestType == 10 || requestType == 9 || requestType == 11 || requestType == 14) {
                // The config value fills the %s host label. With regionName "sg" and type 9, the
                // value of "host_appdate_sg_debug" is placed before
                // ".4g.sdk-backend.example:800/api/".
                qa = String.format("http://%s" + ".4g.sdk-backend.example:800/api/", hostMap.get("host_appdate_" + regionName + "_debug"));
            } else if (requestType == 2 || requestType == 8 || requestType == 24 || requestType == 28) {
                qa = String.format("http://%s" + ".4g.sdk-backend.example:800/mapi.asmx/", hostMap.get("host_login_" + regionName + "_debug"));
            } else if (requestType == 25 || requestType == 32) {
                qa = String.format("http://%s" + ".yy.4g.sdk-backend.example:800/", hostMap.get("host_pay_" + regionName + "_debug"));
            } else if (requestType == 26) {
                qa = String.format("http://%s" + ".4g.sdk-backend.example:800/api/GooglePlay/", hostMap.get("host_paycheck_" + regionName + "_debug"));
            } else if (requestType == 27) {
                qa = String.format("http://%s" + ".4g.sdk-backend.example:800/api/OneStore/", hostMap.get("host_paycheck_" + regionName + "_debug"));
            } else {
                qa = String.format("http://%s" + ".4g.sdk-backend.example:800/mapi.asmx/", hostMap.get("host_register_" + regionName + "_debug"));
            }
            return qa;
        } else if (requestType == 10 || requestType == 9 || requestType == 11 || requestType == 14) {
            return "http://appdata.4g.sdk-backend.example:800/api/";
        } else {
            if (requestType == 2 || requestType == 8 || requestType == 24 || requestType == 28) {
                return "http://login.4g.sdk-backend.example:800/mapi.asmx/";
            }
            if (requestType == 25 || requestType == 32) {
                return "http://pay.yy.4g.sdk-backend.example:800/";
            }
            if (requestType == 26) {
                return "http://api-paycheck.4g.sdk-backend.example:800/api/GooglePlay/";
            }
            if (requestType == 27) {
                return "http://api-paycheck.4g.sdk-backend.example:800/api/OneStore/";
            }
            return "http://passport.4g.sdk-backend.example:800/mapi.asmx/";
        }
    }

    // Release hosts: fixed ones without a region, otherwise built from the host config.
    private static String getBaseUrl(int requestType) {
        // No region: use the fixed HTTPS hosts. This also covers a null region set by reloadRegion
        // or by a failed lookup.
        if (TextUtils.isEmpty(regionName)) {
            if (requestType == 10 || requestType == 9 || requestType == 11 || requestType == 14) {
                return "https://appdata.sdk-backend.example/api/";
            }
            if (requestType == 2 || requestType == 8 || requestType == 24 || requestType == 28) {
                return "https://login-hk.sdk-backend.example/mapi.asmx/";
            }
            if (requestType == 25 || requestType == 32) {
                return "https://pay-yy.sdk-backend.example/";
            }
            if (requestType == 26) {
                return "https://paycheck-hk.sdk-backend.example/api/GooglePlay/";
            }
            if (requestType == 27) {
                return "https://paycheck-hk.sdk-backend.example/api/OneStore/";
            }
            return "https://passport.sdk-backend.example/mapi.asmx/";
        } else if (requestType == 10 || requestType == 9 || requestType == 11 || requestType == 14) {
            return String.format("https://%s" + ".com/api/", hostMap.get("host_appdate_" + regionName));
        } else if (requestType == 2 || requestType == 8 || requestType == 24 || requestType == 28) {
            return String.format("https://%s" + ".com/mapi.asmx/", hostMap.get("host_login_" + regionName));
        } else if (requestType == 25 || requestType == 32) {
            return String.format("https://%s" + ".com/", hostMap.get("host_pay_" + regionName));
        } else if (requestType == 26) {
            return String.format("https://%s" + ".com/api/GooglePlay/", hostMap.get("host_paycheck_" + regionName));
        } else if (requestType == 27) {
            return String.format("https://%s" + ".com/api/OneStore/", hostMap.get("host_paycheck_" + regionName));
        } else {
            return String.format("https://%s" + ".com/mapi.asmx/", hostMap.get("host_register_" + regionName));
        }
    }

    /**
     * Re-reads the region name for SdkCore's current region id without reloading the asset file.
     * It must run after loadHostConfig; before that, hostMap is empty, lookups return null, and
     * the fixed hosts are used.
     */
    public static void reloadRegion() {
        if (SdkCore.getInstance().getRegionId() == 0) {
            // Region id 0 means no region, so the region-specific hosts are turned off.
            regionName = null;
        } else {
            regionName = hostMap.get("region_name" + SdkCore.getInstance().getRegionId());
        }
    }
}
