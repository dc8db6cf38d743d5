/*
 * Shows one comment thread, loaded by the comment id passed in the intent, under a header naming
 * its article, and lets the user reply to comments and like them. initTitle starts a background
 * NetTask for the thread, and onTaskRunSuccessful / onTaskRunError route each result by its tag:
 * they switch between the wait view, the error view with its retry button, and the container of
 * CommentView rows built by CommentsViewsFactory. Clicking a comment stores its id in
 * mCommentInfoId and opens the edit bar. Send posts that id with the typed text, going through
 * login first when needed. A successful reply is added on the spot to the matching floor. A like
 * click keeps its callback so the result can report success or failure back to the row.
 */
package com.android.cheyooh.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.home.FatherCommontsModel;
import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.interfaces.IUpdateLikeState;
import com.android.cheyooh.listener.EditTextWatcher;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.PublishCommentNewNet;
import com.android.cheyooh.network.engine.home.UserLikeNetEngine;
import com.android.cheyooh.network.engine.user.OriginThreadNetEngine;
import com.android.cheyooh.network.resultdata.home.CommontsResultData;
import com.android.cheyooh.network.resultdata.home.PublishCommentNewResultData;
import com.android.cheyooh.network.resultdata.home.PublishCommentResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.comment.CommentView;
import com.android.cheyooh.view.comment.CommentsViewsFactory;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OriginThreadsActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener, NetTask.NetTaskListener, CommentViewClickListener {
    private TextView mInfoTitle;
    private LinearLayout mContainer;
    private String mTitle;

    private RelativeLayout mOriginInfoLayout;

    /**
     * Task loading the thread; onBackClick cancels it and clears the reference before the activity
     * finishes.
     */
    private NetTask mCommentNetEngine;
    private List<FatherCommontsModel> mCommonts = new ArrayList<FatherCommontsModel>();
    /**
     * addSubComment finds a view by the index of its model in mCommonts, so this list must stay in
     * the same order as mCommonts.
     */
    private LinkedList<CommentView> mCommontsView = new LinkedList<CommentView>();// 储存commentView

    /**
     * The three tags let the shared NetTask callbacks tell a load, a reply and a like apart.
     */
    private static final int TAG_LOAD_COMMENTS = 0;
    private static final int TAG_REPLY = 2;
    private static final int TAG_LIKE = 3;

    // wait layout view start
    private View mWaitView;
    private ProgressBar mWaitPgb;
    private TextView mWaitTv;
    // wait layout view end

    private String mCommentId;// 楼主comment 的id
    /**
     * Passed on unchanged to InformationDetailActivity as "information_id" when the header is
     * clicked.
     */
    private String mInfoId;
    /**
     * Kept as a string and forwarded as the "comments_size" extra; it is not parsed here.
     */
    private String mCommentNum;

    public static final String COMMENT_ID = "comment_id";
    public static final String INFO_TITLE = "info_title";
    public static final String INFO_ID = "info_id";
    private LinearLayout editTextLayout;
    private NetTask mReplyCommentNetTask;
    private CommentEditText mCommontEditText;
    /**
     * Name of the user being answered when a sub-comment is clicked; addSubComment stores it as
     * the be-reply name and then resets it to "".
     */
    private String mReplyName;
    private NetTask mLikeCommentNetTask;
    /**
     * Only the callback from the latest likeClick is held; every TAG_LIKE result or error reports
     * to it.
     */
    private IUpdateLikeState mUpdateLikeState;
    private static final int REQUEST_CODE_LOGIN = 102;
    private TextView mSendTv;
    public static final String REPLY_COMMONTS = "info_child_comment";
    private View mConverLayout;
    private String mUserName;
    /**
     * Id of the comment being replied to; it is the reply target in sendReplyComment and the label
     * of the reply-success analytics event.
     */
    private String mCommentInfoId;
    /**
     * Used only to delay hiding the edit bar and cover in hideEditText.
     */
    private static Handler myHandler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.origin_threads_layout;
    }

    @Override
    protected void getIntentData() {
        mTitle = getIntent().getStringExtra(INFO_TITLE);
        mCommentId = getIntent().getStringExtra(COMMENT_ID);
        mInfoId = getIntent().getStringExtra(INFO_ID);
        mCommentNum = getIntent().getStringExtra("comments_size");
        // Without a thread id there is nothing to load, so the activity closes itself.
        if (TextUtils.isEmpty(mCommentId)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        mInfoTitle = (TextView) findViewById(R.id.comment_tv);
        mContainer = (LinearLayout) findViewById(R.id.layout_container);
        // The article title is filled into the origin_info format string for the header.
        mInfoTitle.setText(getString(R.string.origin_info, mTitle));
        mOriginInfoLayout = (RelativeLayout) findViewById(R.id.layout_origin_info);
        mOriginInfoLayout.setOnClickListener(this);
        // 发布评论
        editTextLayout = (LinearLayout) findViewById(R.id.rl_edit);
        mConverLayout = findViewById(R.id.layout_conver);
        mConverLayout.setOnClickListener(this);
        // Returning false lets the touch carry on to the click listener, which hides the keyboard
        // and bar a second time.
        mConverLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                hideEditText();
                return false;
            }
        });
        mCommontEditText = (CommentEditText) findViewById(R.id.info_detail_comment);
        // When the edit text reports that the input method went away, the edit bar and cover are
        // hidden as well.
        mCommontEditText.setInputMethodHideListener(new CommentEditText.InputMethodHideListener() {

            public void hideInputMethod() {
                hideSoftKeyboard();
                hideEditText();
            }
        });
        mSendTv = (TextView) findViewById(R.id.info_comment_send);
        mSendTv.setOnClickListener(this);
        // when user input word, send button is selected
        mCommontEditText.addTextChangedListener(new EditTextWatcher(this, mCommontEditText, mSendTv));
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.showNavigation(false);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText(R.string.origin_thread);
        // The wait view must be bound before showWait touches it, and the first load starts here
        // rather than in initData.
        initWatiView();
        showWait();
        loadCommontsData();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackClick() {
        if (mCommentNetEngine != null) {
            mCommentNetEngine.cancel();
            mCommentNetEngine = null;
        }
        finish();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_comment_send:
                // Empty text is ignored. A logged-out user is sent to login, and onActivityResult
                // sends the text still left in the box once login returns RESULT_OK.
                if (mCommontEditText.getText().length() >= 1) {
                    // check user state
                    if (UserInfo.isLogin(this)) {
                        sendComment();
                    } else {
                        hideSoftKeyboard();
                        hideEditText();
                        gotoLogin();
                    }
                }
                break;
            // Retry button shown by showError; it restarts the same load.
            case R.id.wait_view_layout_button:
                showWait();
                loadCommontsData();
                break;
            case R.id.layout_origin_info:
                // Opens the article detail with "from" set to 2 and the forwarded comment count.
                MobclickAgent.onEvent(this, "z4_2_5_3_4_1");
                Intent intent = new Intent(this, InformationDetailActivity.class);
                intent.putExtra("comments_size", mCommentNum);
                intent.putExtra("from", 2);
                intent.putExtra("information_id", mInfoId);
                startActivity(intent);
                break;
            case R.id.layout_conver:
                hideSoftKeyboard();
                hideEditText();
                break;
        }
    }

    private void initWatiView() {
        mWaitView = findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) mWaitView.findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) mWaitView.findViewById(R.id.wait_view_layout_textview);
    }

    private void showWait() {
        // The progress bar and text are made visible again because showError hides the bar.
        mContainer.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitTv.setText(R.string.loading_wait);
        mWaitView.setOnClickListener(null);
        mWaitPgb.setVisibility(View.VISIBLE);
        mWaitTv.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        mContainer.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }

    private void showError() {
        mContainer.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setText(R.string.load_faild_please_try_again);
        // The retry button's click comes back to onClick under wait_view_layout_button.
        mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.VISIBLE);
        mWaitView.findViewById(R.id.wait_view_layout_button).setOnClickListener(this);
    }

    private void loadCommontsData() {
        BaseNetEngine engine = new OriginThreadNetEngine(mCommentId);
        // The network call runs on a new plain Thread; results come back through this activity's
        // NetTaskListener methods.
        mCommentNetEngine = new NetTask(this, engine, TAG_LOAD_COMMENTS);
        mCommentNetEngine.setListener(this);
        new Thread(mCommentNetEngine).start();
    }

    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        if (tag == TAG_LOAD_COMMENTS) {

            CommontsResultData commontsResultData = (CommontsResultData) engine.getResultData();
            // Error code 0 means success. A successful reply with no comments is still shown as an
            // error, the same as a failed load.
            if (commontsResultData != null && commontsResultData.getErrorCode() == 0) {
                showContent();
                // mCommonts is replaced by the server list, whose order addSubComment relies on.
                mCommonts = commontsResultData.getCommonts();
                if (mCommonts != null && mCommonts.size() >= 1) {
                    addCommontsView(mCommonts);
                } else {
                    showError();
                }
            } else {
                showError();
            }

        } else if (tag == TAG_REPLY) {
            PublishCommentNewResultData publishCommentNewResultData = (PublishCommentNewResultData) engine.getResultData();
            if (publishCommentNewResultData != null && publishCommentNewResultData.getErrorCode() == 0) {
                //新增回复后界面展示处理
                addSubComment(publishCommentNewResultData.getFatherInfoId(), publishCommentNewResultData.getInfoId());
                this.mCommontEditText.setText("");
                Toast.makeText(this, getString(R.string.publish_comment_successful), Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(this, "z4_2_5_3_4_5_1", mCommentInfoId);
            }
        } else if (tag == TAG_LIKE) {
            PublishCommentResultData result = (PublishCommentResultData) engine.getResultData();
            // Any non-zero error code reports the like as failed; 0 reports it as done.
            if (result.getErrorCode() != 0) {
                mUpdateLikeState.updateLikeState(false);
            } else {
                mUpdateLikeState.updateLikeState(true);
            }
        }
    }

    public void onTaskRunError(int tag) {

        if (tag == TAG_LOAD_COMMENTS) {
            showError();
        } else if (tag == TAG_REPLY) {
            Toast.makeText(this, getString(R.string.publish_comment_fail), Toast.LENGTH_SHORT).show();
        } else if (tag == TAG_LIKE) {
            mUpdateLikeState.updateLikeState(false);
        }
    }

    public void onTaskRunCanceled(int tag) {
    }

    private void addCommontsView(List<FatherCommontsModel> commonts) {
        // A null or empty list adds nothing.
        if (commonts == null || commonts.size() == 0) {
            return;
        }
        CommentsViewsFactory commentsViewsFactory = new CommentsViewsFactory(commonts, mContainer, getLayoutInflater(), this, false);
        commentsViewsFactory.addCommomtsView();
        // The new views are appended, so they line up index for index with mCommonts only while
        // the container is built once.
        mCommontsView.addAll(commentsViewsFactory.getCommontsView());
    }

    @Override
    public void onCommentViewClick(String infoId) {
        MobclickAgent.onEvent(this, "z4_2_5_3_4_4");
        replyComment(infoId);
    }

    @Override
    public void onSubCommentClick(String infoId, String replyName, String fatherId) {
        MobclickAgent.onEvent(this, "z4_2_5_3_4_5");
        this.mReplyName = replyName;
        // onCommentViewClick already calls replyComment, so the edit bar is opened twice. The
        // reply_text hint must be set last, or replyComment's generic reply_hint1 would overwrite
        // it.
        onCommentViewClick(infoId);
        replyComment(infoId);
        mCommontEditText.setHint(getString(R.string.reply_text, mReplyName));
    }

    private void replyComment(String infoId) {
        // The bar is shown before focus and the keyboard are requested, so the edit text is
        // visible when it gains focus.
        showEditText();
        showSoftKeyboard();
        mCommontEditText.setHint(getString(R.string.reply_hint1));
        mCommentInfoId = infoId;
    }

    @Override
    public void likeClick(String infoId, int type, IUpdateLikeState updateLikeState) {
        this.mUpdateLikeState = updateLikeState;
        // Type 1 logs one event id and any other type logs the other.
        MobclickAgent.onEvent(this, type == 1 ? "z4_2_5_3_4_2" : "z4_2_5_3_4_3");
        likeComment(infoId, type);
    }

    // show keyboard
    private void showSoftKeyboard() {
        // The edit text is made focusable and focused first, because showSoftInput acts on the
        // view that holds focus.
        mCommontEditText.setFocusable(true);
        mCommontEditText.setFocusableInTouchMode(true);
        mCommontEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mCommontEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mCommontEditText, 0);
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the edit text.
        im.hideSoftInputFromWindow(mCommontEditText.getApplicationWindowToken(), 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login request resumes the pending send; a cancelled
        // login leaves the text in place.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            sendComment();
        }
    }

    private void hideEditText() {
        // Hiding runs 100 ms later. A showEditText call inside that window is undone when the
        // runnable fires.
        myHandler.postDelayed(new Runnable() {

            public void run() {
                editTextLayout.setVisibility(View.GONE);
                mConverLayout.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void showEditText() {
        editTextLayout.setVisibility(View.VISIBLE);
        mConverLayout.setVisibility(View.VISIBLE);
    }

    // 发送回复的评论及评论的回复
    private void sendReplyComment(String reply) {
        // Posts the reply to mCommentInfoId with the fixed type REPLY_COMMONTS.
        PublishCommentNewNet engine = new PublishCommentNewNet(mCommentInfoId, reply, REPLY_COMMONTS);
        mReplyCommentNetTask = new NetTask(this, engine, TAG_REPLY);
        mReplyCommentNetTask.setListener(this);
        new Thread(mReplyCommentNetTask).start();
    }

    private void likeComment(String id, int type) {
        UserLikeNetEngine engine = new UserLikeNetEngine(id, type);
        mLikeCommentNetTask = new NetTask(this, engine, TAG_LIKE);
        mLikeCommentNetTask.setListener(this);
        new Thread(mLikeCommentNetTask).start();
    }

    private void sendComment() {
        // The text is not cleared here; the TAG_REPLY success path clears it after addSubComment
        // has copied it.
        sendReplyComment(mCommontEditText.getEditableText().toString());
        hideSoftKeyboard();
        hideEditText();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // The login screen gets "forward" set to 1, and its result comes back under
        // REQUEST_CODE_LOGIN.
        intent.putExtra("forward", 1);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    private void addSubComment(String fatherInfoId, String commentId) {
        // The current user's nickname is shown as the author of the local sub-comment.
        mUserName = UserInfo.getUserInfo(this).getNickName();
        // Every top-level comment whose id equals fatherInfoId gets the new sub-comment. Because
        // mReplyName is reset after the first match, a later match would get "" as its be-reply
        // name.
        for (int i = 0; i < mCommonts.size(); i++) {
            if (mCommonts.get(i).getCommentId().equals(fatherInfoId)) {
                CommentView view = mCommontsView.get(i);
                SubCommontsModel sub = new SubCommontsModel();
                sub.setContent(mCommontEditText.getEditableText().toString());
                sub.setLike(false);
                // Local placeholder values: the fixed time text "刚刚", not liked, and a like count
                // of "0".
                sub.setTime("刚刚");
                sub.setBeReplyName(mReplyName);
                sub.setLikeNum("0");
                sub.setCommentId(commentId);
                sub.setFatherInfoId(fatherInfoId);
                sub.setName(mUserName);
                sub.setBeReplyName(mReplyName);
                // Appends the sub-comment to that comment's floor and makes the floor visible.
                view.getFloorView().addSubFloorView(sub);
                view.showFloorView();
                mReplyName = "";
            }
        }

    }

    @Override
    public void likeClickNew(String infoId, int type) {

    }

    protected void onResume() {
        super.onResume();
        // Starts and ends the analytics session along with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
