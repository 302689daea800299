package com.elrivia.diagnostic.ui.detail.download;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.AdsView;
import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DataLink;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the download links passed in the "links" argument and forwards host clicks to the hosting
 * activity.
 */
public class DownloadLinksFragment extends Fragment {
    private AdsView adView;
    private FrameLayout adsContainer;
    private DownloadLinkAdapter adapter;
    private DownloadLinkSelectListener listener;
    private List<DataLink> links;


    /**
     * Reorders the list in place, and only for VIP users. Each VIP link is inserted at index 0,
     * which reverses their relative order: [A, v1, B, v2] becomes [v2, v1, A, B]. The list is
     * cleared only after the loop, so a failure inside the loop leaves the order unchanged.
     */
    private void prioritizeVipLinks(List<DataLink> links) {
        try {
            if (App.isVipUser()) {
                List<DataLink> sortedList = new ArrayList<>();

                // Tách VIP links và băng lại vào đầu danh sách
                for (DataLink link : links) {
                    if (link.getType().equalsIgnoreCase("direct_link_vip") ||
                            link.getType().equalsIgnoreCase("mirror_link_vip")) {
                        sortedList.add(0, link); // Đưa VIP links lên đầu
                    } else {
                        sortedList.add(link); // Giữ nguyên thứ tự của các link khác
                    }
                }
                links.clear();
                links.addAll(sortedList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, link clicks are ignored.
        if (context instanceof DownloadLinkSelectListener) {
            listener = (DownloadLinkSelectListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dowload, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }

    }

    @Override
    public void onDetach() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDetach();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvList = view.findViewById(R.id.rcvList);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setNestedScrollingEnabled(false);
        adapter = new DownloadLinkAdapter(getContext(), new DownloadLinkAdapter.LinkClickListener() {
            @Override
            public void onHostedLinkClick(DataLink link, DataLink.HostedBean hostedBean) {
                if (listener != null) {
                    listener.onLinkSelected(link, hostedBean);
                }
            }
        });

        // Get data from arguments
        if (getArguments() == null) return;
        String linksJson = getArguments().getString("links");
        if (linksJson != null) {
            try {
                // A parse failure is caught and leaves the adapter without links. The adapter is
                // still attached below.
                links = new Gson().fromJson(linksJson, new TypeToken<List<DataLink>>() {
                }.getType());
                prioritizeVipLinks(links);
                adapter.updateLinks(links);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rcvList.setAdapter(adapter);
        adsContainer = view.findViewById(R.id.ctnAds);
        // Add AdView to container
        adView = new AdsView(getContext());
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setTypeAds(1);
        adsContainer.addView(adView);

    }

    public interface DownloadLinkSelectListener {
        void onLinkSelected(DataLink dataLink, DataLink.HostedBean hostedBean);
    }

}
