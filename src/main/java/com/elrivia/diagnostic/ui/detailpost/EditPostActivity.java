/*
 * Lets the user edit a post's text and hands it back to the caller as an activity result rather
 * than sending it anywhere. start packs the message id and HTML content into the intent. onCreate
 * renders that HTML into the editor, moves the cursor to the end and opens the keyboard.
 * updateMessage returns the trimmed text with the same id under the same extra keys, then
 * finishes.
 */
package com.elrivia.diagnostic.ui.detailpost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.safedk.android.utils.Logger;

public class EditPostActivity extends BaseDownloadActivity {

    /**
     * The same two keys carry both the input extras and the result extras, so the caller reads its
     * answer back under the keys it used.
     */
    public static String EXTRA_CONTENT = "content_post";
    public static String EXTRA_ID = "id_message";

    @BindView(R.id.edContentEditMessage)
    EditText edContentEditMessage;
    @BindView(R.id.frameLoading)
    FrameLayout frameLoading;
    @BindView(R.id.progressBar4)
    ProgressBar progressBar4;
    private String content;
    /**
     * Defaults to 0 when the extra is absent and is returned unchanged in the result.
     */
    private long id;
    @BindView(R.id.btnUpdateEditMessage)
    Button btnUpdateEditMessage;

    public static void start(Activity activity, long messageID, String edContent, int requestCode) {
        Intent intent = new Intent(activity, EditPostActivity.class);
        intent.putExtra(EXTRA_ID, messageID);
        intent.putExtra(EXTRA_CONTENT, edContent);
        // requestCode is passed through so the caller's onActivityResult can recognise this
        // screen's result.
        startActivityForResultChecked(activity, intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        ButterKnife.bind(this, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txt_edit));

        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra(EXTRA_CONTENT);
            id = intent.getLongExtra(EXTRA_ID, 0L);
            if (content != null) {
                // An empty string skips HTML parsing; otherwise markup such as <b>hi</b> shows as
                // styled text, so the editor holds rendered text, not the original HTML.
                edContentEditMessage.setText(!content.isEmpty() ? Html.fromHtml(content.trim()) : "");
                edContentEditMessage.requestFocus();
                // The cursor goes to the length of the trimmed text; for example a rendered
                // "Hello\n\n" of length 7 trims to length 5, so the cursor lands right after
                // "Hello", before the trailing newlines.
                edContentEditMessage.setSelection(edContentEditMessage.getText().toString().trim().length());
                KeyboardUtils.showKeyboard(this);
            }
        }
    }

    /**
     * When offline or when the trimmed text is empty, a toast is shown and the screen stays open
     * with no result set.
     */
    public void updateMessage(View view) {
        try {
            if (!NetworkChecker.isNetworkAvailable()) {
                Toast.makeText(EditPostActivity.this,
                        getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            String edTitle = edContentEditMessage.getText().toString().trim();
            if (!edTitle.isEmpty()) {
                KeyboardUtils.hideKeyboard(this);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ID, id);
                intent.putExtra(EXTRA_CONTENT, edTitle);
                // The result must be set before finish() so the caller receives RESULT_OK together
                // with this intent.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.txt_pl_insert), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Logs the call and skips a null intent
    public static void startActivityForResultChecked(Activity activity, Intent intent, int requestCode) {
        // Writes a fixed debug log line first, so the entry appears even when a null intent means
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
