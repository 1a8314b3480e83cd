/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensaza.wangan.utils;

public class DividerItemDecoration {
}
