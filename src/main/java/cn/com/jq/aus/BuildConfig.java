package cn.com.jq.aus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
