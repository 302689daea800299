/*
 * Callbacks that HomePresenter uses to push loaded data to the home screen: one show method per
 * kind of result, plus showLoading, which the presenter calls when a cached forum load reports no
 * data.
 */
package com.elrivia.diagnostic.ui.home;

import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.network.response.HomeDiscoverZip;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

public interface HomeView extends Listenable {

  void showDetailForums(DetailForums detailForums);

  void showDiscover(HomeDiscoverZip homeDiscoverZip);

  void showGenres(List<ItemGenre> categories);

  void showLoading();

  void showFeatureForums(DetailForums items);

  void showLastPosts(DetailForums items);

  void showMedia(Media media);
}
