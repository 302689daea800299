package com.elrivia.diagnostic.data.model;

/**
 * The answer to liking or unliking a reply. Callers only check that one arrived.
 */
public class LikeReplyResponse {
}
