package com.elrivia.diagnostic.data.model;

/**
 * The answer to an attachment upload. Callers only wait for it; none of its fields are read.
 */
public class AttachmentPost {
}
