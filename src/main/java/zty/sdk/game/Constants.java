package zty.sdk.game;

/**
 * Settings of the zty SDK shared by its screens and requests.
 */
public class Constants {

    /**
     * Base URL of the zty server, e.g. "https://xxx.com/sdk". GameSplashActivity assigns it from
     * the string resource "skey"; a host may point it elsewhere before GameSDK's init.
     */
    public static String SERVER_URL;

    /**
     * File, kept through TcardStorage, holding the MD5s of the Google order tokens already
     * reported, separated by commas.
     */
    public static final String order_file_name = "artgame_google_order.txt";

    /**
     * Path under SERVER_URL that takes event reports before init has answered with its report URL.
     */
    public static final String REPORT_EVENT_PATH = "/event/report";

    /**
     * Version of this SDK sent with every event report.
     */
    public static final String SDK_VERSION = "1.1.0";
}
