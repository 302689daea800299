/*
 * Holds the ad setup for the whole process: which network to use, and the chosen config entry for
 * AdMob, AppLovin, Unity and Vungle. loadAds reads the app details from App.getDetailApp() and
 * makes weighted random picks, first of the network and then of one entry from each network's
 * list. Until loadAds has run with non-null details, the getters return the defaults: AdMob,
 * network 0 and null configs. Each pick sits in its own try block, so a failure in one still lets
 * the others run.
 */
package com.elrivia.diagnostic.utils;

import android.content.Context;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.DetailApp.Admob;
import com.elrivia.diagnostic.data.model.DetailApp.Applovin;
import com.elrivia.diagnostic.data.model.DetailApp.Unity3d;
import com.elrivia.diagnostic.data.model.DetailApp.VungLe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AdConfigManager {
    private static AdConfigManager instance = new AdConfigManager();
    /**
     * These defaults match the AdMob branch of loadAds, so callers that read before any load get
     * AdMob.
     */
    boolean useAdmob = true;
    /**
     * selectedNetwork is 0 for AdMob, 1 for Unity, 2 for AppLovin and 3 for Vungle. subNetwork is
     * 0, 1 or 2 for AdMob, AppLovin and Vungle; the Unity branch leaves it unchanged.
     */
    int selectedNetwork = 0, subNetwork = 0;

    DetailApp.Admob admob;
    DetailApp.Applovin applovin;
    DetailApp.Unity3d unity;
    DetailApp.VungLe vungLe;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    public Admob getAdmob() {
        return admob;
    }

    public void loadAds(Context activity) {
        int admobIndex;
        Random rnd = new Random();
        DetailApp detailApp = App.getDetailApp();
        // Without details nothing changes, including configs set by an earlier call.
        if (detailApp == null) return;
        try {
            int randomNumber = new Random().nextInt(100);
            ArrayList<AdPriority> lstPriority = new ArrayList<AdPriority>();
            lstPriority.add(new AdPriority(detailApp.getAdmod_priority(), "admod"));
            lstPriority.add(new AdPriority(detailApp.getUnity_priority(), "unity"));
            lstPriority.add(new AdPriority(detailApp.getApplovi_priority(), "applovi"));
            lstPriority.add(new AdPriority(detailApp.getVungle_priority(), "vungle"));
            // Sorted ascending, so the loop below takes the lowest priority at or above the draw,
            // and the priorities act as cumulative cut-offs out of 100. With priorities 10, 40, 70
            // and 100, a draw of 35 picks the 40 entry and a draw of 5 picks the 10 entry.
            Collections.sort(lstPriority, (o1, o2) -> o1.priority - o2.priority);
            // Fallback for when every priority is below the draw; it is the lowest-priority entry.
            AdPriority adPriority = lstPriority.get(0);
            for (AdPriority item : lstPriority) {
                if (randomNumber <= item.getPriority()) {
                    adPriority = item;
                    break;
                }
            }
            // The checks compare against the literal tags used when the list was built, so tags
            // and checks must be spelled alike.
            if (adPriority.getNetworkName().equals("admod")) {
                useAdmob = true;
                selectedNetwork = 0;
                subNetwork = 0;
            }

            if (adPriority.getNetworkName().equals("unity")) {
                useAdmob = false;
                selectedNetwork = 1;
            }

            if (adPriority.getNetworkName().equals("applovi")) {
                useAdmob = false;
                selectedNetwork = 2;
                subNetwork = 1;
            }

            if (adPriority.getNetworkName().equals("vungle")) {
                useAdmob = false;
                selectedNetwork = 3;
                subNetwork = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Admob> lstAdmobs = detailApp.getAdmob();
        try {
            // An absent or empty list stores an empty new Admob rather than null.
            if (lstAdmobs != null && lstAdmobs.size() > 0) {
                admobIndex = rnd.nextInt(100);
                // Sorts the list returned by getAdmob in place; the draw then picks an entry the
                // same way as the network choice above.
                Collections.sort(lstAdmobs, new Comparator<Admob>() {
                    @Override
                    public int compare(Admob o1, Admob o2) {
                        return o1.getPriority() - o2.getPriority();
                    }
                });
                Admob choosedAdmob = lstAdmobs.get(0);
                for (Admob admob : lstAdmobs) {
                    if (admobIndex <= admob.getPriority()) {
                        choosedAdmob = admob;
                        break;
                    }
                }
                choosedAdmob.getBanner();
                choosedAdmob.getApp_id();
                setAdmob(choosedAdmob);
            } else {
                setAdmob(new Admob());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (detailApp.getUnity() != null) {
                List<Unity3d> lstUnity3d = detailApp.getUnity();
                // A random index gives every Unity entry the same chance, ignoring priority. If
                // the list is absent or empty, unity keeps its previous value, which is null on
                // the first call.
                if (lstUnity3d != null && lstUnity3d.size() > 0) {
                    int randomint = rnd.nextInt(lstUnity3d.size());
                    Unity3d unity3d = lstUnity3d.get(randomint);
                    unity3d.getApp_id();
                    setUnity(unity3d);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (detailApp.getApplovin() != null && detailApp.getApplovin().size() > 0) {
                Random rndd = new Random();
                List<Applovin> lstApplovin = detailApp.getApplovin();
                // The first AppLovin entry always gets these fixed ad unit ids
                lstApplovin.get(0).setBanner("YOUR_APPLOVIN_AD_UNIT_ID");
                lstApplovin.get(0).setInterstitial("YOUR_APPLOVIN_AD_UNIT_ID");
                lstApplovin.get(0).setNative_content("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID");
                int randomint = rndd.nextInt(100);

                // Same priority draw as for AdMob. The entry edited above is the first one before
                // sorting, so after the sort it may not be the one picked.
                Collections.sort(lstApplovin, new Comparator<Applovin>() {
                    @Override
                    public int compare(Applovin o1, Applovin o2) {
                        return o1.getPriority() - o2.getPriority();
                    }
                });
                Applovin applovinChoose = lstApplovin.get(0);
                for (Applovin app : lstApplovin) {
                    if (randomint <= app.getPriority()) {
                        applovinChoose = app;
                        break;
                    }
                }
                setApplovin(applovinChoose);
            } else {
                // As with AdMob, when there are no entries a new empty Applovin is stored.
                setApplovin(new Applovin());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // check has vungle data
            if (detailApp.getVungLe() != null && detailApp.getVungLe().size() > 0) {
                Random rndd = new Random();
                List<VungLe> lstVngLe = detailApp.getVungLe();
                int randomint = rndd.nextInt(100);
                // Same threshold draw as the other networks; an empty or absent list stores a new
                // empty VungLe instead.
                Collections.sort(lstVngLe, new Comparator<VungLe>() {
                    @Override
                    public int compare(VungLe o1, VungLe o2) {
                        return o1.getPriority() - o2.getPriority();
                    }
                });
                VungLe vungLeChoose = lstVngLe.get(0);
                for (VungLe item : lstVngLe) {
                    if (randomint <= item.getPriority()) {
                        vungLeChoose = item;
                        break;
                    }
                }
                setVungLe(vungLeChoose);
            } else {
                setVungLe(new VungLe());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Applovin getApplovin() {
        return applovin;
    }

    public int getSelectedNetwork() {
        return selectedNetwork;
    }

    public int getSubNetwork() {
        return subNetwork;
    }

    public Unity3d getUnity() {
        return unity;
    }

    public VungLe getVungLe() {
        return vungLe;
    }

    public boolean isUseAdmob() {
        return useAdmob;
    }

    public void setAdmob(Admob admob) {
        this.admob = admob;
    }

    public void setApplovin(Applovin applovin) {
        this.applovin = applovin;
    }

    public void setUnity(Unity3d unity) {
        this.unity = unity;
    }

    public void setVungLe(VungLe vungLe) {
        this.vungLe = vungLe;
    }

    /**
     * Pairs a network tag with its priority so that the four networks can be sorted and drawn from
     * together.
     */
    class AdPriority {
        int priority;
        private String networkName;

        public AdPriority(int priority, String networkName) {
            this.priority = priority;
            this.networkName = networkName;
        }

        public int getPriority() {
            return priority;
        }

        public String getNetworkName() {
            return networkName;
        }
    }

}
