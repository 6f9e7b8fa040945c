/*
 * Keeps a persisted list of MD5 digests of purchase tokens that have already been handled, so each
 * purchase is sent for verification only once. The singleton loads the comma-joined digests from
 * storage when the class is first initialised. isTokenReported checks a token's digest against
 * that list. addToken appends a new digest and rewrites the whole file. Raw tokens are never
 * stored, only their digests.
 */
package zty.sdk.google;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.game.Constants;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.TcardStorage;

public class GoogleOrderManager {
    private static final GoogleOrderManager instance = new GoogleOrderManager();
    private List<String> reportGoogleOrderTokenList = new ArrayList<String>();

    /**
     * If reading or splitting fails, the exception is only printed, and the manager starts with an
     * empty list instead of failing class initialisation.
     */
    private GoogleOrderManager() {
        try {
            String orderData = TcardStorage.readData(Constants.order_file_name);
            if (orderData != null && orderData.length() > 0) {
                String[] datas = orderData.split(",");
                if (datas != null && datas.length > 0) {
                    for (String data : datas) {
                        reportGoogleOrderTokenList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GoogleOrderManager getInstance() {
        return instance;
    }

    /**
     * The caller passes the raw token, and it is hashed here so that it matches the stored form.
     */
    public boolean isTokenReported(String googleOrderToken) {
        if (reportGoogleOrderTokenList == null) {
            return false;
        }

        String md5 = Rsa.getMD5(googleOrderToken);
        if (reportGoogleOrderTokenList.contains(md5)) {
            return true;
        } else {
            return false;
        }
    }

    public void addToken(String googleOrderToken) {
        String md5 = Rsa.getMD5(googleOrderToken);
        if (reportGoogleOrderTokenList == null) {
            reportGoogleOrderTokenList = new ArrayList<String>();
        }

        // A token that is already known returns before anything is written, so no duplicate digest
        // is stored.
        if (reportGoogleOrderTokenList.contains(md5)) {
            return;
        }

        // The digest stays in the in-memory list even if the following write fails, because
        // writeOrderFile only prints its errors.
        reportGoogleOrderTokenList.add(md5);
        writeOrderFile();
    }

    /**
     * Joins every non-empty digest with commas; for example, ["ab", "", "cd"] becomes "ab,cd". If
     * nothing remains, it returns without writing, so an existing file is never replaced by an
     * empty one.
     */
    private void writeOrderFile() {
        try {
            String logOrderInfo = "";
            for (String orderMd5 : reportGoogleOrderTokenList) {
                if (orderMd5 != null && orderMd5.length() > 0) {
                    if (logOrderInfo.length() > 0) {
                        logOrderInfo += ",";
                    }
                    logOrderInfo += orderMd5;
                }
            }

            if (logOrderInfo.length() <= 0) {
                return;
            }

            try {
                 TcardStorage.writeData(logOrderInfo, Constants.order_file_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
