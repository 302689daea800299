/*
 * Stand-in for material-dialogs 0.9.6.0 (com.afollestad.material-dialogs:core), whose AAR needs the
 * pre-androidx support library that the registry does not serve. Same public names, the members
 * the app calls.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
