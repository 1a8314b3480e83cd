package com.rensaza.wangan.utils;

import java.util.UUID;

/**
 * Ids for new records, made on the client.
 */
public class UUIDGenerator {
    /** A random UUID as 32 hex digits, without dashes. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
