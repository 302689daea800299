/*
 * Keeps a JSON list of DataDownloading records under the "downloading" preference key and
 * schedules each download as unique WorkManager work. saveDownloadings overwrites the whole list.
 * saveDownloading appends one record and removeDownload drops the first record whose id matches;
 * both read the full JSON string, change the list and write the whole string back.
 * startDownloadWithUri enqueues a DownloadWorker whose unique name and tag are the given id, and
 * cancelDownload cancels by that unique name. The save, load, remove and start methods catch
 * exceptions instead of throwing, and all of them except saveDownloadings also record the
 * exception to Crashlytics.
 */
package com.elrivia.diagnostic.data.services.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.elrivia.diagnostic.data.model.DataDownloading;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DownloadWorkManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DownloadWorkManager ourInstance = new DownloadWorkManager();

    public static DownloadWorkManager getInstance() {
        return ourInstance;
    }

    private DownloadWorkManager() { }

    /**
     * A null list is ignored and the stored list stays as it was; an empty list is stored as "[]".
     */
    public void saveDownloadings(List<DataDownloading> dataDownloadings){
        if (dataDownloadings != null){
            try {
                AppPreferences.getInstance().putString("downloading", new Gson().toJson(dataDownloadings));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new empty list when nothing is stored, when the stored string is empty, or when
     * parsing throws.
     */
    public List<DataDownloading> getDownloadings(){
        try {
            String dataCurrent = AppPreferences.getInstance().getString("downloading");
            if (dataCurrent != null && dataCurrent.length() > 0) {
                return new Gson().fromJson(dataCurrent, new TypeToken<List<DataDownloading>>() {}.getType());
            } else {
                return new ArrayList<>();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return new ArrayList<>();
    }

    /**
     * Ids are not checked for duplicates, so saving the same record twice stores two entries.
     */
    public void saveDownloading(DataDownloading dataDownload){
        try {
            String dataCurrent = AppPreferences.getInstance().getString("downloading");
            List<DataDownloading> newDownloadings;
            if (dataCurrent != null && dataCurrent.length() > 0){
                 newDownloadings = new Gson().fromJson(dataCurrent, new TypeToken<List<DataDownloading>>() {}.getType());
            }else {
                newDownloadings = new ArrayList<>();
            }
            newDownloadings.add(dataDownload);
            AppPreferences.getInstance().putString("downloading", new Gson().toJson(newDownloadings));
        }catch (Exception e){
            e.printStackTrace();
            try
            {
                // Rewrites the stack to two synthetic frames carrying the game id, title and error
                // message; its own try keeps a failure while building these frames from blocking
                // the Crashlytics report below.
                StackTraceElement[] element = new StackTraceElement[]{new StackTraceElement("BlackDownWorkManager.java", "saveDownloading",
                        "idGame:" + dataDownload.getId() + "_title:" + dataDownload.getTitle(), 86), new StackTraceElement("BlackDownWorkManager.java", "saveDownloading", e.getMessage(), 86)};
                e.setStackTrace(element);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void removeDownload(String idGame){
        try {
            String dataCurrent = AppPreferences.getInstance().getString("downloading");
            List<DataDownloading> newDownloadings;
            if (dataCurrent != null && dataCurrent.length() > 0){
                newDownloadings = new Gson().fromJson(dataCurrent, new TypeToken<List<DataDownloading>>() {}.getType());
            }else {
                newDownloadings = new ArrayList<>();
            }
            // position follows the index of the current element. Removing and then breaking at
            // once avoids the ConcurrentModificationException that continuing the for-each after a
            // removal would raise. For example, stored ids ["a","B"] with idGame "b" remove index
            // 1.
            int position = 0;
            for (DataDownloading data : newDownloadings){
                if (idGame.equalsIgnoreCase(data.getId())){
                    newDownloadings.remove(position);
                    break;
                }
                position++;
            }
            // The list is written back even when no id matched.
            AppPreferences.getInstance().putString("downloading", new Gson().toJson(newDownloadings));
        }catch (Exception e){
            e.printStackTrace();
            try
            {
                StackTraceElement[] element = new StackTraceElement[]{new StackTraceElement("BlackDownWorkManager.java",
                        "removeDataDownload", "idGame:" + idGame, 155), new StackTraceElement("BlackDownWorkManager.java", "removeDataDownload", e.getMessage(), 155)};
                e.setStackTrace(element);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as startDownloadWithUri with no uri.
     */
    public void startDownload(Context context, String idGame,String id, String title, String url, long size, String key){
       startDownloadWithUri(context, idGame, id, title, url, size, key, null);
    }

    public void startDownloadWithUri(Context context, String idGame,String id, String title, String url, long size, String key, String uri){
        try {
            // idGame is not part of the worker input and is used only in the error report; id is
            // sent under both "id" and "id_thread", and a null uri is sent as an empty string.
            Data inputData = new Data.Builder()
                    .putString("id", id)
                    .putString("id_thread", id)
                    .putString("title", title)
                    .putString("url", url)
                    .putLong("size", size)
                    .putString("key", key)
                    .putString("uri", uri == null ? "" : uri)
                    .build();

            // The work waits until a network connection is available before it runs.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest downImage = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .addTag(id)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .build();

            // With KEEP, a second call with the same id while that work is still pending or
            // running is ignored instead of restarting the download.
            WorkManager.getInstance(context).beginUniqueWork(id, ExistingWorkPolicy.KEEP, downImage).enqueue();
        }catch (Exception e){
            e.printStackTrace();
            try
            {
                StackTraceElement[] element = new StackTraceElement[]{new StackTraceElement("BlackDownWorkManager.java",
                        "startDownload", "idGame:" + idGame + "_title:" + title, 57), new StackTraceElement("BlackDownWorkManager.java", "startDownload", e.getMessage(), 57)};
                e.setStackTrace(element);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public void cancelDownload(Context context, String idGame){
        // Cancels by unique work name, so idGame must be the value that was passed as id to
        // startDownloadWithUri.
        WorkManager.getInstance(context).cancelUniqueWork(idGame);
    }
}
