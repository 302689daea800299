/*
 * Hands out one shared ApiService, created on the first getInstance call, whose two ranking
 * methods pass page and limit straight to the ThreadRepository singleton and return its Observable
 * unchanged.
 */
package com.elrivia.diagnostic.api.service;

import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;

import io.reactivex.Observable;

/**
 * The ranking calls under the names of ContentApi, served by ThreadRepository.
 */
public class ApiService {
    private static ApiService instance;

    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * GET oauth_api/ranking/apps
     */
    public Observable<RankingResponse> getAppRanking(int page, int limit) {
        return ThreadRepository.getInstance().getRanking(page, limit);
    }

    /**
     * GET oauth_api/ranking/games
     */
    public Observable<RankingResponse> getGameRanking(int page, int limit) {
        // Games go through getRankingPage, not getRanking as apps do.
        return ThreadRepository.getInstance().getRankingPage(page, limit);
    }
}
