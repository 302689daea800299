package com.elrivia.diagnostic.ui.detail.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.safedk.android.utils.Logger;

/**
 * Row that shows the reply count and opens ViewMoreReplyActivity with the given int as its "data"
 * extra.
 */
public class ViewSeeMore extends FrameLayout {
    @BindView(R.id.tvViewMoreReply)
    TextView tvViewMoreReply;
    private int replyCount = 0;
    private Context context;

    public ViewSeeMore(@NonNull Context context, int replyCount, int data) {
        super(context);
        this.context = context;
        this.replyCount = replyCount;
        initView(data);
    }

    @SuppressLint("StringFormatInvalid")
    void initView(int data) {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so
        // ButterKnife.bind(this) finds tvViewMoreReply in it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_child_2, this, true);
        ButterKnife.bind(this);
        // replyCount fills the format argument of txt_view_more_reply.
        tvViewMoreReply.setText(context.getResources().getString(R.string.txt_view_more_reply, replyCount));
        tvViewMoreReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewMoreReplyActivity.class);
                intent.putExtra("data", data);
                startActivityFromContext(context, intent);
            }
        });
    }

    // Starts the activity after logging the call for SafeDK.
    private static void startActivityFromContext(Context context, Intent intent) {
        // The log line is written even when intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
