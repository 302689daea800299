/*
 * Shows another user's profile. It reads a "user_id" extra from the hosting activity's intent,
 * asks ProfilePresenter to load that user, and fills the bound views when the presenter reports
 * back through the ProfileView callbacks. Follow, ignore, report and send-message actions first
 * require a non-empty token, and otherwise open the login dialog. Follow and ignore flip the local
 * DataUser flag and relabel the button before calling the presenter. Views are bound in
 * onViewCreated and unbound in onDestroyView, which also clears the presenter's listener.
 */
package com.elrivia.diagnostic.ui.profile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DataUser;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.UserResponse;
import com.elrivia.diagnostic.network.response.NewConversationResponse;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.alert.inbox.newconversation.NewConversationDialog;
import com.elrivia.diagnostic.ui.alert.inbox.newconversation.NewConversationView;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.CountFormatter;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class InfoProfileFragment extends Fragment implements ProfileView {

    @BindView(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.tvJoined)
    TextView tvJoined;

    @BindView(R.id.tvLastSeen)
    TextView tvLastSeen;

    @BindView(R.id.tvCountMsg)
    TextView tvCountMsg;

    @BindView(R.id.tvCountReaction)
    TextView tvCountReaction;

    @BindView(R.id.btnFollow)
    TextView btnFollow;

    @BindView(R.id.btnIgnore)
    TextView btnIgnore;

    @BindView(R.id.btnReport)
    TextView btnReport;

    @BindView(R.id.tvUserStatus)
    TextView tvUserStatus;

    @BindView(R.id.flLoading)
    View flLoading;

    @BindView(R.id.imageView3)
    ImageView ivVip;

    @BindView(R.id.btnSendMsg)
    TextView btnSendMsg;

    @BindView(R.id.imageView15)
    View imageView15;

    /**
     * Created in onCreate, before any view exists, so it is ready when onViewCreated calls
     * loadUser.
     */
    private ProfilePresenter presenter;
    private String userId;
    /**
     * Set only by showUser. The click handlers that read it are attached in that same method, so
     * it is non-null whenever they run.
     */
    private DataUser user;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder comes from onViewCreated, so the view fields are null from here until the
        // next bind.
        unbinder.unbind();
        presenter.clearListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // getStringExtra gives null when the extra is absent. No load then starts and the loading
        // overlay stays in its layout state.
        userId = getActivity().getIntent().getStringExtra("user_id");

        if (userId != null) {
            flLoading.setVisibility(View.VISIBLE);
            presenter.loadUser(userId);
        }
        // No messaging on one's own profile
        DetailUser userProfile = App.getCurrentUser();
        // The short-circuit skips parseInt when either value is null. With "42" as the extra and a
        // current user whose id is 42, the send-message button and imageView15 are removed.
        if (userProfile != null && userId != null && userProfile.getUser_id() == Integer.parseInt(userId)) {
            btnSendMsg.setVisibility(View.GONE);
            imageView15.setVisibility(View.GONE);
        }
    }

    /**
     * With no current user the method returns early, so the label keeps whatever text it already
     * has.
     */
    void updateFollowButton(DataUser userData) {
        if (App.getCurrentUser() == null) return;
        if (userData.isFollowed()) {
            btnFollow.setText(getString(R.string.view_profile_unfollow));
        } else {
            btnFollow.setText(getString(R.string.view_profile_follow));
        }
    }


    void updateIgnoreButton(DataUser userData) {
        if (App.getCurrentUser() == null) return;
        if (userData.isIgnored()) {
            btnIgnore.setText(getString(R.string.view_profile_unignore));
        } else {
            btnIgnore.setText(getString(R.string.view_profile_ignore));
        }
    }

    @Override
    public void showUser(UserResponse userResponse) {
        try {
            flLoading.setVisibility(View.GONE);
            // Stored for the click handlers, which toggle and send this object's follow and ignore
            // flags.
            user = userResponse.getUser();

            tvTitle.setText(user.getUserName());

            // Location suffix taken from the first "location" custom field
            String arr = "";
            try {
                Iterator<DataUser.FieldsBean> it = user.getFields().iterator();
                while (it.hasNext()) {
                    DataUser.FieldsBean f = it.next();
                    if (f.getId().equalsIgnoreCase("location")) {
                        if (f.getValue() != null && f.getValue().trim().length() > 0) {
                            arr = " - From " + f.getValue();
                        }
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (arr.trim().length() > 0) {
                tvLocation.setText(user.getUserTitle() + arr.toString());
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            // The model holds seconds, so they are converted to milliseconds before formatting,
            // for example 1000 becomes 1000000.
            tvJoined.setText(TimeFormatter.format(TimeUnit.SECONDS.toMillis(user.getUserJoined())));
            tvLastSeen.setText(TimeFormatter.format(TimeUnit.SECONDS.toMillis(user.getUserLastSeenDate())));

            tvCountMsg.setText(CountFormatter.format(user.getMsgCount()));
            tvCountReaction.setText(CountFormatter.format(user.getLikeCount()));

            // Rank label, color and badge; later roles override earlier ones
            StringBuilder tmp = new StringBuilder();
            String color = "#ffffff";
            int id_ic = R.drawable.ic_profile_vip;
            boolean isVip = false;
            if (user.isVip()) {
                tmp.append("").append("#VIP-Rank");
                tvTitle.setTextColor(Color.parseColor("#E8BF2B"));
                color = "#E8BF2B";
                isVip = true;
            }
            if (user.isStaff()) {
                tmp.append(" ").append("#MOD");
                isVip = true;
                id_ic = R.drawable.ic_profile_mod;
                color = "#5AB2FF";
            }
            if (user.isAdmin()) {
                tmp.append(" ").append("#Admin");
                isVip = true;
                color = "#E74C3C";
                id_ic = R.drawable.ic_profile_ad;
            }

            if (user.isBanned()) {
                tmp.replace(0, tmp.length(), "Banned");
                color = "#FF850A";
                isVip = false;
            }
            // With no role and no ban, the text is "Member", while color stays white, so the title
            // and avatar border are white.
            if (tmp.toString().trim().length() > 0) {
                tvUserStatus.setText(tmp.toString().trim());
                tvUserStatus.setTextColor(Color.parseColor(color));
            } else {
                tvUserStatus.setText("Member");
                tvUserStatus.setTextColor(Color.parseColor("#FF9800"));
            }

            GenericDraweeHierarchy hierarchy = ivAvatar.getHierarchy();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            // The final rank colour both rings the circular avatar with a 4.0 border and colours
            // the title, overriding the gold set for VIP.
            roundingParams.setBorder(Color.parseColor(color), 4.0F);
            tvTitle.setTextColor(Color.parseColor(color));

            if (isVip) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(id_ic);
            } else {
                ivVip.setVisibility(View.GONE);
            }
            hierarchy.setRoundingParams(roundingParams);
            ivAvatar.setHierarchy(hierarchy);

            try {
                // The outer check only guards the URI call. If the links object is null, the
                // exception is caught here, so the avatar stays empty and the rest of the screen
                // still fills in.
                String url = user.getLinks().getAvatar();


                if (user.getLinks() != null && url != null) {
                    ivAvatar.setImageURI(Uri.parse(url));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A missing login (empty token) leads to the login prompt instead of the
            // new-conversation dialog.
            btnSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.getToken().length() == 0) {
                        showLoginPrompt();
                        return;
                    }
                    startConversation();
                }
            });

            // The labels only change when a user is logged in. The listeners are wired only after
            // a successful load, so a click before then does nothing.
            updateFollowButton(user);
            updateIgnoreButton(user);
            ClickUtils.setClickListener(view -> {
                onFollowClicked(view);
            }, btnFollow);
            ClickUtils.setClickListener(view -> {
                onIgnoreClicked(view);
            }, btnIgnore);

            ClickUtils.setClickListener(view -> {
                onReportClicked(view);
            }, btnReport);
            flLoading.setVisibility(View.GONE);

            // No follow/ignore/report on one's own profile
            DetailUser userProfile = App.getCurrentUser();
            // INVISIBLE keeps the buttons' layout space, unlike the GONE used for send-message in
            // onViewCreated.
            if (userProfile != null && userProfile.getUser_id() == Integer.parseInt(userId)) {
                btnReport.setVisibility(View.INVISIBLE);
                btnFollow.setVisibility(View.INVISIBLE);
                btnIgnore.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The update is optimistic. With followed false, the flag becomes true, the label becomes
     * "unfollow", and followUser is sent true. When the follow permission is false, only a toast
     * is shown and nothing changes.
     */
    private void onFollowClicked(View view) {
        if (App.getToken().length() == 0) {
            showLoginPrompt();
            return;
        }
        if (user.getPermissions().isFollow()) {
            user.setFollowed(!user.isFollowed());
            updateFollowButton(user);
            presenter.followUser(userId, user.isFollowed());
        } else {
            Toast.makeText(getContext(), "Staff members may not be follow.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This mirrors the follow toggle, but the new ignored flag goes through
     * presenter.unfollowUser, and the result comes back in onUnfollowSuccess.
     */
    private void onIgnoreClicked(View view) {
        if (App.getToken().length() == 0) {
            showLoginPrompt();
            return;
        }
        if (user.getPermissions().isIgnore()) {
            user.setIgnored(!user.isIgnored());
            updateIgnoreButton(user);
            presenter.unfollowUser(userId, user.isIgnored());
        } else {
            Toast.makeText(getContext(), "Staff members may not be ignored.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onReportClicked(View view) {
        if (App.getToken().length() == 0) {
            showLoginPrompt();
            return;
        }
        // The false argument to input disallows an empty reason. The callback sends the typed
        // reason with the profile's userId through presenter.sendMessage, and the result arrives
        // in onMessageSent.
        MaterialDialog.Builder mMaterialDialog = new MaterialDialog.Builder(getContext())
                .title(getString(R.string.report_post))
                .inputType(1)
                .backgroundColorRes(R.color.bg_item)
                .titleColorRes(R.color.whiteCl)
                .widgetColorRes(R.color.whiteCl)
                .input(getString(R.string.reason_for_report), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        presenter.sendMessage(userId, input.toString());
                    }
                });
        // The input field is taken from the dialog that show returns, and it is recoloured only
        // after the dialog is shown.
        EditText editText = mMaterialDialog.show().getInputEditText();
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.whiteCl));
    }

    /**
     * The dialog is given the profile's user name. Once a conversation is created,
     * InboxDetailActivity opens with the conversation id and creator name, and a failure shows a
     * retry toast.
     */
    void startConversation() {
        new NewConversationDialog(user.getUserName(), getContext(), new NewConversationView() {
            @Override
            public void onConversationCreated(NewConversationResponse response) {
                Intent intent = new Intent(getContext(), InboxDetailActivity.class);
                intent.putExtra(InboxFragment.EXTRA_ID, response.getConversation().getConversation_id());
                intent.putExtra(InboxFragment.EXTRA_CREATOR, response.getConversation().getCreator_username());
                startActivity(intent);
            }

            @Override
            public void onCreateError() {
                Toast.makeText(getContext(), getResources().getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isFollow is the state just sent, so the toast confirms the new state, not the old one.
     */
    @Override
    public void onFollowSuccess(boolean isFollow) {
        if (isFollow) {
            Toast.makeText(getContext(), "Followed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "unFollowed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnfollowSuccess(boolean isIgnore) {
        if (isIgnore) {
            Toast.makeText(getContext(), "Ignored", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "unIgnored", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The success listener is empty, so after logging in nothing is reloaded or retried, and the
     * user has to tap the action again.
     */
    void showLoginPrompt() {
        LoginDialogFragment.showLoginDialog(this, new LoginDialogFragment.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
            }
        });
    }

    @Override
    public void onMessageSent() {
        Toast.makeText(getContext(), "Report Success", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any error the presenter reports closes the hosting activity after the toast, so a failed
     * profile load leaves no empty screen behind.
     */
    @Override
    public void onError() {
        Toast.makeText(getContext(), R.string.connect_service_fail, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }
}
