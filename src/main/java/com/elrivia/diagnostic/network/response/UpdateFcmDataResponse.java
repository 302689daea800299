package com.elrivia.diagnostic.network.response;

/**
 * The data of a token_fcm update. Callers only wait for it to arrive and read no fields.
 */
public class UpdateFcmDataResponse {

    public UpdateFcmDataResponse() {
    }
}
