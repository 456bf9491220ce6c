/*
 * Holds the permission name string used for JPush messages.
 */
package cn.com.jq.aus;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.jq.aus.permission.JPUSH_MESSAGE";
    }
}
