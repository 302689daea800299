/*
 * Holds a shared empty-string constant; the field is public but not final.
 */
package com.elrivia.diagnostic.data.remote;

public class StringConstants {
    public static String EMPTY  ="";
}
