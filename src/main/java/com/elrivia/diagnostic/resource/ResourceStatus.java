package com.elrivia.diagnostic.resource;

/**
 * The states a Resource can report; the factory builds only SUCCESS and ERROR, so LOADING comes
 * only from the constructor.
 */
public enum  ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
