/*
 * Lets the user edit the body of either an inbox message or a timeline comment, then returns the
 * server's updated copy to the screen that started it. onCreate picks the mode from whichever
 * extra the start intent carries, fills the text field and records the position. updateMessage
 * sends the trimmed text through EditMessagePresenter. The presenter answers through the
 * EditMessageView callbacks here: they toggle the loading frame, show toasts, or put the response
 * and the same position into the result intent and finish with RESULT_OK.
 */
package com.elrivia.diagnostic.ui.alert.inbox.editmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.KeyboardUtils;

public class EditMessageActivity extends BaseDownloadActivity implements EditMessageView {

    /**
     * Created along with the activity and attached in onCreate; it calls the view methods below on
     * the main thread.
     */
    private EditMessagePresenter presenter = new EditMessagePresenter();

    /**
     * Filled only in comment mode, while messageItem is filled only in message mode; updateMessage
     * reads the one that matches editMode.
     */
    private Commends.PostsBean commentPost;
    private InboxDetailResponse.ItemsBean messageItem;

    @BindView(R.id.edContentEditMessage)
    EditText edContentEditMessage;

    @BindView(R.id.frameLoading)
    FrameLayout frameLoading;
    @BindView(R.id.progressBar4)
    ProgressBar progressBar4;
    @BindView(R.id.btnUpdateEditMessage)
    Button btnUpdateEditMessage;

    /**
     * Stays -1 when the intent carries neither extra, and then updateMessage sends nothing.
     */
    int editMode = -1; // 1: message / 0: timeline comment

    /**
     * Index supplied by the caller and echoed back in the result so the caller can update that
     * entry; -1 when the extra is absent.
     */
    private int position = -1;


    /**
     * Falls back to a new, detached View when nothing has focus, so there is always a view to take
     * a window token from.
     */
    void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    @Override
    public void showRetryError() {
        // The null check on the bound button skips the toast when the views are not bound.
        if (btnUpdateEditMessage != null)
            Toast.makeText(this, this.getResources().getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showContent() {
        // Showing the button and hiding the loading frame go together, and showLoading does the
        // reverse, so only one of them is visible at a time.
        if (btnUpdateEditMessage != null) {
            btnUpdateEditMessage.setVisibility(View.VISIBLE);
            frameLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (btnUpdateEditMessage != null) {
            btnUpdateEditMessage.setVisibility(View.GONE);
            frameLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkError() {
        if (btnUpdateEditMessage != null)
            Toast.makeText(this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentUpdated(EditCommentResponse commentResponse) {
        // Only a non-null response closes the screen; otherwise the activity stays as it is.
        if (commentResponse != null) {
            KeyboardUtils.hideKeyboard(this);
            Intent intent = new Intent();
            intent.putExtra("dataPosition", position);
            intent.putExtra("dataTimeline", commentResponse);
            // The keys "dataPosition" and "dataTimeline" are the same
            // ones this screen was started with.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onMessageUpdated(MessageResponse messageResponse) {
        if (messageResponse != null) {
            KeyboardUtils.hideKeyboard(this);
            Intent intent = new Intent();
            // Uses the InboxFragment keys, the same ones onCreate read in message mode, so the
            // caller can find the position and the updated message.
            intent.putExtra(InboxFragment.EXTRA_POSITION, position);
            intent.putExtra(InboxFragment.EXTRA_MESSAGE, messageResponse);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_message);
        // Binding must come before the intent handling below, because that code writes into
        // edContentEditMessage.
        ButterKnife.bind(this, this);

        // Attached before any update can be sent, so getListener() in the presenter returns this
        // activity.
        presenter.attachView(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txt_edit));

        Intent intent = getIntent();
        if (intent != null) {
            // The message extra is checked first, so an intent that carries both extras opens in
            // message mode.
            if (intent.hasExtra(InboxFragment.EXTRA_MESSAGE)) {
                editMode = 1;
                position = intent.getIntExtra(InboxFragment.EXTRA_POSITION, -1);
                messageItem = (InboxDetailResponse.ItemsBean) intent.getSerializableExtra(InboxFragment.EXTRA_MESSAGE);
                if (messageItem != null) {
                    // A null or empty body leaves the field empty; otherwise the trimmed HTML is
                    // rendered to styled text, so "<b>Hi</b>" shows a bold "Hi".
                    edContentEditMessage.setText((messageItem.getMessage_body_html()!= null && !messageItem.getMessage_body_html().isEmpty()) ? Html.fromHtml(messageItem.getMessage_body_html().trim()) : "");
                    edContentEditMessage.requestFocus();
                    // The cursor goes to the length of the trimmed text, so any trailing
                    // whitespace left by the HTML rendering is skipped and the cursor sits after
                    // the last visible character.
                    edContentEditMessage.setSelection(edContentEditMessage.getText().toString().trim().length());
                    KeyboardUtils.showKeyboard(this);
                }
            } else if (intent.hasExtra("dataTimeline")) {
                editMode = 0;
                position = intent.getIntExtra("dataPosition", -1);
                // Comment mode reads a Parcelable extra, whereas message mode reads a
                // Serializable.
                commentPost = (Commends.PostsBean) intent.getParcelableExtra("dataTimeline");
                if (commentPost != null) {
                    edContentEditMessage.setText((commentPost.getPostBody() != null && !commentPost.getPostBody().isEmpty()) ? Html.fromHtml(commentPost.getPostBody().trim()) : "");
                    edContentEditMessage.requestFocus();
                    edContentEditMessage.setSelection(edContentEditMessage.getText().toString().trim().length());
                    KeyboardUtils.showKeyboard(this);
                }
            }
        }
    }


    /**
     * Sends the edited text for the current mode; input that is blank after trimming only shows a
     * toast and sends nothing.
     */
    public void updateMessage(View view) {
        String content = edContentEditMessage.getText().toString().trim();
        if (content == null || content.isEmpty()) {
            Toast.makeText(this, this.getResources().getString(R.string.txt_pl_insert), Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(this);
        // An editMode of -1 matches neither branch, so no request is made.
        if (editMode == 1) {

            presenter.updateMessage(messageItem.getMessage_id(), content);
        } else if (editMode == 0) {

            // Comment mode sends the post's profile post ID, while message mode sends the message
            // ID.
            presenter.updateComment(commentPost.getProfilePostID(), content);
        }
    }
}
