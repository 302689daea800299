/*
 * Shows a thread's posts in a list and lets the user reply with text and image attachments, edit a
 * post in EditPostActivity, report, delete and like posts. onCreate reads the ids from the intent,
 * wires the adapter's action listener and the composer, then asks PostDetailPresenter for the
 * page. The presenter answers through the DetailPostView callbacks, which dismiss the current
 * loadingDialog and update the adapter. Most actions first create and show a fresh loadingDialog,
 * so the callbacks always dismiss the latest one. Chosen images live only as rows in
 * ctnFileAttach, each row's remove button tagged with its file path, and sending reads the paths
 * back from those tags.
 */
package com.elrivia.diagnostic.ui.detailpost

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrivia.diagnostic.App
import com.elrivia.diagnostic.R
import com.elrivia.diagnostic.bindView
import com.elrivia.diagnostic.data.model.Commends.PostsBean
import com.elrivia.diagnostic.network.base.remote.response.BaseException
import com.elrivia.diagnostic.network.response.DetailListPostResponse
import com.elrivia.diagnostic.network.response.DetailPostResponse
import com.elrivia.diagnostic.ui.alert.AlertViewModel
import com.elrivia.diagnostic.ui.base.LoadingDialogFragment
import com.elrivia.diagnostic.ui.detail.DetailPostView
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter
import com.elrivia.diagnostic.ui.detail.presenter.PostDetailPresenter
import com.elrivia.diagnostic.ui.login.LoginDialogFragment
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity
import com.elrivia.diagnostic.utils.FileUtils
import com.elrivia.diagnostic.utils.KeyboardUtils
import com.elrivia.diagnostic.widget.dialog.DialogHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

class DetailPostActivity : BaseDownloadActivity(), DetailPostView {

  /**
   * Request code for the image chooser; only this code adds an attachment row, while 3 is reserved
   * for the EditPostActivity result.
   */
  private val pickImageRequestCode: Int = 4

  /**
   * Acts only on RESULT_OK: code 3 carries an edited post back from EditPostActivity, and any
   * other code goes through the image-attachment path.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == RESULT_OK) {
      when (requestCode) {
        3 -> {
          try {
            if (data == null) return
            // Shown before the update request and dismissed by whichever presenter callback
            // answers it.
            loadingDialog = LoadingDialogFragment()
            loadingDialog?.show(supportFragmentManager, "LoadingDialog")
            val content = data.getStringExtra(EditPostActivity.EXTRA_CONTENT)
            val contentPost = StringBuilder()
            // Each quote of the post stored by onEditClick is rebuilt ahead of the edited text, so
            // the edit keeps its quotes; userName A, postId 10, userId 7 and message hi give
            // [QUOTE="A, post: 10, member: 7"]hi[/QUOTE] followed by the new content. With no
            // stored post only the content is sent.
            currentPost?.postQuote?.forEach {
              contentPost.append("[QUOTE=")
                  .append('"')
                  .append(it.userName)
                  .append(", ")
                  .append("post: ${it.postId}")
                  .append(", ")
                  .append("member: ${it.userId}")
                  .append('"')
                  .append("]")
                  .append(it.messageComment)
                  .append("[/QUOTE]")
            }
            contentPost.append(content)
            // The id falls back to 0 when the result has no EXTRA_ID.
            presenter.updatePost(
                data.getLongExtra(EditPostActivity.EXTRA_ID, 0), contentPost.toString(), null
            )
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        else -> {
          try {
            val mPath = ""
            selectedFilePath = mPath

            if (data != null && requestCode == pickImageRequestCode) {
              if (mPath.trim { it <= ' ' }.isEmpty()) {
                // The path is resolved in stages: the _data column first, then the MediaStore DATA
                // query, then a FileUtils helper picked by API level; each later stage runs only
                // when the earlier ones gave null or blank.
                val realURI = data.data?.let { getDataColumnPath(this, it) }
                selectedFilePath = realURI
                // getDataColumnPath yields "" when the query throws and null when there is no
                // cursor; both fall through to the next stage.
                if (realURI == null || realURI.trim { it <= ' ' }.isEmpty()) {
                  selectedFilePath = getRealPathFromUri(data.data)
                }
              }
              val currentPath = selectedFilePath
              // getRealPathFromUri returns "" on any failure, so this check also catches its
              // failures.
              if (currentPath == null || currentPath.trim { it <= ' ' }.isEmpty()) {
                selectedFilePath = when {
                  Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB -> {
                    FileUtils.getPathBeforeApi11(this, data.data)
                  }
                  Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> {
                    FileUtils.getPathApi11To18(this, data.data)
                  }
                  else -> {
                    FileUtils.getPathApi19(this, data.data)
                  }
                }
              }

              val filePath = selectedFilePath
              // When no stage finds a path, no row is added and the user gets no message.
              if (filePath != null && filePath.isNotEmpty()) {
                val photoList = LayoutInflater.from(this)
                    .inflate(R.layout.item_photo_attach_post, null)
                val ivAttachPhoto = photoList.findViewById<SimpleDraweeView>(R.id.ivAttachPhoto)
                val btnRemove = photoList.findViewById<View>(R.id.btnRemoveAttach)
                ivAttachPhoto.setImageURI(Uri.fromFile(File(filePath)))
                // The tag carries the file path: sending collects it as an attachment, and
                // removeAttachment compares it to find the row to drop.
                btnRemove.tag = filePath
                btnRemove.setOnClickListener {
                  removeAttachment(this@DetailPostActivity, it)
                }
                ctnFileAttach.addView(photoList)
                // showDetail hides the container again and clears its rows after a successful
                // send.
                ctnFileAttach.visibility = View.VISIBLE
              }
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
    }
  }

  /**
   * Reads the MediaStore DATA column from the first row for the uri. A null uri, a null cursor, a
   * missing column or an empty cursor each throw inside the try, so the method returns "" rather
   * than failing.
   */
  fun getRealPathFromUri(uri: Uri?): String {
    var result = ""
    try {
      val projection = arrayOf(MediaStore.Images.Media.DATA)
      val cursor = contentResolver.query(uri!!, projection, null, null, null)!!
      try {
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        result = cursor.getString(column_index)
      } finally {
        // The cursor is closed even when reading the row throws.
        cursor.close()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return result
  }

  /**
   * Assigned in onCreate before any listener or presenter callback can use it.
   */
  lateinit var presenter: PostDetailPresenter
  lateinit var adapter: CommendAdapter

  /**
   * Replaced each time a request starts; callbacks dismiss whichever instance is current, and an
   * earlier one is not dismissed when it is replaced.
   */
  var loadingDialog: LoadingDialogFragment? = null
  /**
   * Set by onEditClick and read when the edit result with request code 3 returns, to restore the
   * post's quotes.
   */
  private var currentPost: PostsBean? = null
  /**
   * Both ids come from the intent and default to 0 when absent.
   */
  private var postId: Int = 0
  private var threadId: Int = 0
  private var selectedFilePath: String? = null

  private val edtComment: EditText by bindView(R.id.edtComment)
  private val rvListComment: RecyclerView by bindView(R.id.rvListComment)
  private val btnSendComment: View by bindView(R.id.btnSendComment)
  private val btnFIleAttach: View by bindView(R.id.btnFIleAttach)
  private val ctnFileAttach: LinearLayout by bindView(R.id.ctnFileAttach)
  private val lbNotFound: View by bindView(R.id.lbNotFound)
  private val clComment: View by bindView(R.id.clComment)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_detail_post)
    presenter = PostDetailPresenter()
    presenter.attachView(this)

    val actionBar = supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)

    postId = intent.getIntExtra("post_id", 0)

    threadId = intent.getIntExtra("thread_id", 0)
    val threadName: String? = intent.getStringExtra("thread_name")

    // A missing or non-positive post_id shows the not-found label and hides the composer, but the
    // page request below is still made with that id.
    if (postId <= 0) {
      lbNotFound.visibility = View.VISIBLE
      clComment.visibility = View.GONE
    } else {
      lbNotFound.visibility = View.GONE
      clComment.visibility = View.VISIBLE
    }

    // The action bar shows the thread name when given, otherwise the all-posts string.
    if (threadName != null) {
      actionBar?.title = threadName
    } else {
      actionBar?.title = getString(R.string.all_post)
    }

    rvListComment.layoutManager = LinearLayoutManager(this)


    // Local helpers used by the adapter listener; each shows a loading dialog, then sends the
    // reason typed into the dialog for the chosen post.
    fun confirmDelete(activity: DetailPostActivity, item: PostsBean, dialog: MaterialDialog, text: CharSequence) {
      activity.loadingDialog = LoadingDialogFragment()
      activity.loadingDialog?.show(activity.supportFragmentManager, "LoadingDialog")
      activity.presenter.updatePostStatus(item.postId, text.toString())
    }
    fun confirmReport(activity: DetailPostActivity, item: PostsBean, dialog: MaterialDialog, text: CharSequence) {
      activity.loadingDialog = LoadingDialogFragment()
      activity.loadingDialog?.show(activity.supportFragmentManager, "LoadingDialog")
      activity.presenter.sendMessage(item.postId.toString(), text.toString())
    }
    adapter = CommendAdapter(this, object : CommendAdapter.CommentActionListener {

      // Only focuses the comment box and opens the keyboard; the reply is then sent through the
      // normal send button.
      override fun onReplyClick(comment: PostsBean) {
        KeyboardUtils.showKeyboard(this@DetailPostActivity)
        getCommentInput(this@DetailPostActivity).requestFocus()
      }

      override fun onEditClick(item: PostsBean) {
        // Clears the tag that would make the send button edit a post, because editing here goes
        // through EditPostActivity.
        if (getCommentInput(this@DetailPostActivity).tag != null) {
          getCommentInput(this@DetailPostActivity).tag = null
        }
        setCurrentPost(this@DetailPostActivity, item)

        // Request code 3 routes the result to the quote-rebuilding branch of onActivityResult.
        EditPostActivity.start(
            this@DetailPostActivity, item.postId.toLong(), item.postReply, 3
        )
      }

      override fun onReportClick(item: PostsBean) {
        MaterialDialog.Builder(this@DetailPostActivity).apply {
          title(getString(R.string.report_post))
          inputType(1)
          backgroundColorRes(R.color.bg_item)
          titleColorRes(R.color.whiteCl)
          contentColorRes(R.color.whiteCl)
          // The false flag makes MaterialDialogs reject an empty reason for a report; the delete
          // dialog below uses the overload without it.
          input(getString(R.string.reason_for_report), "", false) { dialog, text ->
            confirmReport(this@DetailPostActivity, item, dialog, text)
          }
        }.show().inputEditText!!.run {
          setHintTextColor(ContextCompat.getColor(this@DetailPostActivity, R.color.text_grey))
          setTextColor(ContextCompat.getColor(this@DetailPostActivity, R.color.whiteCl))
        }
      }

      override fun onLikeClick(item: PostsBean) {
        val accessToken = App.getToken()
        // Without a token the login dialog opens and the like state is left unchanged.
        if (accessToken.isEmpty()) {
          promptLogin()
          return
        }
        toggleLike(item)
        // The list is refreshed from the local change right away, without waiting for a server
        // reply.
        adapter.notifyLikeChanged(item)
      }

      override fun onReplyLikeClick(postsBean: PostsBean.ReplyTreeBean, position: Int) {
        // The reply is copied into a PostsBean through a Gson round trip so toggleLike can be
        // reused; because the copy is a separate object, its like count and flag are written back
        // to the reply afterwards.
        val json = Gson().toJson(postsBean)
        val post: PostsBean = Gson().fromJson(json, PostsBean::class.java)
        toggleLike(post)
        postsBean.postLikeCount = post.postLikeCount
        postsBean.isPostIsLiked = post.isPostIsLiked
        adapter.notifyReplyLikeChanged(postsBean, position)
      }

      fun toggleLike(item: PostsBean) {
        // Without like permission a toast is shown and nothing changes.
        if (!item.permissions.isLike()) {
          Toast.makeText(
              this@DetailPostActivity, getString(R.string.permission_do_not_like),
              Toast.LENGTH_SHORT
          ).show()
          return
        }

        val likeCount = try {
          item.postLikeCount
        } catch (e: NumberFormatException) {
          e.printStackTrace()
          0
        }

        try {
          // The state is flipped locally before the request; a post with 5 likes that is not yet
          // liked becomes liked with 6, and unliking with a count of 0 leaves it at 0, so the
          // count never goes negative.
          if (!item.isPostIsLiked) {
            item.isPostIsLiked = true
            item.postLikeCount = likeCount + 1
            presenter.removePost(item.postId.toString())
          } else {
            item.isPostIsLiked = false
            if (likeCount > 0) item.postLikeCount = likeCount - 1
            presenter.deleteReply(item.postId.toString())
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      override fun onDeleteClick(item: PostsBean) {
        // Only posts whose permissions allow deletion open the reason dialog; others get a toast.
        if (item.permissions.isDelete()) {
          MaterialDialog.Builder(this@DetailPostActivity).apply {
            title(getString(R.string.delete_post))
            inputType(1)
            backgroundColorRes(R.color.bg_item)
            titleColorRes(R.color.whiteCl)
            contentColorRes(R.color.whiteCl)
            input(getString(R.string.reason_for_deletion), "") { dialog, text ->
              confirmDelete(this@DetailPostActivity, item, dialog, text)
            }
          }.show().inputEditText!!.run {
            setHintTextColor(ContextCompat.getColor(this@DetailPostActivity, R.color.text_grey))
            setTextColor(ContextCompat.getColor(this@DetailPostActivity, R.color.whiteCl))
          }
        } else {
          Toast.makeText(
              this@DetailPostActivity, getString(R.string.not_permission_delete),
              Toast.LENGTH_SHORT
          ).show()
        }
      }
    })
    edtComment.addTextChangedListener(object : TextWatcher {

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      // The send button is shown only while the box has text; it starts hidden.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
          getSendButton(this@DetailPostActivity).visibility = View.VISIBLE
        } else {
          getSendButton(this@DetailPostActivity).visibility = View.GONE
        }
      }

      override fun afterTextChanged(s: Editable?) {
      }
    })
    btnSendComment.visibility = View.GONE
    rvListComment.adapter = adapter
    btnSendComment.setOnClickListener {
      // The loading dialog is shown before the branch, so every send path relies on a presenter
      // callback to dismiss it.
      loadingDialog = LoadingDialogFragment()
      loadingDialog?.show(supportFragmentManager, "LoadingDialog")
      val content = edtComment.text.toString()
      // A null tag means a new reply; a PostsBean tag makes the send an edit of that post's
      // content.
      if (edtComment.tag == null) {
        if (ctnFileAttach.childCount > 0) {
          val files = mutableListOf<String>()
          val size = ctnFileAttach.childCount
          // Paths are read in row order from each row's remove-button tag, so they match the
          // attachments on screen.
          for (i in 0 until size) {
            files.add(
                ctnFileAttach.getChildAt(i).findViewById<View>(R.id.btnRemoveAttach).tag as String
            )
          }
          presenter.submitReply(
              this@DetailPostActivity, threadId.toString(), content, postId.toString(), files
          )
        } else {
          presenter.loadPostDetail(threadId.toString(), content, postId.toString())
        }
      } else {
        val item = edtComment.tag as PostsBean
        presenter.editPost(item.postId.toLong(), content)
      }
    }

    // Opens a chooser for any image via ACTION_GET_CONTENT; the pick returns through
    // onActivityResult with the given request code.
    fun openImagePickers(requestCode: Int) {
      try {
        val photoPickerIntent = Intent()
        photoPickerIntent.type = "image/*"
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(
                photoPickerIntent, "Select Picture"
            ), requestCode
        )
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    fun onAttachButtonClick(activity: DetailPostActivity, view: View) {
      openImagePickers(activity.pickImageRequestCode)
    }
    // Requests the page for the post and thread; a loaded page with null items leaves the list as
    // it is.
    presenter.loadPostsPage(postId, threadId, object : AlertViewModel.PostDetailCallback {
      override fun onDone() {
        DialogHelper.showNetworkError(this@DetailPostActivity)
      }

      override fun onPostLoaded(post: DetailListPostResponse) {
        if (post.items != null) {
          adapter.setComments(post.items!!)
        }
      }
    })
    btnFIleAttach.setOnClickListener { onAttachButtonClick(this@DetailPostActivity, it) }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home finishes the screen, and the item is still passed on to the superclass.
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun showLoading() {
    loadingDialog?.dismiss()
    DialogHelper.showNetworkError(this)
  }

  override fun hideLoading() {
    loadingDialog?.dismiss()
    Toast.makeText(this, "Report Success", Toast.LENGTH_SHORT).show()
  }

  override fun showMessage(message: String?) {
    loadingDialog?.dismiss()
    adapter.removeComment(message)
  }

  fun promptLogin() {
    // The login dialog's callback does nothing, so a successful login does not repeat the like.
    LoginDialogFragment.showLoginDialog(this) { doNothing() }
  }

  private fun doNothing() {}

  /**
   * Adds the returned post to the list and empties the comment box.
   */
  override fun showPostUpdated(item: PostsBean?) {
    loadingDialog?.dismiss()
    adapter.addComment(item)
    getCommentInput(this).setText("")
  }

  /**
   * Resets the composer first (edit tag, text, attachment rows and their container), so it is
   * clear even if adding the new post to the adapter throws.
   */
  override fun showDetail(response: DetailPostResponse) {
    try {
      loadingDialog?.dismiss()
      getCommentInput(this).tag = null
      getCommentInput(this).setText("")
      ctnFileAttach.removeAllViews()
      ctnFileAttach.visibility = View.GONE
      try {
        adapter.addComment(response.post)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Server errors show the server's message, any other type shows the generic network error, and a
   * null exception shows nothing.
   */
  override fun showLoadError(e: BaseException?) {
    if (e != null) {
      try {
        when (e.errorType) {
          BaseException.Type.SERVER -> {
            DialogHelper.showErrorMessage(this, e.message)
          }
          else -> {
            DialogHelper.showNetworkError(this)
          }
        }
      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    }
  }

  /**
   * Replaces the matching comment in the list, then closes the loading dialog.
   */
  override fun showPost(item: PostsBean?) {
    adapter.updateComment(item)
    loadingDialog?.dismiss()
  }

  private fun getSendButton(activity: DetailPostActivity) = activity.getSendCommentButton()

  private fun getSendCommentButton() = btnSendComment
  private fun getAttachContainer() = ctnFileAttach
  private fun getCommentInput(activity: DetailPostActivity) = activity.getCommentEditText()

  private fun getCommentEditText() = edtComment

  private fun setCurrentPost(activity: DetailPostActivity, post: PostsBean) {
    activity.currentPost = post
  }

  /**
   * Queries the _data column and returns the first row's value; the method returns "" when the
   * query or read throws, including for an empty cursor or a missing column, and null when the
   * resolver returns no cursor.
   */
  private fun getDataColumnPath(context: Context, uri: Uri): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
      cursor = context.contentResolver.query(uri, projection, null, null, null)
      if (cursor != null) {
        val column_index = cursor.getColumnIndexOrThrow(column)
        cursor.moveToFirst()
        return cursor.getString(column_index)
      }
    } catch (ex: Exception) {
      return ""
    } finally {
      // The cursor is closed on every path, including the early return.
      cursor?.close()
    }
    return null
  }

  /**
   * Removes only the first row whose remove-button tag matches the clicked button's tag as a
   * string, so the same image attached twice is removed one row per click.
   */
  private fun removeAttachment(activity: DetailPostActivity, view: View) {
    try {
      val ctnFileAttach = activity.getAttachContainer()
      val size = ctnFileAttach.childCount
      for (i in 0 until size) {
        val v =
            ctnFileAttach.getChildAt(i).findViewById<View>(R.id.btnRemoveAttach)
        if (v.tag.toString() == view.tag.toString()) {
          ctnFileAttach.removeViewAt(i)
          return
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
