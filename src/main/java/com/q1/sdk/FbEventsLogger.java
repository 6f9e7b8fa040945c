/*
 * Wraps the Facebook App Events logger in static methods, each of which packs its arguments into a
 * Bundle under the SDK's standard parameter keys and logs one event. init must run before any
 * other call: it activates the app and stores the one AppEventsLogger in a static field that every
 * method reads. Until then that field is null, so logging throws a NullPointerException, except
 * inside logCustomEvent, where the exception is caught and the event dropped. Money-like arguments
 * become the event's value to sum or a purchase amount, and boolean flags are stored as the ints 1
 * and 0.
 */
package com.q1.sdk;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.q1.sdk.internal.Logger;

import java.math.BigDecimal;
import java.util.Currency;

public class FbEventsLogger {
    public static final String TAG = "FbEventsLogger";

    /**
     * Private so the class is used only through its static methods.
     */
    private FbEventsLogger() {

    }

    /**
     * Set by init and replaced by a fresh logger on each later init call; every log method reads
     * it.
     */
    private static AppEventsLogger logger;

    public static void init(Application application) {

        // Registers the application with Facebook's app-activation tracking, then the same
        // Application serves as the context for the new logger.
        AppEventsLogger.activateApp(application);
        logger=AppEventsLogger.newLogger(application);
        Logger.debug(TAG, "init() called with: application = [" + application + "]");
    }

    /**
     * 达成等级
     */
    public static void logAchieveLevelEvent(String level) {
        // The level is stored as text, so a numeric level is passed as, for example, "12"; no
        // value to sum is attached.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
    }

    /**
     * 广告点击事件
     */
    public static void logAdClickEvent(String type) {
        // Ad click and ad impression differ only in event name; both carry just the ad type
        // string.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, type);
        logger.logEvent(AppEventsConstants.EVENT_NAME_AD_CLICK, parameters);

    }

    /**
     * 广告曝光
     */
    public static void logAdImpressionEvent(String type) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, type);
        logger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, parameters);

    }

    public static void logAddPaymentInfoEvent(boolean success) {
        // Only this overload writes a debug trace; the price overload below does not.
        Logger.debug(TAG, "logAddPaymentInfoEvent() called with: success = [" + success + "]");
        Bundle parameters = new Bundle();
        // Bundle holds the flag as an int: true becomes 1, false becomes 0.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
    }

    public static void logAddPaymentInfoEvent(boolean success, double price) {

        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
        // Same event and flag as the overload above, but price becomes the event's value to sum,
        // so 4.99 is attached as the event value.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, price, parameters);

    }

    /**
     * The caller supplies the currency code; the four-argument overload below fixes it.
     */
    public static void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);

    }

    /**
     * Same event with the currency fixed, so calling this with price 2.5 logs what the
     * five-argument overload would log with "USD".
     */
    public static void logAddToCartEvent(String contentData, String contentId, String contentType, double price) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");//美元
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);

    }

    public static void logAddToWishlistEvent(String contentData, String contentId, String contentType, double price) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        // Currency is fixed here as in the add-to-cart overload; the next overload takes it from
        // the caller.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price, parameters);

    }

    public static void logAddToWishlistEvent(String contentData, String contentId, String contentType, String currency, double price) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price, parameters);

    }

    public static void logCompleteRegistrationEvent(String registrationMethod) {

        // Records how the user registered as a free-form string; no value is attached.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);

    }

    public static void logCompleteTutorialEvent(String contentData, String contentId, boolean success) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // Success is encoded as 1 or 0; unlike most content events, no content type is sent.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);

    }


    /**
     * This method and the next three log a bare event name with no parameters and no value.
     */
    public static void logContactEvent() {

        logger.logEvent(AppEventsConstants.EVENT_NAME_CONTACT);

    }

    public static void logCustomizeProductEvent() {

        logger.logEvent(AppEventsConstants.EVENT_NAME_CUSTOMIZE_PRODUCT);

    }

    public static void logDonateEvent() {
        logger.logEvent(AppEventsConstants.EVENT_NAME_DONATE);

    }

    public static void logFindLocationEvent() {
        logger.logEvent(AppEventsConstants.EVENT_NAME_FIND_LOCATION);

    }

    public static void logInitiateCheckoutEvent(String contentData, String contentId,
                                                String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {

        // Item count and payment-info flag are stored as ints (flag 1 or 0) and totalPrice becomes
        // the value to sum, e.g. three items at 9.99 are logged with whatever total the caller
        // computed, such as 29.97.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, parameters);

    }

    public static void logRateEvent(String contentData, String contentId,
                                    String contentType, int maxRating, double ratingValue) {

        // The rating itself is the event value while the scale is a parameter, so 4.5 out of 5
        // stars means ratingValue 4.5 and maxRating 5.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, maxRating);

        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, ratingValue, parameters);

    }

    public static void logScheduleEvent() {
        logger.logEvent(AppEventsConstants.EVENT_NAME_SCHEDULE);

    }

    public static void logSearchEvent(String contentData, String contentId,
                                      String contentType, String searchString, boolean success) {

        // No value to sum is attached; the search text and the 1-or-0 success flag travel as
        // parameters.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);

        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);

    }

    public static void logSpendCreditsEvent(String contentData, String contentId,
                                            String contentType, double amount) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);

        // Amount is the value to sum, and no currency parameter is set, unlike the price-based
        // events.
        logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, amount, parameters);


    }

    public static void logStartTrialEvent(String orderId, String currency, double totalPrice) {

        // Trial and subscription events share this shape: order id and currency as parameters,
        // total price as the value to sum.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_START_TRIAL, totalPrice, parameters);

    }

    public static void logSubmitApplicationEvent() {

        logger.logEvent(AppEventsConstants.EVENT_NAME_SUBMIT_APPLICATION);
    }

    public static void logSubscribeEvent(String orderId, String currency, double totalPrice) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE, totalPrice, parameters);

    }

    public static void logUnlockAchievementEvent(String description) {

        Bundle parameters = new Bundle();
        // Only the description string is sent with the achievement event.
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);

        logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, parameters);


    }

    public static void logViewContentEvent(String contentData, String contentId,
                                           String contentType, String currency, double price) {

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        // Price is the value to sum, paired with the caller's currency code.
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, parameters);

    }


    public static void logPurchase(double price, String currencyName, String productId) {
        Logger.debug(TAG, "logPurchase() called with: amount = [" + price + "], currency = [" + currencyName + "], id = [" + productId + "]");

        // The product id goes under the content-id key next to the purchase.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.99 stays 0.99
        // rather than its binary expansion. Currency.getInstance throws IllegalArgumentException
        // for a code that is not ISO 4217 and NullPointerException for null, so a bad currencyName
        // ends the call before anything is logged.
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyName), parameters);
    }
    public static void logPurchaseWithRMB(double price, String productId) {
        // Same as logPurchase with the currency fixed, so price is read as an amount in renminbi.
        Logger.debug(TAG, "logPurchaseWithRMB() called with: amount = [" + price + "], id = [" + productId + "]");
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        // ISO 4217 code of the renminbi
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("CNY"), parameters);
    }

    public static void logPurchaseWithUSD(double price, String productId) {
        Logger.debug(TAG, "logPurchaseWithUSD() called with: amount = [" + price + "], id = [" + productId + "]");
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        // Fixed-USD counterpart of the renminbi method above; the product id is sent the same way.
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), parameters);

    }

    /**
     * Logs an event whose parameters come from a "key:value,key:value" string. For example,
     * "level:5,mode:pvp" becomes a Bundle with level="5" and mode="pvp", and every value stays a
     * string. Null or empty extras log nothing at all, not even the bare event name.
     */
    public static void logCustomEvent(String eventName, String extras) {
        if (TextUtils.isEmpty(extras)) {
            return;  // 如果为空, 则返回
        }
        // Any exception thrown while parsing or logging drops the whole event silently, including
        // one caused by a logger that init never set.
        try {
            String[] extraList = extras.split(","); // 去split
            Bundle parameters = new Bundle();
            for (String line : extraList) {
                String[] items = line.split(":"); // 将key,value切割开来

                String key = items[0];
                // An entry without a colon, such as "level" or the empty middle entry in
                // "a:1,,b:2", splits into one element and throws here. split drops trailing empty
                // parts, so "a:" fails too, while "a:1:2" keeps only "1". Spaces are kept, so
                // "a:1, b:2" yields the key " b".
                String value = items[1];

                // 将切割的key,value放到Bundle中
                parameters.putString(key, value);

            }
            // A repeated key keeps its last value because putString overwrites it; the event is
            // logged once, after every entry has parsed.
            logger.logEvent(eventName, parameters);

        } catch (Exception e) {

        }
    }
}
