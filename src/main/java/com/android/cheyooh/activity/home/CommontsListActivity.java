/*
 * Shows a paged list of comments for one information item and lets the user post a top-level
 * comment, reply to a comment or sub-comment, and like comments. initData uses mContainer and the
 * wait views, so initView must run before it; initData then builds one CommontsNetEngine and
 * requests the page held in mPageIndex. Every request is a NetTask run on a new Thread, and its
 * tag routes the result into onTaskRunSuccessful or onTaskRunError. Loaded models in mCommonts and
 * their views in mCommontsView are kept in the same order so a reply can find its parent's view by
 * position. One shared editor serves both posting and replying, and isSubCommont with
 * mCommentInfoId decides which request a send makes.
 */
package com.android.cheyooh.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.home.FatherCommontsModel;
import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.interfaces.IUpdateLikeState;
import com.android.cheyooh.listener.EditTextWatcher;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.CommontsNetEngine;
import com.android.cheyooh.network.engine.home.PublishCommentNewNet;
import com.android.cheyooh.network.engine.home.UserLikeNetEngine;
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

import java.util.LinkedList;
import java.util.List;

public class CommontsListActivity extends BaseActivity implements NetTask.NetTaskListener, View.OnClickListener,
        TitleBarLayout.TitleBarListener, CommentViewClickListener {
    /**
     * Action names passed to PublishCommentNewNet: the first posts a top-level comment on mInfoId,
     * the second posts a reply to mCommentInfoId.
     */
    public final static String PUBLISH_COMMENTS = "information_pub_comment_new";
    public final static String REPLY_COMMONTS = "info_child_comment";
    /**
     * Tags that mark which request a NetTask callback belongs to; onTaskRunSuccessful and
     * onTaskRunError branch on them.
     */
    private final static int TAG_LOAD_COMMENTS = 0;
    private final static int TAG_PUBLISH_COMMENT = 1;
    private final static int TAG_REPLY = 2;
    private final static int TAG_LIKE = 3;

    /**
     * Request code for UserLoginActivity; onActivityResult resends the pending comment only for
     * this code together with RESULT_OK.
     */
    private final static int REQUEST_CODE_LOGIN = 102;

    /**
     * Static handler shared by every instance; hideEditText posts its delayed hiding through it.
     */
    private static Handler myHandler = new Handler();

    private NetTask mGetCommontsNetWork;

    /**
     * 信息id
     */
    private String mInfoId;

    /**
     * 页码
     */
    private int mPageIndex = 0;

    /**
     * 页数
     */
    private int mPageSize;

    /**
     * 评论缓存信息
     */
    private LinkedList<FatherCommontsModel> mCommonts = new LinkedList<FatherCommontsModel>();

    /**
     * 评论界面
     */
    private LinkedList<CommentView> mCommontsView = new LinkedList<CommentView>();

    private LinearLayout mContainer;

    /**
     * Footer view created once and placed below the comments while more pages remain; clicking it
     * requests the page in mPageIndex.
     */
    private View loadMore;

    /**
     * Set when the footer starts a page request and cleared in both callbacks, so repeated footer
     * clicks send one request at a time.
     */
    private boolean isLoading = false;

    /**
     * Built once in initNetEngine and reused for every page; loadCommontsData sets its page index
     * before each request.
     */
    private CommontsNetEngine mCommontsNetEngine;

    private View mWaitView;
    private ProgressBar mWaitPgb;
    private TextView mWaitTv;

    private ImageView mWaitIcon;

    private CommentEditText mCommontEditText;

    /**
     * Overlay shown while the editor is open; touching or clicking it closes the keyboard and the
     * editor.
     */
    private View mConverLayout;

    private TextView editTextConverTv;

    private LinearLayout editTextLayout;

    private TextView mSendTv;

    private NetTask mPushCommentNetTask;

    private NetTask mReplyCommentNetTask;

    private NetTask mLikeCommentNetTask;

    /**
     * Callback passed by the latest likeClick; the TAG_LIKE result goes to whichever callback is
     * stored when that result arrives.
     */
    private IUpdateLikeState mUpdateLikeState;

    /**
     * Id of the comment being replied to, set by replyComment and used by sendReplyComment.
     */
    private String mCommentInfoId;

    /**
     * True when the next send is a reply instead of a top-level comment; onClick on the comment
     * bar sets it false, replyComment sets it true, and sendComment clears it after sending a
     * reply.
     */
    private boolean isSubCommont = false;

    /**
     * Name shown as the one being replied to; stored on the new SubCommontsModel and set to an
     * empty string once addSubComment adds it.
     */
    private String mReplyName;

    private String mUserName;

    /**
     * 评论数
     */
    private String mCommentCount;

    /**
     * The count text is never changed here; onBackClick hands the same value back to the caller.
     */
    @Override
    protected void getIntentData() {
        mInfoId = getIntent().getStringExtra("information_id");
        mCommentCount = getIntent().getStringExtra("size");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_commonts_list;
    }

    @Override
    protected void initTitle() {
        TitleBarLayout mTitleBar = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleBar.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initNetEngine();
        showWait();
        loadCommontsData();
    }

    @Override
    protected void initView() {
        editTextConverTv = (TextView) findViewById(R.id.info_detail_comment_tv);
        editTextConverTv.setOnClickListener(this);
        editTextLayout = (LinearLayout) findViewById(R.id.rl_edit);
        mContainer = (LinearLayout) findViewById(R.id.layout_container);
        initWatiView();
        loadMore = new CommentsViewsFactory().createMoreView(getLayoutInflater());
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard drops footer clicks while a page request is still running.
                if (!isLoading) {
                    isLoading = true;
                    setBottomLoadingState(R.string.loading_wait, true);
                    loadCommontsData();
                }
            }
        });

        mConverLayout = findViewById(R.id.layout_conver);
        mConverLayout.setOnClickListener(this);
        // Returns false so the touch is not consumed and the click listener on the same overlay
        // still runs.
        mConverLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                hideEditText();
                return false;
            }
        });
        mCommontEditText = (CommentEditText) findViewById(R.id.info_detail_comment);
        // The editor's own hide event closes both the keyboard and the editor, the same as tapping
        // the overlay.
        mCommontEditText.setInputMethodHideListener(new CommentEditText.InputMethodHideListener() {

            @Override
            public void hideInputMethod() {
                hideSoftKeyboard();
                hideEditText();
            }
        });
        mSendTv = (TextView) findViewById(R.id.info_comment_send);
        mSendTv.setOnClickListener(this);
        mCommontEditText.addTextChangedListener(new EditTextWatcher(this, mCommontEditText, mSendTv));
    }

    private void initWatiView() {
        mWaitView = findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) mWaitView.findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) mWaitView.findViewById(R.id.wait_view_layout_textview);
        mWaitIcon = (ImageView) mWaitView.findViewById(R.id.wait_view_layout_button);
    }

    /**
     * Hides the list and shows the spinner with loading text; the wait view's click listener is
     * cleared so taps do nothing while loading.
     */
    private void showWait() {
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

    /**
     * text is a string resource id; the footer's progress bar is shown only while a page is
     * loading.
     */
    private void setBottomLoadingState(int text, boolean progressBarVisible) {
        TextView t = (TextView) loadMore.findViewById(R.id.tv_load_more);
        t.setText(text);
        loadMore.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(
                progressBarVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only here does the icon get a click handler; its id reaches the wait_view_layout_button case
     * in onClick, which reloads the page in mPageIndex.
     */
    private void showError() {
        mContainer.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setText(R.string.load_faild_please_try_again);
        mWaitIcon.setVisibility(View.VISIBLE);
        mWaitIcon.setOnClickListener(this);
        mWaitIcon.setBackgroundResource(R.drawable.wait_view_retry);
    }

    /**
     * Same layout as showError, but the icon's click handler is removed, so an empty first page
     * offers no retry.
     */
    private void showNoData() {
        mContainer.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setText(R.string.no_comment);
        mWaitIcon.setVisibility(View.VISIBLE);
        mWaitIcon.setOnClickListener(null);
        mWaitIcon.setBackgroundResource(R.drawable.no_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initNetEngine() {
        mCommontsNetEngine = new CommontsNetEngine(mInfoId, mPageIndex);
    }

    /**
     * Each call makes a new NetTask and thread; the page asked for is whatever mPageIndex holds,
     * which onTaskRunSuccessful advances.
     */
    private void loadCommontsData() {
        mCommontsNetEngine.setPageIndex(mPageIndex);
        mGetCommontsNetWork = new NetTask(this, mCommontsNetEngine, TAG_LOAD_COMMENTS);
        mGetCommontsNetWork.setListener(this);
        new Thread(mGetCommontsNetWork).start();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // 获得评论信息后的处理
        if (tag == TAG_LOAD_COMMENTS) {
            CommontsResultData commontsResultData = (CommontsResultData) engine.getResultData();
            // isLoading is cleared before the result is checked, so a footer click can start a new
            // request whatever the outcome.
            isLoading = false;
            if (commontsResultData != null && 0 == commontsResultData.getErrorCode()) {
                showContent();
                if (mPageIndex == 0) {
                    MobclickAgent.onEvent(this,"2_3_3_1");
                } else {
                    MobclickAgent.onEvent(this,"2_3_3_3_1");
                }
                List<FatherCommontsModel> newList = commontsResultData.getCommonts();
                if (newList != null) {
                    // 更新评论整体列表
                    mCommonts.addAll(newList);
                    // Paging follows the server: mPageIndex is overwritten with the returned
                    // current page and then incremented to name the next page to request.
                    mPageSize = commontsResultData.getTotalPages();
                    mPageIndex = commontsResultData.getCurrentPage();
                    // Taking the footer off before a later page's views are appended keeps it at
                    // the very bottom once it is added again below them.
                    if (mPageIndex != 0) {
                        mContainer.removeView(loadMore);
                    } else {
                        // An empty first page shows the no-data view and returns before any views
                        // or footer are added.
                        if (newList.size() == 0) {
                            showNoData();
                            return;
                        }
                    }
                    // 显示评论
                    mPageIndex++;
                    addCommontsView(newList);

                    Log.e("currentPoint", "mPageIndex:" + mPageIndex + "   mPageSize:" + mPageSize);
                    // 判断是否还有下一页数据

                    if (mPageIndex >= mPageSize) {

                        if (mPageIndex != 0) {
                            mContainer.removeView(loadMore);
                        }
                    } else {
                        // Example: totalPages 3 with currentPage 0 gives mPageIndex 1, so the
                        // footer is added; currentPage 1 removes it, appends views, reaches 2 and
                        // adds it again; currentPage 2 reaches 3, equal to mPageSize, so the
                        // footer stays off.
                        mContainer.addView(loadMore);
                        setBottomLoadingState(R.string.follow_thread_load_more, false);
                    }
                } else {
                    // 没有评论列表数据
                    showError();
                }
            } else {
              // An error-coded or empty response on a later page leaves the list as shown; only
              // the first page switches to the error view.
              if (mPageIndex == 0) {
                  showError();
              }
            }
        } else if (tag == TAG_PUBLISH_COMMENT) {
            PublishCommentNewResultData publishCommentNewResultData = (PublishCommentNewResultData) engine
                    .getResultData();
            if (publishCommentNewResultData != null && 0 == publishCommentNewResultData.getErrorCode()) {
                // addFatherComment reads the text still in the editor, so it must run before the
                // editor is cleared below.
                addFatherComment(publishCommentNewResultData.getInfoId());
                Toast.makeText(this, getString(R.string.publish_comment_successful), Toast.LENGTH_SHORT).show();
                mCommontEditText.setText("");
                MobclickAgent.onEvent(this,"2_3_3_10_1");
            }
        } else if (tag == TAG_REPLY) {
            PublishCommentNewResultData publishCommentNewResultData = (PublishCommentNewResultData) engine
                    .getResultData();
            if (publishCommentNewResultData != null && 0 == publishCommentNewResultData.getErrorCode()) {
                // The parent id comes from the response; as above, addSubComment reads the editor
                // text, so it runs before the clear.
                addSubComment(publishCommentNewResultData.getFatherInfoId(), publishCommentNewResultData.getInfoId());
                mCommontEditText.setText("");
                Toast.makeText(this, getString(R.string.publish_comment_successful), Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(this,mReplyName.equals("")?"2_3_3_8_1":"2_3_3_9_1", mCommentInfoId);
            }
        } else if (tag == TAG_LIKE) {
            PublishCommentResultData result = (PublishCommentResultData) engine.getResultData();
            // A nonzero error code reports false to the stored like callback and zero reports
            // true.
            if (result.getErrorCode() != 0) {
                mUpdateLikeState.updateLikeState(false);
            } else {
                mUpdateLikeState.updateLikeState(true);
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // A first-page failure shows the full error view; a later page only relabels the footer,
        // and the footer can be tapped again since isLoading is cleared.
        if (tag == TAG_LOAD_COMMENTS) {
            isLoading = false;
            if (mPageIndex == 0) {
                showError();
            } else {
                setBottomLoadingState(R.string.load_faild_please_try_again, false);
            }
        } else if (tag == TAG_PUBLISH_COMMENT) {
            Toast.makeText(this, getString(R.string.publish_comment_fail), Toast.LENGTH_SHORT).show();
        } else if (tag == TAG_REPLY) {
            Toast.makeText(this, getString(R.string.publish_comment_fail), Toast.LENGTH_SHORT).show();
        } else if (tag == TAG_LIKE) {
            mUpdateLikeState.updateLikeState(false);
        }

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /** 显示评论 **/
    private void addCommontsView(List<FatherCommontsModel> list) {
        // A null or empty list adds nothing to either view list.
        if (list == null || list.size() == 0) {
            return;
        }
        // The factory is given mContainer to place the views; its views are appended so
        // mCommontsView stays in the same order as mCommonts, which addSubComment relies on.
        CommentsViewsFactory factory = new CommentsViewsFactory(list, mContainer, getLayoutInflater(),
                this, true);
        factory.addCommomtsView();
        mCommontsView.addAll(factory.getCommontsView());
    }

    /*********************处理评论相关的操作******************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_conver:
                hideSoftKeyboard();
                hideEditText();
                break;
            case R.id.info_detail_comment_tv:
                MobclickAgent.onEvent(this,"2_3_3_10");
                showEditText();
                // Clearing reply mode makes the next send post a top-level comment on mInfoId.
                isSubCommont = false;
                showSoftKeyboard();
                mCommontEditText.setHint(getString(R.string.reply_hint));
                break;
            case R.id.info_comment_send:
                // Empty text is ignored; a logged-out user is sent to login with the text and
                // reply mode left in place so onActivityResult can send them.
                if (mCommontEditText.getText().length() >= 1) {
                    if (UserInfo.isLogin(this)) {
                        sendComment();
                    } else {
                        hideSoftKeyboard();
                        hideEditText();
                        gotoLogin();
                    }
                }
                break;
            // Retry from the error view asks again for the same mPageIndex.
            case R.id.wait_view_layout_button:
                showWait();
                loadCommontsData();
                break;
            default:
                break;
        }

    }

    /**
     * 显示评论输入框
     */
    private void showEditText() {
        editTextLayout.setVisibility(View.VISIBLE);
        editTextConverTv.setVisibility(View.GONE);
        mConverLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏评论输入框
     */
    private void hideEditText() {
        // Hiding runs 100 ms later through myHandler, not at once; a showEditText in that window
        // is undone when the runnable fires.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editTextLayout.setVisibility(View.GONE);
                editTextConverTv.setVisibility(View.VISIBLE);
                mConverLayout.setVisibility(View.GONE);
            }
        }, 100);

    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Reply mode is consumed by one reply send; a top-level send leaves it false.
        if (!isSubCommont) {
            sendPublishComment(mCommontEditText.getEditableText().toString());
        } else {
            sendReplyComment(mCommontEditText.getEditableText().toString());
            isSubCommont = false;
        }
        hideSoftKeyboard();
        hideEditText();
    }

    /**
     * 跳转登录
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("forward", 1);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * 发表评论
     * 
     * @param comment
     *            评论内容
     */
    private void sendPublishComment(String comment) {
        // Posts to mInfoId, the item this list belongs to, under the top-level action name.
        PublishCommentNewNet engine = new PublishCommentNewNet(mInfoId, comment, PUBLISH_COMMENTS);
        mPushCommentNetTask = new NetTask(this, engine, TAG_PUBLISH_COMMENT);
        mPushCommentNetTask.setListener(this);
        new Thread(mPushCommentNetTask).start();
    }

    /**
     * 回复评论
     */
    private void sendReplyComment(String comment) {
        // Posts to mCommentInfoId, set by replyComment, under the reply action name.
        PublishCommentNewNet engine = new PublishCommentNewNet(mCommentInfoId, comment, REPLY_COMMONTS);
        mReplyCommentNetTask = new NetTask(this, engine, TAG_REPLY);
        mReplyCommentNetTask.setListener(this);
        new Thread(mReplyCommentNetTask).start();
    }

    /**
     * 点赞
     */
    private void likeComment(String id, int type) {
        UserLikeNetEngine engine = new UserLikeNetEngine(id, type);
        mLikeCommentNetTask = new NetTask(this, engine, TAG_LIKE);
        mLikeCommentNetTask.setListener(this);
        new Thread(mLikeCommentNetTask).start();
    }

    @Override
    public void onCommentViewClick(String infoId) {
        MobclickAgent.onEvent(this,"2_3_3_8");
        replyComment(infoId);
    }

    @Override
    public void onSubCommentClick(String infoId, String replyName, String fatherId) {
        MobclickAgent.onEvent(this,"2_3_3_9");
        isSubCommont = true;
        mReplyName = replyName;
        replyComment(infoId);
        mCommontEditText.setHint(getString(R.string.reply_text, mReplyName));
    }

    /**
     * Shared by both reply paths: opens the editor, turns on reply mode and records the target id
     * that sendReplyComment posts to.
     */
    private void replyComment(String infoId) {
        showEditText();
        showSoftKeyboard();
        mCommontEditText.setHint(getString(R.string.reply_hint1));
        isSubCommont = true;
        mCommentInfoId = infoId;
    }

    @Override
    public void likeClick(String infoId, int type, IUpdateLikeState updateLikeState) {
        // type 1 and any other type record different analytics events; type is then passed
        // unchanged to UserLikeNetEngine.
        MobclickAgent.onEvent(this,type==1?"2_3_3_4":"2_3_3_5");
        mUpdateLikeState = updateLikeState;
        likeComment(infoId, type);
    }

    private void showSoftKeyboard() {
        // The editor is made focusable and given focus before showSoftInput so the keyboard opens
        // on it.
        mCommontEditText.setFocusable(true);
        mCommontEditText.setFocusableInTouchMode(true);
        mCommontEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mCommontEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mCommontEditText, 0);
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; with no focused view or no token, nothing is
        // hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            IBinder token = focus.getApplicationWindowToken();
            if (token != null) {
                im.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login resends; sendComment then uses the editor text and reply mode
        // left from before the login screen.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                sendComment();
            }
        }
    }

    /**
     * Builds a local model for the comment just posted, with the returned id, the current user's
     * nickname, zero likes and a fixed time text, and puts it first in both mCommonts and
     * mCommontsView so their positions still match.
     */
    private void addFatherComment(String commentId) {
        UserInfo loginUser = UserInfo.getUserInfo(this);
        mUserName = loginUser.getNickName();
        FatherCommontsModel fatherCommontsModel = new FatherCommontsModel();
        fatherCommontsModel.setContent(mCommontEditText.getEditableText().toString());
        fatherCommontsModel.setLike(false);
        fatherCommontsModel.setTime("刚刚");
        fatherCommontsModel.setLikeNum("0");
        fatherCommontsModel.setCommentId(commentId);
        fatherCommontsModel.setName(mUserName);
        CommentView commontView = new CommentsViewsFactory(fatherCommontsModel, getLayoutInflater(), this,
                true).createCommontView();
        mCommontsView.addFirst(commontView);
        mContainer.addView(commontView.createCommontView(), 0);
        // showContent is needed when the first comment is posted while the wait, error or no-data
        // view is showing.
        showContent();
        mCommonts.addFirst(fatherCommontsModel);
        // Focus moves to the new first row.
        mContainer.getChildAt(0).setFocusable(true);
        mContainer.getChildAt(0).setFocusableInTouchMode(true);
        mContainer.getChildAt(0).requestFocus();
    }

    /**
     * Scans mCommonts for the parent id and takes the view at the same position in mCommontsView;
     * if no parent matches, nothing is added.
     */
    private void addSubComment(String fatherInfoId, String commentId) {
        UserInfo loginUser = UserInfo.getUserInfo(this);
        mUserName = loginUser.getNickName();
        for (int i = 0; i < mCommonts.size(); i++) {
            if (mCommonts.get(i).getCommentId().equals(fatherInfoId)) {
                CommentView view = mCommontsView.get(i);
                SubCommontsModel sub = new SubCommontsModel();
                sub.setContent(mCommontEditText.getEditableText().toString());
                sub.setLike(false);
                sub.setTime("刚刚");
                sub.setBeReplyName(mReplyName);
                sub.setLikeNum("0");
                sub.setCommentId(commentId);
                sub.setFatherInfoId(fatherInfoId);
                sub.setName(mUserName);
                sub.setBeReplyName(mReplyName);
                view.getFloorView().addSubFloorView(sub);
                view.showFloorView();
                // Cleared once the sub-comment is added so a later reply without a name does not
                // carry it over.
                mReplyName = "";
                view.hideDividerView();
            }
        }
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void likeClickNew(String infoId, int type) {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onCloseClick() {

    }

    /**
     * Returns RESULT_OK with the count received at start and a from value of 2, then finishes;
     * onBackPressed takes this path too.
     */
    @Override
    public void onBackClick() {
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("size", mCommentCount);
        intent.putExtra("from", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
