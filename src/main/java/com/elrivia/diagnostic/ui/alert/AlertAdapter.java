/*
 * Shows notification alerts in a RecyclerView and picks a row holder class from each alert's
 * content type string. getItemViewType turns that string into a number, onCreateViewHolder turns
 * the number into a holder subclass over the same item_list_alert layout, and onBindViewHolder
 * dispatches on the holder class to its bind method. The shared bind in BaseAlertViewHolder fills
 * the avatar, date, text and unread dot. Most subclasses then attach a row click that forwards the
 * alert to one AlertActionListener callback. The item list changes through addItems, clear and
 * setItems, and each of these notifies RecyclerView.
 */
package com.elrivia.diagnostic.ui.alert;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.AlertData;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.elrivia.diagnostic.utils.DimensionUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Passed to every holder this adapter creates, and those holders call it when their row is
    * tapped.
    */
   private AlertActionListener listener;

   /**
    * Backing list for adapter positions; setItems may replace it with the caller's own list.
    */
   private ArrayList<AlertData> items;

   public AlertAdapter(final AlertActionListener listener) {
      super();
      this.listener = listener;
      this.items = new ArrayList<>();
   }

   public final void addItems(final List<AlertData> dataNew) {
      // The count is read before adding so the inserted range starts at the old end: with 10 items
      // and 5 new ones, positions 10 to 14 are reported.
      int itemCount = this.getItemCount();
      this.items.addAll(dataNew);
      this.notifyItemRangeInserted(itemCount, dataNew.size());
   }

   public final void clear() {
      this.items.clear();
      // A full refresh is used because every former position is gone.
      this.notifyDataSetChanged();
   }

   public final void setItems(final List<AlertData> data) {
      // The caller's list is kept, not copied, so later addItems and clear change that same list.
      // It must be an ArrayList or the cast throws ClassCastException.
      this.items = (ArrayList<AlertData>)data;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   // View types: 0 = post-like content, 1 = thread, 2 = user, 3 = trophy, 4 = exup, -1 = unknown
   @Override
   public int getItemViewType(final int position) {
      // Several content types share a number and so share a holder class: post,
      // profile_post_comment and conversation_message all give 0, while exup and tl_group_comment
      // both give 4. A null content type throws NullPointerException at this string switch.
      final AlertData alertData = this.items.get(position);
      switch (alertData.getContentType()) {
         case "thread": {
            return 1;
         }
         case "trophy": {
            return 3;
         }
         case "profile_post_comment": {
            return 0;
         }
         case "exup": {
            return 4;
         }
         case "post": {
            return 0;
         }
         case "user": {
            return 2;
         }
         case "tl_group_comment": {
            return 4;
         }
         case "conversation_message": {
            return 0;
         }
      }
      // Any other string falls through to -1, which onCreateViewHolder turns into a listenerless
      // row.
      return -1;
   }

   @Override
   public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
      // Dispatch is by holder class rather than by view type, so each holder gets the bind method
      // that adds its own click action.
      if (viewHolder instanceof ThreadAlertViewHolder) {
         ((ThreadAlertViewHolder)viewHolder).bindThread(this.items.get(position));
      }
      else if (viewHolder instanceof UserAlertViewHolder) {
         ((UserAlertViewHolder)viewHolder).bindUser(this.items.get(position));
      }
      else if (viewHolder instanceof PostAlertViewHolder) {
         ((PostAlertViewHolder)viewHolder).bindPost(this.items.get(position));
      }
      else if (viewHolder instanceof ReactionAlertViewHolder) {
         ((ReactionAlertViewHolder)viewHolder).bindReaction(this.items.get(position));
      }
      else if (viewHolder instanceof ExupAlertViewHolder) {
         ((ExupAlertViewHolder)viewHolder).bindExup(this.items.get(position));
      }
      else if (viewHolder instanceof TrophyAlertViewHolder) {
         ((TrophyAlertViewHolder)viewHolder).bindTrophy(this.items.get(position));
      }
      else if (viewHolder instanceof ListenerlessAlertViewHolder) {
         ((ListenerlessAlertViewHolder)viewHolder).bind(this.items.get(position));
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
      // The nested checks read as 0 post, 1 thread, 2 user, 3 trophy, 4 exup, 5 default, and
      // anything else, such as -1, the listenerless holder. Every branch inflates the same
      // item_list_alert layout without attaching it, and RecyclerView attaches the row itself.
      if (viewType != 0) {
         if (viewType != 1) {
            if (viewType != 2) {
               if (viewType != 3) {
                  if (viewType != 4) {
                     if (viewType != 5) {
                        final View v = LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.item_list_alert, viewGroup, false);
                        // For unknown types linearLayout4 is removed and takes no
                        // space in the row.
                        v.findViewById(R.id.linearLayout4).setVisibility(View.GONE);
                        return new ListenerlessAlertViewHolder(v, this.listener);
                     }
                     final View v = LayoutInflater.from(viewGroup.getContext())
                             .inflate(R.layout.item_list_alert, viewGroup, false);
                     return new DefaultAlertViewHolder(v, this.listener);
                  }
                  final View v = LayoutInflater.from(viewGroup.getContext())
                          .inflate(R.layout.item_list_alert, viewGroup, false);
                  return new ExupAlertViewHolder(v, this.listener);
               }
               final View v = LayoutInflater.from(viewGroup.getContext())
                       .inflate(R.layout.item_list_alert, viewGroup, false);
               return new TrophyAlertViewHolder(v, this.listener);
            }
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_alert, viewGroup, false);
            return new UserAlertViewHolder(v, this.listener);
         }
         final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_alert, viewGroup, false);
         return new ThreadAlertViewHolder(v, this.listener);
      }
      final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_alert, viewGroup, false);
      return new PostAlertViewHolder(v, this.listener);
   }

   /**
    * Row click callbacks: thread and post rows call onThreadOpened, user rows call onUserOpened,
    * and reaction, exup and trophy rows call onContentOpened.
    */
   public interface AlertActionListener
   {
      void onThreadOpened(final AlertData alert);

      void onUserOpened(final AlertData alert);

      void onContentOpened(final AlertData alert);
   }

   /**
    * Holds the binding shared by all alert rows. Subclasses that add a row click call bind first
    * and set the click afterwards.
    */
   public static class BaseAlertViewHolder extends RecyclerView.ViewHolder
   {
      public BaseAlertViewHolder(final View view) {
         super(view);
      }

      /**
       * A creator id of zero or below counts as no user, so a short toast is shown instead of
       * opening the profile screen.
       */
      private static final void openCreatorProfile(final AlertData obj, final View view) {
         if (obj.getCreatorUserId() > 0L) {
            ViewProfileActivity.start(view.getContext(), String.valueOf(obj.getCreatorUserId()));
         }
         else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
         }
      }

      /**
       * Fills the shared row views. The create date arrives in seconds and is multiplied by 1000
       * into milliseconds for TimeFormatter.
       */
      public final void bind(final AlertData alertData) {
         final int avatarSizePx = DimensionUtils.dpToPx(48);
         // A null user name becomes empty, so the color lookup, the text join and the span end
         // below never see null.
         final String creatorName = alertData.getCreatorUsername() != null ? alertData.getCreatorUsername() : "";
         final String creatorAvatar = alertData.getCreatorAvatar();
         if (!TextUtils.isEmpty(creatorAvatar)) {
            ImageLoader.loadImage((SimpleDraweeView)this.itemView.findViewById(R.id.ivAvatar), creatorAvatar, avatarSizePx, avatarSizePx);
         }
         else {
            // Without an avatar, show the first letter of the user name on a generated color
            final int color = ColorGenerator.MATERIAL.getColor(creatorName);
            // The letter comes from the raw name, so a null name and an empty name both show a
            // question mark. ColorGenerator.MATERIAL picks the color from the name's hash, so one
            // name gets the same color on every bind.
            final String creatorUsername = alertData.getCreatorUsername();
            String letter;
            if (!TextUtils.isEmpty(creatorUsername)) {
               letter = String.valueOf(creatorUsername.charAt(0));
            }
            else {
               letter = "?";
            }
            // The round letter image is drawn bold and upper-cased at 48 by 48, so a name that
            // starts with a lowercase letter still shows a capital.
            final TextDrawable letterDrawable = TextDrawable.builder().beginConfig().bold().toUpperCase().width(48).height(48).endConfig().buildRound(letter, color);
            ((SimpleDraweeView)this.itemView.findViewById(R.id.ivAvatar)).setImageDrawable(letterDrawable);
         }
         // Only the avatar opens the creator profile; any row click is set by the subclass.
         this.itemView.findViewById(R.id.ivAvatar).setOnClickListener(clicked -> openCreatorProfile(alertData, itemView));
         ((TextView)this.itemView.findViewById(R.id.tvDate)).setText(TimeFormatter.formatTime(this.itemView.getContext(), TimeUnit.SECONDS.toMillis(alertData.getNotificationCreateDate())));
         // The name is cut from the raw HTML wherever it appears, including inside the message,
         // and is then placed once at the front. Joining the parsed Spanned to a String keeps only
         // its plain text, so bold or links from the HTML are lost. An empty name leaves the HTML
         // unchanged, and the text then starts with a space.
         final SpannableString text = new SpannableString(creatorName + ' ' + Html.fromHtml(alertData.getNotificationHtml().replace(creatorName, "")));
         // The span covers only the name, not the space after it, and text typed at either edge is
         // not colored.
         text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3F3F")), 0, creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         ((TextView)this.itemView.findViewById(R.id.tvContent)).setText(text);
         // Both branches set the visibility. A recycled row would otherwise
         // keep the unread dot of its previous item.
         if (alertData.getNotificationIsUnread()) {
            this.itemView.findViewById(R.id.ivUnread).setVisibility(View.VISIBLE);
         }
         else {
            this.itemView.findViewById(R.id.ivUnread).setVisibility(View.GONE);
         }
      }
   }

   /**
    * Created for view type 5; it keeps the listener but sets no click on the row.
    */
   public static final class DefaultAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public DefaultAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }
   }

   public static final class ThreadAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public ThreadAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }

      private static final void handleClick(final ThreadAlertViewHolder threadAlertViewHolder, final AlertData obj) {
         threadAlertViewHolder.listener.onThreadOpened(obj);
      }

      public final void bindThread(final AlertData obj) {
         this.bind(obj);
         // The handler is set on every bind so it carries the alert at the current position, not
         // the one the recycled view showed before.
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }
   }

   /**
    * Used for content types with no known number. Only the shared bind runs, so tapping the row
    * does nothing, while the avatar still opens the profile.
    */
   public static final class ListenerlessAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public ListenerlessAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }
   }

   public static final class UserAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public UserAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }

      private static final void handleClick(final UserAlertViewHolder userAlertViewHolder, final AlertData obj) {
         userAlertViewHolder.listener.onUserOpened(obj);
      }

      public final void bindUser(final AlertData obj) {
         this.bind(obj);
         // A tap on the row goes to onUserOpened.
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }
   }

   public static final class PostAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public PostAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }

      private static final void handleClick(final PostAlertViewHolder postAlertViewHolder, final AlertData obj) {
         // Post, profile comment and conversation message rows all open through onThreadOpened,
         // the same callback that thread rows use.
         postAlertViewHolder.listener.onThreadOpened(obj);
      }

      public final void bindPost(final AlertData obj) {
         this.bind(obj);
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }
   }

   /**
    * Replaces the content text set by bind with the name, the parsed notification text and the
    * reaction type in capitals.
    */
   public static final class ReactionAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      private static final void handleClick(final ReactionAlertViewHolder reactionAlertViewHolder, final AlertData obj) {
         reactionAlertViewHolder.listener.onContentOpened(obj);
      }

      public final void bindReaction(final AlertData obj) {
         this.bind(obj);
         final String creatorUsername = obj.getCreatorUsername();
         // Unlike in bind, the name is not removed from the HTML here.
         final String value = String.valueOf(Html.fromHtml(obj.getNotificationHtml()));
         final String upperCase = obj.getReactionType().toUpperCase();
         final SpannableString text = new SpannableString(creatorUsername + ' ' + value + ' ' + upperCase);
         text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3F3F")), 0, obj.getCreatorUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         // The orange span counts back from the end by the reaction type's length. With name bo,
         // text reacted and type like, the text is bo reacted LIKE, which is 15 chars long, so
         // LIKE at 11 to 15 is colored.
         text.setSpan(new ForegroundColorSpan(Color.parseColor("#F89D15")), text.length() - obj.getReactionType().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         ((TextView)this.itemView.findViewById(R.id.tvContent)).setText(text);
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }

      protected ReactionAlertViewHolder() {
         super(null);
      }
   }

   public static final class ExupAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public ExupAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }

      private static final void handleClick(final ExupAlertViewHolder exupAlertViewHolder, final AlertData obj) {
         // Exup and tl_group_comment rows open through onContentOpened.
         exupAlertViewHolder.listener.onContentOpened(obj);
      }

      public final void bindExup(final AlertData obj) {
         this.bind(obj);
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }
   }

   public static final class TrophyAlertViewHolder extends BaseAlertViewHolder
   {
      private AlertActionListener listener;

      public TrophyAlertViewHolder(final View view, final AlertActionListener listener) {
         super(view);
         this.listener = listener;
      }

      private static final void handleClick(final TrophyAlertViewHolder trophyAlertViewHolder, final AlertData obj) {
         // Trophy rows also open through onContentOpened.
         trophyAlertViewHolder.listener.onContentOpened(obj);
      }

      public final void bindTrophy(final AlertData obj) {
         this.bind(obj);
         itemView.setOnClickListener(view -> handleClick(this, obj));
      }
   }
}
