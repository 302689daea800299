package com.elrivia.diagnostic;

/**
 * View ids read by the alert, comment and reply screens; each is the R.id of the same name.
 */
public class ViewIds {

    public static final int btnReply = R.id.btnReply;
    public static final int btnRepost = R.id.btnRepost;
    public static final int edReplyInbox = R.id.edReplyInbox;
    public static final int imageView3 = R.id.imageView3;
    public static final int imgSendReplyInbox = R.id.imgSendReplyInbox;
    public static final int ivAvatar = R.id.ivAvatar;
    public static final int ivLike = R.id.ivLike;
    public static final int ivUnread = R.id.ivUnread;
    public static final int llAlertEmpty = R.id.llAlertEmpty;
    public static final int llLikeCount = R.id.llLikeCount;
    public static final int progresLoadmore = R.id.progresLoadmore;
    public static final int progresLoadmoreViewMoreReply = R.id.progresLoadmoreViewMoreReply;
    public static final int rcvList = R.id.rcvList;
    public static final int rcvViewMoreReply = R.id.rcvViewMoreReply;
    public static final int simpleDraweeView3 = R.id.simpleDraweeView3;
    public static final int swRefresh = R.id.swRefresh;
    public static final int textView50 = R.id.textView50;
    public static final int tvContent = R.id.tvContent;
    public static final int tvDate = R.id.tvDate;
    public static final int tvLikeCount = R.id.tvLikeCount;
    public static final int tvNodataViewMoreReply = R.id.tvNodataViewMoreReply;
    public static final int tvReply = R.id.tvReply;
    public static final int tvTimeCreate = R.id.tvTimeCreate;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvUserStatus = R.id.tvUserStatus;
}
