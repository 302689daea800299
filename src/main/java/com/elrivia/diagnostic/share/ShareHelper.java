package com.elrivia.diagnostic.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.safedk.android.utils.Logger;

public class ShareHelper {

    /**
     * The listener is registered against the activity, so it is dropped once that activity stops
     * and is not called afterwards. A null id ends up as "threads/null" in the link.
     */
    public static void createDynamicLink(Activity activity,String id, String title, String description, String imageUrl, OnCompleteListener listener){
        // URL đích của Deep Link
        String deepLink = "https://forum.example/threads/" + id ;
        String domainUriPrefix = "https://links.example";

        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();

        // Đặt URL đích của Deep Link
        builder.setLink(Uri.parse(deepLink));
        builder.setDomainUriPrefix(domainUriPrefix);

        // Thiết lập các tham số cho Android
        DynamicLink.AndroidParameters androidParams = new DynamicLink.AndroidParameters.Builder("com.elrivia.diagnostic")
                .build();
        builder.setAndroidParameters(androidParams);

        // Thiết lập các tham số cho iOS
        DynamicLink.IosParameters.Builder iOSParamsBuilder = new DynamicLink.IosParameters.Builder("com.elrivia.diagnostic");
        iOSParamsBuilder.setAppStoreId("123456789");
        iOSParamsBuilder.setMinimumVersion("1.0.1");
        builder.setIosParameters(iOSParamsBuilder.build());

        // Thiết lập meta tags (tiêu đề, mô tả, hình ảnh preview) cho social media
        DynamicLink.SocialMetaTagParameters.Builder socialParamsBuilder = new DynamicLink.SocialMetaTagParameters.Builder();
        socialParamsBuilder.setTitle(title);
        socialParamsBuilder.setDescription(description);
        socialParamsBuilder.setImageUrl(Uri.parse(imageUrl));
        builder.setSocialMetaTagParameters(socialParamsBuilder.build());

        builder.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(activity,listener);
    }
    /**
     * A null result from getShortLink() is shared as the text "null", and a null forumsNews throws. The
     * subject is always empty.
     */
    public static void shareText(Context context, ShortDynamicLink forumsNews){
        // Tạo Intent với action ACTION_SEND
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        // Thiết lập loại dữ liệu của Intent
        sharingIntent.setType("text/plain");

        // Đặt subject của Intent
        String shareSubject = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

        // Đặt nội dung chia sẻ
        String shareBody = "" + forumsNews.getShortLink();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // Hiển thị chooser để người dùng chọn ứng dụng chia sẻ
        startActivityWithLog(context, Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Reads activity.getIntent(), so a link delivered later through onNewIntent is only seen if
     * the activity calls setIntent first. The listener is scoped to the activity, as in
     * createDynamicLink.
     */
    public static void handleIncomingLink(Activity activity, OnSuccessListener listener){
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent()).addOnSuccessListener(activity, listener)
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before this check, so it appears even when nothing is started.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
