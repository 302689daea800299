/*
 * Shows one profile post followed by its replies in a RecyclerView: position 0 is the post row and
 * every later position maps to the reply list at index position - 1. All rows read from the single
 * postResponse, which setPostResponse replaces wholesale, addReply extends by appending to the
 * nested reply list, and updateLike patches in place before rebinding row 0 with a payload.
 * onCreateViewHolder stores the parent's context, and each bind then fetches it through
 * getContext, so a bind before any holder creation would throw. Post-row like and reply clicks go
 * to the ViewMoreReplyView listener. Both holders style the author name, status label, badge and
 * avatar border from role flags, and the later flag checks overwrite the earlier ones.
 */
package com.elrivia.diagnostic.ui.detail.viewmorereply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.ProfilePostResponse;
import com.elrivia.diagnostic.network.response.ProfilePostResponse.ProfilePostBean;
import com.elrivia.diagnostic.network.response.Tree;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.elrivia.diagnostic.widget.HtmlImageGetter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ProfilePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten with the parent's context on every onCreateViewHolder call; getContext throws
     * while it is still null.
     */
    public Context context;
    /**
     * Handed to each PostViewHolder so like and reply taps on the post row reach the screen that
     * owns this adapter.
     */
    private ViewMoreReplyView clickListener;


    /**
     * getItemViewType returns this only for position 0, and onCreateViewHolder uses it to choose
     * the post layout over the reply layout.
     */
    private final int postViewType = 1;
    private final int replyViewType = 2;
    /**
     * Compared with equals in the payload bind; updateLike sends it so only the like icon and
     * count of row 0 are redrawn.
     */
    private final String likePayload = "like_payload";

    /**
     * The same object is read by getItemCount and both bind paths, and addReply and updateLike
     * change it in place.
     */
    private ProfilePostResponse postResponse;

    public ProfilePostAdapter(ViewMoreReplyView itemClick) {
        this.clickListener = itemClick;
        postResponse = new ProfilePostResponse();
    }

    /**
     * The count is read before the append so the inserted range covers only the new rows. For
     * example, a post with 3 replies gives 4, then 5 after the append, so
     * notifyItemRangeInserted(4, 1); if no post existed, the count goes from 0 to 2 and both rows
     * are reported as inserted.
     */
    public void addReply(Tree dataNew) {
        int lastPositionStart = getItemCount();
        // Builds any missing level of the post, reply tree and list chain so the append below
        // always has a list to add to.
        if (postResponse.getProfile_post() == null) {
            postResponse.setProfile_post(new ProfilePostBean());
        }
        if (postResponse.getProfile_post().getReplyTree() == null) {
            postResponse.getProfile_post().setReplyTree(new ProfilePostBean.ReplyTreeBean());
        }
        if (postResponse.getProfile_post().getReplyTree().getList() == null) {
            postResponse.getProfile_post().getReplyTree().setList(new ArrayList<>());
        }
        postResponse.getProfile_post().getReplyTree().getList().add(dataNew);
        notifyItemRangeInserted(lastPositionStart, getItemCount() - lastPositionStart);
    }

    /**
     * A negative likeCount keeps the stored count and only the liked flag is replaced, e.g.
     * updateLike(-1, true) marks the post liked without changing the number shown.
     */
    public void updateLike(int likeCount, boolean isLike) {
        try {
            if (likeCount >= 0) {
                postResponse.getProfile_post().setPost_like_count(likeCount);
            }
            postResponse.getProfile_post().setPost_is_liked(isLike);
            // Row 0 is always the post; the payload sends the rebind to the three-argument
            // onBindViewHolder instead of a full rebind.
            notifyItemChanged(0, likePayload);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyDataSetChanged();
        }
    }


    public Context getContext() {
        if (context == null) {
            throw new RuntimeException("Context is NULL");
        }
        return context;
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
    }


    /**
     * Item count and every row may change with a new response, so a full refresh is issued rather
     * than a ranged one.
     */
    public void setPostResponse(@NonNull ProfilePostResponse post) {
        this.postResponse = post;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row for the post plus one per reply, e.g. 3 replies give 4; a post whose reply tree
        // or list is missing gives 1; no post gives 0.
        if (postResponse != null
                && postResponse.getProfile_post() != null
                && postResponse.getProfile_post() != null
                && postResponse.getProfile_post().getReplyTree() != null
                && postResponse.getProfile_post().getReplyTree().getList() != null) {
            return postResponse.getProfile_post().getReplyTree().getList().size() + 1;
        } else if (postResponse != null && postResponse.getProfile_post() != null)
            return 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return postViewType;
        return replyViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reply rows are shifted by one past the post row, so position 3 binds reply index 2.
        if (position == 0) {
            ((PostViewHolder) holder).bind(postResponse.getProfile_post(), getContext());
        } else {
            Tree item = postResponse.getProfile_post().getReplyTree().getList().get(position - 1);
            ((ReplyViewHolder) holder).bind(item, getContext());
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before any bind runs, because both onBindViewHolder paths take the context from
        // getContext.
        setContext(parent.getContext());
        if (viewType == postViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new PostViewHolder(view, clickListener);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_child, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected; a first payload other than likePayload leaves the
        // row untouched.
        if (payloads.size() > 0) {
            if (payloads.get(0).equals(likePayload)) {
                // Reply holders ignore the like payload; only the post row's icon and count are
                // refreshed from the current postResponse.
                if (holder instanceof PostViewHolder) {
                    if (postResponse.getProfile_post().isPost_is_liked()) {
                        ((ImageView) holder.itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_liked);
                    } else {
                        ((ImageView) holder.itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_like);
                    }
                    ((TextView) holder.itemView.findViewById(R.id.tvLikeCount)).setText(String.valueOf(postResponse.getProfile_post().getPost_like_count()));
                }
            }
        } else {
            // With no payloads, RecyclerView's default falls through to the two-argument
            // onBindViewHolder for a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    /**
     * Binds the post row from a ProfilePostBean and keeps the screen's listener for the like and
     * reply taps.
     */
    public static final class PostViewHolder extends RecyclerView.ViewHolder {
        private ViewMoreReplyView clickListener;

        public PostViewHolder(@NonNull View itemView, ViewMoreReplyView clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        public void bind(final ProfilePostBean item, final Context context) {
            // The options button is INVISIBLE when the token has non-blank text and GONE
            // otherwise, and the next check forces INVISIBLE when report, delete and edit are all
            // denied, so this method never makes it VISIBLE.
            if (App.getToken().trim().length() > 0) {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.GONE);
            }
            if (!item.getPermissions().isReport() && !item.getPermissions().isDelete() && !item.getPermissions().isEdit()) {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.INVISIBLE);
            }

            if (item.getPoster_username() != null) {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setText(item.getPoster_username());
            } else {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setText("");
            }
            ((TextView) itemView.findViewById(R.id.tvLikeCount)).setText(String.valueOf(item.getPost_like_count()));
            ((TextView) itemView.findViewById(R.id.tvTimeCreate)).setText(TimeFormatter.formatTime(TimeUnit.SECONDS.toMillis(item.getPost_create_date())));
            // Defaults to empty so setHtml gets "" rather than null; the GONE set here is settled
            // again by the visibility check further down.
            String postBody = "";
            if (item.getPost_body() != null && item.getPost_body().length() > 0) {
                postBody = item.getPost_body();
            } else {
                itemView.findViewById(R.id.tvReply).setVisibility(View.GONE);
            }

            // HTML and link handling are set only for a poster who is not banned. Links starting
            // with "http" open through ACTION_VIEW, and returning true marks every link tap as
            // handled, so other schemes do nothing.
            if (!item.isIs_banned()) {
                ((HtmlTextView) itemView.findViewById(R.id.tvReply))
                        .setHtml(postBody, new ReplyImageGetter(itemView.findViewById(R.id.tvReply)));
                ((HtmlTextView) itemView.findViewById(R.id.tvReply))
                        .setOnClickATagListener((view, spannedText, url) -> {
                            if (url != null && url.startsWith("http")) {
                                startActivityWithLog(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                            return true;
                        });
            }
            // Final visibility of the body: shown only when the poster is not banned and the body
            // is non-empty.
            if (!item.isIs_banned() && postBody.length() > 0) {
                itemView.findViewById(R.id.tvReply).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.tvReply).setVisibility(View.GONE);
            }
            //if liked
            if (item.isPost_is_liked()) {
                ((ImageView) itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_liked);
            } else {
                ((ImageView) itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_like);
            }
            ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#FFFFFF"));

            // Defaults describe a plain member. VIP, staff, admin and banned are checked in that
            // order and each overwrites the previous values, so the last true flag wins: a VIP
            // admin gets "Admin" with the admin colour, and a banned user always gets "Banned"
            // with no badge.
            int item_shap = android.R.color.transparent;
            String text_role_color = "#ffffff";
            String status_role_text = "";
            int visibilityBagdeRole = View.GONE;
            int bagdeRole = R.drawable.ic_comment_vip;

            if (item.isIs_vip()) {
                status_role_text = "VIP-Rank";
                item_shap = R.drawable.shap_item_vip;
                visibilityBagdeRole = View.VISIBLE;
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#E8BF2B"));
                bagdeRole = R.drawable.ic_comment_vip;
                text_role_color = "#E8BF2B";
            }
            if (item.isIs_staff()) {
                status_role_text = "MOD";
                item_shap = R.drawable.shap_item_mod;
                bagdeRole = R.drawable.ic_comment_mod;
                visibilityBagdeRole = View.VISIBLE;
                text_role_color = "#5AB2FF";
            }
            if (item.isIs_admin()) {
                status_role_text = "Admin";
                bagdeRole = R.drawable.ic_comment_ad;
                item_shap = R.drawable.shap_item_admin;
                visibilityBagdeRole = View.VISIBLE;
                text_role_color = "#E74C3C";
            }
            if (item.isIs_banned()) {
                status_role_text = "Banned";
                item_shap = R.drawable.shap_item_banned;
                visibilityBagdeRole = View.GONE;
                text_role_color = "#FF850A";
            }
            // The label is empty only when no role flag is set, which shows "Member" in orange;
            // "Banned" gets black text and the other roles white.
            if (status_role_text.trim().length() > 0) {
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setText(status_role_text.trim());
                if (!item.isIs_banned()) {
                    ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#000000"));
                }
            } else {
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setText("Member");
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#FF9800"));
            }
            itemView.findViewById(R.id.tvUserStatus).setBackgroundResource(item_shap);
            // The avatar is drawn as a circle with a 4f border in the role colour, e.g. "#E74C3C"
            // for an admin; the params take effect when set on the hierarchy further down.
            GenericDraweeHierarchy draweeHierarchy = ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).getHierarchy();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setBorder(Color.parseColor(text_role_color), 4f);
            // Overrides the earlier title colours: grey for a banned poster, otherwise the role
            // colour picked above.
            if (item.isIs_banned()) {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#7E7C7C"));
            } else {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor(text_role_color));
            }
            // The badge shows only when a VIP, staff or admin flag set it visible and the banned
            // check did not hide it again.
            if (visibilityBagdeRole != View.GONE) {
                itemView.findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
                ((ImageView) itemView.findViewById(R.id.imageView3)).setImageResource(bagdeRole);
            } else {
                itemView.findViewById(R.id.imageView3).setVisibility(View.GONE);
            }

            draweeHierarchy.setRoundingParams(roundingParams);
            ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).setHierarchy(draweeHierarchy);
            // A null or empty avatar sets an empty Uri, which replaces any image left over from a
            // recycled row.
            if (item.getPoster_avatar() != null && item.getPoster_avatar().length() > 0) {
                ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).setImageURI(Uri.parse(item.getPoster_avatar()));
            } else {
                ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).setImageURI(Uri.parse(""));
            }

            // Avatar and username both open the poster's profile, passing the numeric user id as a
            // string.
            ClickUtils.setOnClickListeners(v -> {
                ViewProfileActivity.start(context, String.valueOf(item.getPoster_user_id()));
            }, itemView.findViewById(R.id.simpleDraweeView3), itemView.findViewById(R.id.tvTitle));

            // Forwards the post id with its current count, liked flag and like permission to the
            // listener, which works out the new state; without like permission the tap does
            // nothing.
            ClickUtils.setOnClickListeners(v -> {
                if (item.getPermissions().isLike()) {
                    clickListener.setLikeState(item.getProfile_post_id(), item.getPost_like_count(), item.isPost_is_liked(), item.getPermissions().isLike());
                }
            }, itemView.findViewById(R.id.llLikeCount));

            // Taps on the reply button reach the listener only when comment permission is granted.
            ClickUtils.setOnClickListeners(v -> {
                if (item.getPermissions().isComment()) {
                    clickListener.hideProgress();
                }
            }, itemView.findViewById(R.id.btnReply));

            // The reply button is shown or removed on the same comment permission that gates its
            // tap.
            if (item.getPermissions().isComment()) {
                itemView.findViewById(R.id.btnReply).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.btnReply).setVisibility(View.GONE);
            }
        }

        // Logs the call before starting the activity; a null intent is ignored
        public static void startActivityWithLog(Context context, Intent intent) {
            // Writes a fixed debug line through Logger before the null check, so it is logged even
            // when no activity starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Binds one Tree reply; it holds no listener, so the options popup is its only tap handler.
     */
    public static final class ReplyViewHolder extends RecyclerView.ViewHolder {

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(final Tree item, final Context context) {
            // A dp_16 left inset sets replies apart from the post row; the other three sides are
            // reset to 0.
            itemView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, 0, 0);
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader.loadImage((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3), item.getAvatar());
            } else {
                ImageLoader.setDefaultImage(((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)));
            }

            if (!TextUtils.isEmpty(item.getUserName())) {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setText(item.getUserName());
            } else {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setText("");
            }

            ((TextView) itemView.findViewById(R.id.tvTimeCreate)).setText(TimeFormatter.formatTime(TimeUnit.SECONDS.toMillis(item.getPostDate())));
            ((TextView) itemView.findViewById(R.id.tvLikeCount)).setText(String.valueOf(item.getPostLikeCount()));

            // A reply body is parsed as HTML only when non-empty; otherwise the view is removed so
            // an empty reply leaves no gap.
            if (item.getPostBody() != null && item.getPostBody().length() > 0) {
                ((HtmlTextView) itemView.findViewById(R.id.tvReply))
                        .setHtml(item.getPostBody(), new HtmlImageGetter((HtmlTextView) itemView.findViewById(R.id.tvReply), null, false));
                itemView.findViewById(R.id.tvReply).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.tvReply).setVisibility(View.GONE);
            }
            if (item.getPostIsLiked()) {
                ((ImageView) itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_liked);
            } else {
                ((ImageView) itemView.findViewById(R.id.ivLike)).setImageResource(R.drawable.ic_comment_like);
            }
            ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#FFFFFF"));

            // Same role rules as the post row, so the last true flag of VIP, staff, admin and
            // banned decides the label, colours and badge.
            int item_shap = android.R.color.transparent;
            String text_role_color = "#ffffff";
            String status_role_text = "";
            int visibilityBagdeRole = View.GONE;
            int bagdeRole = R.drawable.ic_comment_vip;

            if (item.isVip()) {
                status_role_text = "VIP-Rank";
                item_shap = R.drawable.shap_item_vip;
                visibilityBagdeRole = View.VISIBLE;
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#E8BF2B"));
                bagdeRole = R.drawable.ic_comment_vip;
                text_role_color = "#E8BF2B";
            }
            if (item.isStaff()) {
                status_role_text = "MOD";
                item_shap = R.drawable.shap_item_mod;
                bagdeRole = R.drawable.ic_comment_mod;
                visibilityBagdeRole = View.VISIBLE;
                text_role_color = "#5AB2FF";
            }
            if (item.isAdmin()) {
                status_role_text = "Admin";
                bagdeRole = R.drawable.ic_comment_ad;
                item_shap = R.drawable.shap_item_admin;
                visibilityBagdeRole = View.VISIBLE;
                text_role_color = "#E74C3C";
            }
            if (item.isBanned()) {
                status_role_text = "Banned";
                item_shap = R.drawable.shap_item_banned;
                visibilityBagdeRole = View.GONE;
                text_role_color = "#FF850A";
            }
            if (status_role_text.trim().length() > 0) {
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setText(status_role_text.trim());
                if (!item.isBanned()) {
                    ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#000000"));
                }
            } else {
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setText("Member");
                ((TextView) itemView.findViewById(R.id.tvUserStatus)).setTextColor(Color.parseColor("#FF9800"));
            }
            itemView.findViewById(R.id.tvUserStatus).setBackgroundResource(item_shap);
            GenericDraweeHierarchy draweeHierarchy = ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).getHierarchy();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setBorder(Color.parseColor(text_role_color), 4f);
            if (item.isBanned()) {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#7E7C7C"));
            } else {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor(text_role_color));
            }
            if (visibilityBagdeRole != View.GONE) {
                itemView.findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
                ((ImageView) itemView.findViewById(R.id.imageView3)).setImageResource(bagdeRole);
            } else {
                itemView.findViewById(R.id.imageView3).setVisibility(View.GONE);
            }

            draweeHierarchy.setRoundingParams(roundingParams);
            ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).setHierarchy(draweeHierarchy);
            // The avatar is set again after the hierarchy change: any non-null value, including an
            // empty string, goes through setImageURI, and only null falls back to the default
            // image.
            if (item.getAvatar() != null) {
                ((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3)).setImageURI(Uri.parse(item.getAvatar()));
            } else {
                ImageLoader.setDefaultImage((SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView3));
            }
            // Options button starts INVISIBLE with a non-blank token and GONE without one, the
            // same rule as the post row.
            if (App.getToken().trim().length() > 0) {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.GONE);
            }

            // Without a permission object the bind stops here, so the like area, reply button and
            // options button keep whatever visibility and listener the layout or an earlier bind
            // left.
            if (item.getPermission() == null) return;

            // The like area is hidden either way: INVISIBLE keeps its space when liking is
            // allowed, GONE removes it when not.
            if (item.getPermission().isLike()) {
                itemView.findViewById(R.id.llLikeCount).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.llLikeCount).setVisibility(View.GONE);
            }

            // Reply rows never show their own reply button.
            itemView.findViewById(R.id.btnReply).setVisibility(View.INVISIBLE);
            if (!item.getPermission().isReport() && !item.getPermission().isDelete() && !item.getPermission().isEdit()) {
                itemView.findViewById(R.id.btnRepost).setVisibility(View.INVISIBLE);
            }
            // A new popup is built from menu_comment on each tap. Delete, edit and report are
            // hidden by their positions 0, 1 and 2 when the permission is missing, but only if the
            // item at that position has the expected id, so a reordered menu leaves entries
            // showing rather than hiding the wrong one.
            itemView.findViewById(R.id.btnRepost)
                    .setOnClickListener(v -> {
                        PopupMenu popup = new PopupMenu(context, itemView.findViewById(R.id.btnRepost));
                        popup.getMenuInflater().inflate(R.menu.menu_comment, popup.getMenu());
                        if (!item.getPermission().isDelete()
                                && popup.getMenu().getItem(0).getItemId() == R.id.delete) {
                            popup.getMenu().getItem(0).setVisible(false);
                        }

                        if (!item.getPermission().isReport()
                                && popup.getMenu().getItem(2).getItemId() == R.id.report) {
                            popup.getMenu().getItem(2).setVisible(false);
                        }

                        if (!item.getPermission().isEdit()
                                && popup.getMenu().getItem(1).getItemId() == R.id.edit) {
                            popup.getMenu().getItem(1).setVisible(false);
                        }

                        popup.setOnMenuItemClickListener(item1 -> {

                            return true;
                        });
                        popup.show();
                    });
        }
    }

}
