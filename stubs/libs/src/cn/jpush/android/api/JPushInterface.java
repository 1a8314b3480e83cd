// Stand-in for the JPush SDK (a push service that cannot be reached here): only the members the app and its
// alias/tag helper call. Nothing is registered or delivered; the alias and tags last set are kept in the public
// static fields alias and tags so a test can read them back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static String alias;
    public static Set<String> tags = new LinkedHashSet<>();

    /** Empty, as the real SDK answers before the device has registered with the push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new LinkedHashSet<>(tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.removeAll(tags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags = new LinkedHashSet<>();
    }
}
