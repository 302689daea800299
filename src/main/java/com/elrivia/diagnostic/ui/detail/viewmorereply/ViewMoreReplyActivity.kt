/*
 * Shows one post with its replies, and lets the user send a reply and toggle likes. onCreate reads
 * the post id from the intent and builds the view model. initViews then wires the list adapter,
 * observes the post LiveData and asks the model to load the post. A send goes through
 * onSendClicked to model.postComment, and the reply LiveData feeds onReplySent, which appends the
 * result and scrolls to it. One progress row covers both the first load and each send.
 */
package com.elrivia.diagnostic.ui.detail.viewmorereply

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrivia.diagnostic.R
import com.elrivia.diagnostic.resource.Resource
import com.elrivia.diagnostic.resource.ResourceStatus
import com.elrivia.diagnostic.network.response.ProfilePostResponse
import com.elrivia.diagnostic.network.response.Tree
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity
import com.elrivia.diagnostic.utils.KeyboardUtils

class ViewMoreReplyActivity : BaseDownloadActivity() {
    /**
     * Set in onCreate before initViews, which needs it for the layout manager and for toasts.
     */
    lateinit var context: Context
    /**
     * Public so ReplyLikeCallback can update rows; assigned in initViews, so any use before that
     * throws.
     */
    lateinit var adapter: ProfilePostAdapter
    /**
     * Stays 0 when the intent has no extras; it is the id passed to both loadProfilePost and
     * postComment.
     */
    private var postId: Int = 0

    /**
     * The handlers take the activity as an argument; as companion members they can still reach the
     * private model and postId.
     */
    companion object {
        private fun onPostLoaded(
            activity: ViewMoreReplyActivity,
            resource: Resource<ProfilePostResponse>,
        ) {

            // A SUCCESS with null data hides the progress row but leaves the no-data label as it
            // was; any status other than SUCCESS or ERROR changes nothing.
            if (resource.status == ResourceStatus.SUCCESS) {
                resource.data?.let {
                    activity.findViewById<TextView>(R.id.tvNodataViewMoreReply).visibility =
                        View.GONE
                    activity.adapter.setPostResponse(it)
                }
                activity.findViewById<LinearLayout>(R.id.progresLoadmoreViewMoreReply).visibility =
                    View.GONE
            } else if (resource.status == ResourceStatus.ERROR) {
                activity.findViewById<LinearLayout>(R.id.progresLoadmoreViewMoreReply).visibility =
                    View.GONE
                activity.findViewById<TextView>(R.id.tvNodataViewMoreReply).visibility =
                    View.VISIBLE
            }

        }

        private fun onReplySent(
            activity: ViewMoreReplyActivity,
            resource: Resource<Tree>,
        ) {
            // hideLoading runs before the null check, so the progress row goes away even when data
            // is null.
            if (resource.status == ResourceStatus.SUCCESS) {
                activity.hideLoading()
                resource.data?.let {
                    activity.findViewById<EditText>(R.id.edReplyInbox).setText("")
                    activity.adapter.addReply(it)
                    // Scrolls to the reply just added: with 5 items after addReply, the target is
                    // index 4.
                    activity.findViewById<RecyclerView>(R.id.rcvViewMoreReply)
                        .smoothScrollToPosition(
                            activity.adapter.itemCount - 1
                        )
                }

            } else if (resource.status == ResourceStatus.ERROR) {
                // Failure hides the progress row and shows a retry toast; the typed text stays in
                // the box.
                activity.hideLoading()
                activity.onError()
            }
        }

        private fun onSendClicked(
            activity: ViewMoreReplyActivity,
            view: View,
        ) {
            val edReplyInbox = activity.findViewById<EditText>(R.id.edReplyInbox)
            val value = edReplyInbox.text.toString()
            // The check is on raw length, so whitespace-only text passes it; the watcher in
            // onCreate hides the send button for such text.
            if (value.isNotEmpty()) {
                // Loading is shown before the request so that onReplySent can hide it on either
                // outcome.
                activity.showLoading()
                activity.model.postComment(
                    activity.postId,
                    value
                )
                KeyboardUtils.hideKeyboard(activity)
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.txt_pl_insert),
                    Toast.LENGTH_SHORT
                ).show()

                // Empty input sends no request: the user gets a toast and focus returns to the
                // box.
                activity.findViewById<EditText>(R.id.edReplyInbox).requestFocus()
            }
        }
    }

    /**
     * Created in onCreate before initViews, which observes its LiveData and calls it.
     */
    private lateinit var model: ViewMoreReplyViewModel
    fun initViews() {


        findViewById<RecyclerView>(R.id.rcvViewMoreReply).layoutManager =
            LinearLayoutManager(context)
        adapter = ProfilePostAdapter(object : ViewMoreReplyView {
            override fun setLikeState(
                position: Int,
                postID: Int,
                prevLikeStatus: Boolean,
                permission: Boolean,
            ) {
                // Without permission only a toast appears and no request goes to the model.
                if (permission) {
                    if (prevLikeStatus) {
                        adapter.updateLike(postID - 1, !prevLikeStatus)
                    } else {
                        adapter.updateLike(postID + 1, !prevLikeStatus)
                    }

                    // Each toggle gets a fresh ReplyLikeCallback, whose onLikeChanged updates the
                    // adapter row at the given position.
                    model.toggleLike(
                        position,
                        postID,
                        prevLikeStatus,
                        ReplyLikeCallback(this@ViewMoreReplyActivity)
                    )
                } else {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.permission_do_not_like),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // Despite its name, this only opens the keyboard and focuses the reply box.
            override fun hideProgress() {
                KeyboardUtils.showKeyboard(context)
                findViewById<EditText>(R.id.edReplyInbox).requestFocus()
            }
        })
        findViewById<RecyclerView>(R.id.rcvViewMoreReply).adapter = adapter
        // This must come after the adapter is assigned, because onPostLoaded calls
        // adapter.setPostResponse.
        model.profilePostLiveData.observe(
            this,
            { resource ->
                onPostLoaded(
                    this,
                    resource
                )
            })
        // Uses postId, so onCreate must set it before it calls initViews.
        model.loadProfilePost(postId)
    }

    fun showLoading() {
        findViewById<LinearLayout>(R.id.progresLoadmoreViewMoreReply).visibility = View.VISIBLE
        // Also sets the row's text to the please-wait string; the initial load uses the same row.
        findViewById<TextView>(R.id.textView50).text = resources.getString(R.string.please_wait)
    }

    fun hideLoading() {
        findViewById<LinearLayout>(R.id.progresLoadmoreViewMoreReply).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more_reply)
        context = this
        // Must exist before initViews, which observes its LiveData and calls loadProfilePost.
        model = ViewMoreReplyViewModel()
        val toolbar = findViewById<Toolbar>(R.id.toolbar2)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.comment_reply)
        intent.extras?.let {
            // The "data" extra must hold a non-null Int; any other value makes this cast throw.
            postId = it.get("data") as Int
        }
        initViews()
        // Registered after initViews, so the adapter exists by the time onReplySent uses it.
        model.replyLiveData.observe(
            this,
            { resource -> onReplySent(this, resource) })

        findViewById<ImageView>(R.id.imgSendReplyInbox).setOnClickListener { view ->
            onSendClicked(
                this,
                view
            )
        }

        val editText = findViewById<EditText>(R.id.edReplyInbox)
        editText.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Show the send button only while the reply has non-blank text
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Trimmed length ignores leading and trailing whitespace: "  a " gives 1 and
                    // shows the button, while "   " gives 0 and hides it. A null s fails at the !!
                    // and is caught below.
                    if (s?.let { TextUtils.getTrimmedLength(it) }!! > 0) {
                        findViewById<ImageView>(R.id.imgSendReplyInbox).visibility = View.VISIBLE

                    } else {
                        findViewById<ImageView>(R.id.imgSendReplyInbox).visibility = View.GONE

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model once the activity is being destroyed.
        model.clear()
    }

    fun onError() {
        Toast.makeText(this, resources.getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow acts as a back press.
        onBackPressed()
        return super.onSupportNavigateUp()

    }
}
