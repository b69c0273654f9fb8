/*
 * Builds the ad request task shared by request subclasses. buildRequest copies a base HttpRequest
 * into a builder, adds device, app, display, locale and carrier query parameters plus optional
 * targeting fields, and wraps the built request in a RequestTask that it returns without starting.
 * Each targeting value is added only when it is set, so a missing age, birthday or gender leaves
 * its parameter out entirely.
 */
package jp.lorlevik.fluctsdk.network;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.lorlevik.fluctsdk.AdRequestOptions;
import jp.lorlevik.fluctsdk.mediation.DeviceIds;
import jp.lorlevik.fluctsdk.mediation.Utils;

public abstract class AbstractRequestBuilder {

    /**
     * An age of 0 counts as unset and adds nothing; an age of 25 adds age=25.
     */
    private void putAge(HttpRequest.HttpRequestBuilder builder, AdRequestOptions options) {
        if (options.getAge() == 0) {
            return;
        }

        builder.addParam("age", String.valueOf(options.getAge()));
    }

    /**
     * @throws NullPointerException if options is null
     */
    private void putBirthday(HttpRequest.HttpRequestBuilder builder, AdRequestOptions options) {
        if (options.getBirthday() == null) {
            return;
        }

        builder.addParam("birthday", formatBirthday(options));
    }

    private void putGender(HttpRequest.HttpRequestBuilder builder,
                           AdRequestOptions options) {

        if (options.getGender() == null) {
            return;
        }

        // Gender goes out as the enum's ordinal, so the value the server gets depends on
        // declaration order in AdRequestOptions.Gender; reordering or inserting constants there
        // changes what is sent.
        builder.addParam("gender", String.valueOf(options.getGender().ordinal()));
    }

    protected RequestTask buildRequest(Context context,
                                       HttpRequest originalRequest,
                                       DeviceIds deviceIds,
                                       AdRequestOptions options) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The builder starts from the base request's URL, method, headers and body with no pending
        // params; the params added below are appended to that URL's query string only when build()
        // runs.
        HttpRequest.HttpRequestBuilder builder =
                new HttpRequest.HttpRequestBuilder(originalRequest);

        // 共通パラメータ
        builder.addParam("G", deviceIds.getAdvertisingId());
        builder.addParam("u", deviceIds.getUniqueId());
        builder.addParam("os", "Android");
        builder.addParam("sv", "5.3.2");
        builder.addParam("osv", Build.VERSION.RELEASE);
        builder.addParam("dm", Build.MODEL);

        builder.addParam("bundle", context.getPackageName());
        builder.addParam("ns", Utils.getNetworkTypeName(context));
        builder.addParam("loc", Locale.getDefault().toString());

        builder.addParam("w", String.valueOf(metrics.widthPixels));
        builder.addParam("h", String.valueOf(metrics.heightPixels));
        builder.addParam("make", Build.MANUFACTURER);
        builder.addParam("hwv", Build.PRODUCT);

        builder.addParam("apv", Utils.getAppVersionName(context));
        builder.addParam("mcc", Utils.getMobileCountryCode(context));
        builder.addParam("mnc", Utils.getMobileNetworkCode(context));

        builder.addParam("adcount", "1");

        // Null options skip all targeting fields, since the helpers below read options without a
        // null check.
        if (options != null) {
            putOptionalFields(builder, options);
        }

        // The task is returned unstarted, and its result is dropped until a listener is set on it.
        return new RequestTask(context, builder.build());
    }

    void putOptionalFields(HttpRequest.HttpRequestBuilder builder, AdRequestOptions options) {
        putAge(builder, options);
        putBirthday(builder, options);
        putGender(builder, options);
    }

    /**
     * @throws NullPointerException if options is null
     */
    private String formatBirthday(AdRequestOptions options) {
        // Formats as year-month-day with Gregorian years and ASCII digits, e.g. 1990-04-01.
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formatter.format(options.getBirthday());
    }
}
