package com.elrivia.diagnostic.data.model;

/**
 * The answer to the plain search endpoint. Its only receiver, SearchActivity.onSearchData, reads
 * nothing from it.
 */
public class SearchData {
}
