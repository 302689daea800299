package com.elrivia.diagnostic.ui.detail;

import com.elrivia.diagnostic.network.response.BlockDetailItemResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

/**
 * Callbacks the item detail screen implements to hide its loader, report whether a comment was
 * sent, show an empty state, and render content blocks and game info.
 */
public interface DetailItemView extends Listenable {
    void hideLoading();

    void showCommentSent();

    void showCommentFailed();

    void showEmptyState();

    void showBlocks(List<BlockDetailItemResponse> blocks);

    void showGameInfo(DetailItemResponse.GameInfo gameInfo);
}
