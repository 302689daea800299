package com.elrivia.diagnostic.data.model;

/**
 * A licence entry as the server returns it from the licence endpoints. Nothing in the app reads
 * its fields yet.
 */
public class UserLicense {
}
