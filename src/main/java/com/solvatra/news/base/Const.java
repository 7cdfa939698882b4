/*
 * Holds shared string keys: the app config name, the ACache name, and the keys for the FIRST flag,
 * the stored user details and the cached home banner reply.
 */
package com.solvatra.news.base;

public class Const {

    public final static String APP_CONFIG = "NEWS";
    /**
     * ACache
     */
    public final static String ACACHE_NAME = "BBCOM";
    public final static String ACACHE_FIRST = "FIRST";
    public final static String ACACHE_USER_ID = "user_id";
    public final static String ACACHE_USER_TOKEN = "user_token";
    public final static String ACACHE_USER_PHONE = "user_phone";
    public final static String ACACHE_USER_NAME = "user_name";
    public final static String ACACHE_USER_ICON = "user_icon";
    public final static String ACACHE_TOP_BEAN = "top_bean";
}
