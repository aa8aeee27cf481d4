/*
 * Stamps each outgoing request with a standard header set before passing it on. The caller's
 * headers are copied first, and each later header call replaces any caller value for Content-Type,
 * Accept-Language, User-Agent, Expires, X-Date and Date. HmacAuthInterceptor reads Content-Type
 * and X-Date when signing, so these values enter its signature only if this interceptor runs
 * before it in the chain.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.utils.LocalConstants;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class DefaultInterceptor implements Interceptor {
    private static final CacheControl CACHE_CONTROL = new CacheControl.Builder()
            .noCache()
            .noStore()
            .noTransform()
            .build();
    /**
     * FastDateFormat instances can be shared across threads, unlike SimpleDateFormat, so one
     * static formatter serves every request.
     */
    private static final FastDateFormat FAST_DATE_FORMAT = getFastDateFormat();
    private String userAgent;

    public DefaultInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Exact, case-sensitive match: "GET" yields an empty Content-Type while "POST" or "PUT" get
     * the JSON UTF-8 type; LocalHmacUtils.getContentType repeats this rule for legacy servers.
     */
    private static String getContentType(String method) {
        return method.equals(InterceptorConstants.GET_METHOD) ? StringUtils.EMPTY : InterceptorConstants.APPLICATION_JSON_UTF8;
    }

    private static String getDateHeaderValue() {
        return FAST_DATE_FORMAT.format(GregorianCalendar.getInstance(TimeZone.getTimeZone("Z")));
    }

    private static FastDateFormat getFastDateFormat() {
        return FastDateFormat.getInstance(InterceptorConstants.DATE_FORMAT_PATTERN, LocalConstants.DEFAULT_LOCALE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Formatted once so Expires, X-Date and Date carry the identical string even if the clock
        // ticks while the request is built.
        String dateHeaderValue = getDateHeaderValue();

        return chain.proceed(request.newBuilder()
                .url(request.url())
                .cacheControl(CACHE_CONTROL)
                .headers(request.headers())
                .method(request.method(), request.body())
                .header(InterceptorConstants.CONTENT_TYPE_HEADER, getContentType(request.method()))
                .header(InterceptorConstants.ACCEPT_LANGUAGE_HEADER, Locale.getDefault().getLanguage())
                .header(InterceptorConstants.USER_AGENT_HEADER, userAgent)
                .header(InterceptorConstants.EXPIRES_HEADER, dateHeaderValue)
                .header(InterceptorConstants.X_DATE_HEADER, dateHeaderValue)
                .header(InterceptorConstants.DATE_HEADER, dateHeaderValue)
                .build());
    }
}
