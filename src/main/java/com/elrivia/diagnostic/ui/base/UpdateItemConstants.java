/*
 * Holds one public static action string, updateItemAction, that other code can read or reassign by
 * name.
 */
package com.elrivia.diagnostic.ui.base;

public class UpdateItemConstants {

    public static String updateItemAction = "com.tencent.ig.data.UPDATEITEM";
}
