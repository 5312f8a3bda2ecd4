/*
 * Shows the user's chat conversations in one of two modes, chosen by an intent extra: the inbox,
 * or the folded list of conversations from strangers. The inbox has a header row that opens a
 * second copy of this screen in fold mode. loadData asks IMController for the full list, and in
 * inbox mode also for the folded user count, then refills the shared entity list in place on the
 * UI thread; EventBus events and returning after a pause both call it again. Scrolling down near
 * the end of the loaded page calls requestNextPageData, which moves the page cursor and then
 * reloads through loadData. Tapping a row opens a session screen, and a delete tap removes the row
 * and the user's stored history.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.custom.HeaderRecycleView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatEnterView;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.ConversationListAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.ChatConversationListEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IMChatConversationListActivity extends AbstractAppCompatActivity implements ConversationListAdapter.onItemClickListener {
    /**
     * Boolean extra read in getIntentData: true opens the folded stranger list, while false or
     * absent opens the inbox.
     */
    public static final String INTENT_STRING_ISFOLDINTENT = "intent_string_isfoldintent";
    /**
     * The header views exist only in inbox mode, since initializeViews inflates the header only
     * when isFoldIntent is false. loadData touches them only in that same mode.
     */
    View recyclerview_headerview;
    /**
     * Folded user count from the last inbox-mode loadData. It stays 0 in fold mode, so there the
     * empty text depends only on whether the list is empty.
     */
    private int fold_user_count = 0;

    HeaderRecycleView imchat_conversation_list_recyclerview;

    AvenirNextRegularTextView empty_message_state_artv;

    AvenirNextRegularButton header_push_anrbtn;
    View top_line_view;


    View head_conversation_request_rl;

    ImageView back_iv;

    ImageView head_conversation_left_iv;

    AvenirNextRegularTextView head_conversation_list_tv;

    AvenirNextRegularTextView conversation_title_amtv;

    ImageView add_iv;

    /**
     * The one list the adapter was built with. loadData and onDeleteBtnClick change it in place,
     * so it must not be replaced by a new list object.
     */
    private List<ChatConversationListEntity> mChatConversationListEntityList;
    private ConversationListAdapter mConversationListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private boolean isFoldIntent = false;

    /**
     * Paging state is copied from IMController's static values when the activity is created. Each
     * mode keeps its own page count and has-more flag, and requestNextPageData updates only the
     * pair for the current mode.
     */
    private int fold_count_of_page = IMController.fold_count_of_page;
    private boolean fold_has_more = IMController.fold_has_more;

    View footerView;
    private boolean unfold_has_more = IMController.unfold_has_more;
    private int unfold_count_of_page = IMController.unfold_count_of_page;
    /**
     * Set while a next-page request is in flight, so repeated scroll events do not send
     * duplicates. Every callback path clears it on the UI thread.
     */
    private boolean isReqestIng = false;
    /**
     * Set in onPause and checked in onResume, so the list reloads only on returns after a pause
     * and not on the first resume.
     */
    private boolean hasPaused = false;

    @Override
    protected void getIntentData() {
        // Without an intent or the extra, the screen stays in inbox mode.
        Intent tIntent = getIntent();
        if (tIntent != null) {
            isFoldIntent = tIntent.getBooleanExtra(INTENT_STRING_ISFOLDINTENT, false);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_imchat_conversation_list);

        StatusBarUtil.setColorNav(this);
        // Injection must follow setContentView, because the injector looks the views up in the
        // inflated layout and fails if a required one is missing.
        ButterKnife.inject(this);
    }


    @Override
    protected void initializeData() {
        // Each object is made only once, so a repeated call keeps the same list, adapter and
        // layout manager.
        if(mChatConversationListEntityList == null){
            mChatConversationListEntityList = new ArrayList<>();
        }
        if(mConversationListAdapter == null){
            mConversationListAdapter = new ConversationListAdapter(this, mChatConversationListEntityList);
        }
        if(mLinearLayoutManager == null){
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
    }

    @Override
    protected void initializeViews() {
        conversation_title_amtv.getPaint().setFakeBoldText(true);
        // Title and empty text are chosen by mode.
        if(!isFoldIntent){
            conversation_title_amtv.setText(getResources().getString(R.string.TITLE_CHAT_LIST));
            empty_message_state_artv.setText((getResources().getString(R.string.TEXT_CHAT_NO_MESSAGE_INBOX)));
        }else{
            conversation_title_amtv.setText(getResources().getString(R.string.TITLE_FROM_STRANGERS));
            empty_message_state_artv.setText((getResources().getString(R.string.TEXT_CHAT_NO_MESSAGE_STRANGER)));
        }
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        add_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        add_iv.setOnClickListener((view) ->{
            IntentUtil.toIMSearchActivity(getActivity());
        });

        imchat_conversation_list_recyclerview.setAdapter(mConversationListAdapter);
        imchat_conversation_list_recyclerview.setLayoutManager(mLinearLayoutManager);

        // The empty text is limited to 80 percent of the screen width, e.g. 864 px on a screen
        // 1080 px wide.
        int widthPixels = DensityUtil.getMetricsWidth(this);
        empty_message_state_artv.setWidth((int) (widthPixels*0.8));

        // Only the inbox gets the header, with a push settings button and a row that opens this
        // activity again with the fold flag set. This puts one extra row before the data rows,
        // which the index code in onScrolled, onItemClick and onDeleteBtnClick takes into account.
        if(!isFoldIntent){
            recyclerview_headerview = LayoutInflater.from(this).inflate(R.layout.layout_conversation_list_header, imchat_conversation_list_recyclerview, false);
            header_push_anrbtn = (AvenirNextRegularButton) recyclerview_headerview.findViewById(R.id.header_push_anrbtn);
            top_line_view = ButterKnife.findById(recyclerview_headerview,R.id.top_line_view);
            ImageView head_conversation_list_right_iv = (ImageView)ButterKnife.findById(recyclerview_headerview,R.id.head_conversation_list_right_iv);
            TintColorUtil.tintDrawable(getActivity(),head_conversation_list_right_iv,R.color.colorLine);

            header_push_anrbtn.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false))
            ;
            header_push_anrbtn.setOnClickListener((view) ->{
                IntentUtil.toSettingsPushActivity(getActivity());
            });

            head_conversation_request_rl = recyclerview_headerview.findViewById(R.id.head_conversation_request_rl);
            head_conversation_list_tv = (AvenirNextRegularTextView) recyclerview_headerview.findViewById(R.id.head_conversation_list_tv);
            head_conversation_left_iv = (ImageView) recyclerview_headerview.findViewById(R.id.head_conversation_left_iv);

            head_conversation_request_rl.setOnClickListener((view) ->{
                IntentUtil.toIMChatConversationListActivity(getActivity(), true);
            });
            imchat_conversation_list_recyclerview.addHeaderView(recyclerview_headerview);
        }


        // The loading footer is added in both modes but starts hidden. showLoadMoreView reveals it
        // while a next page is requested, and the non-empty success path hides it again.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_loading_footer_black, imchat_conversation_list_recyclerview, false);
        imchat_conversation_list_recyclerview.addFooterView(footerView);

        hideLoadMoreView();
        mConversationListAdapter.setOnItemClickListener(this);
        // Clearing first leaves a single scroll listener even if initializeViews runs again.
        imchat_conversation_list_recyclerview.clearOnScrollListeners();
        imchat_conversation_list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolling toward the end of the list can trigger paging.
                if(dy > 0){//向下

                    int lastVisibleItemPosition = imchat_conversation_list_recyclerview.getLastVisiblePosition();
                    // Drops the header row in inbox mode, so the position counts data rows only.
                    if(!isFoldIntent) lastVisibleItemPosition = lastVisibleItemPosition - 1;
                    mChatConversationListEntityList.size();
                    if(!isFoldIntent){
                        // Requests the next page once the last visible data row reaches the last
                        // row of the current page. For example, with a page count of 20 the
                        // request fires when row 19 shows, passing row 19's message kafka_id.
                        if (unfold_has_more &&
                                lastVisibleItemPosition >= (unfold_count_of_page-1)  && !isReqestIng) {
                            showLoadMoreView();

                            long kafka_id = mChatConversationListEntityList.get(unfold_count_of_page-1).getIMMsgBean().kafka_id;
                            requestNextPageData(kafka_id);
                        }
                    }else{
                        //正常分页
                        if (fold_has_more &&
                                lastVisibleItemPosition >= (fold_count_of_page-1)  && !isReqestIng) {
                            // Fold mode applies the same rule, using its own page count and
                            // has-more flag.
                            showLoadMoreView();

                            long kafka_id = mChatConversationListEntityList.get(fold_count_of_page-1).getIMMsgBean().kafka_id;
                            requestNextPageData(kafka_id);
                        }
                    }

                }
            }
        });




        // The first load runs once the adapter, header, footer and listeners are in place.
        loadData();
    }

    private void hideLoadMoreView() {
        footerView.setVisibility(View.GONE);
    }

    private void showLoadMoreView() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStart's counterpart onStop, so the onEvent methods receive
        // events only while the activity is started.
        EventBus.getDefault().register(this);
    }

    /**
     * 接收到消息
     * @param messageReceiveEvent
     */
    public void onEvent(IMMessageReceiveEvent messageReceiveEvent) {
        // A new incoming message reloads the whole list instead of patching one row.
        loadData();
    }

    /**
     * A refresh event from the chat screen reloads the list the same way.
     */
    public void onEvent(IMRefreshChatEnterView messageReceiveEvent) {
        loadData();
    }
    private void requestNextPageData(long kafka_id) {

        // A second guard besides the scroll check, so no caller can start two page requests at
        // once.
        if(isReqestIng){
            return;
        }

        isReqestIng = true;
        // The second argument is the kafka_id of the last row of the current page, and the third
        // selects the list: 1 for folded, 0 for inbox.
        IMController.getRecentMessages(this, kafka_id, isFoldIntent ? 1 : 0,
                new IControllerCallback<List<ChatConversationListEntity>>() {
                    @Override
                    public void success(List<ChatConversationListEntity> chatConversationListEntities, String response, long cursor, boolean isAllDone) {
                        super.success(chatConversationListEntities, response, cursor, isAllDone);
                        // On a non-empty page, cursor becomes the new page count and isAllDone ends
                        // paging; the list itself is refilled by loadData rather than appended
                        // here.
                        if (TextUtil.isValidate(chatConversationListEntities)) {
                            // Page state changes on the UI thread, the same thread on which
                            // onScrolled reads it.
                            runOnUiThread(()->{
                                if (isFoldIntent) {
                                    fold_has_more = !isAllDone;
                                    fold_count_of_page = (int) cursor;
                                } else {
                                    unfold_has_more = !isAllDone;
                                    unfold_count_of_page = (int) cursor;
                                }
                                loadData();
                                hideLoadMoreView();
                                isReqestIng = false;
                                if(isAllDone){
                                    imchat_conversation_list_recyclerview.notifyMoreFinish(false);
                                }
                            });
                        }else{
                            // An empty page only clears the request flag, leaving the page count
                            // and has-more flag as they were.
                            runOnUiThread(()->{
                                if(isAllDone){
                                    imchat_conversation_list_recyclerview.notifyMoreFinish(false);
                                }
                                isReqestIng = false;
                            });
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // Errors and network failures only clear the flag, so the next scroll down
                        // can try the same page again.
                        runOnUiThread(()->{
                            isReqestIng = false;
                        });
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        runOnUiThread(()->{
                            isReqestIng = false;
                        });
                    }
                });
    }

    /**
     * Sends two independent requests: in inbox mode the folded user count for the header row, and
     * in both modes the full conversation list. Both results set the empty text through
     * fold_user_count, so it shows only when there are no rows and no folded users.
     */
    private void loadData() {
        if (!isFoldIntent) {
            IMController.getChatConversationFoldUserCount(new IControllerCallback<Spannable>() {
                @Override
                public void success(Spannable foldLabel, String unreadCount, long foldUserCount, boolean isAllDone) {
                    super.success(foldLabel, unreadCount, foldUserCount, isAllDone);
                    runOnUiThread(() -> {
                        fold_user_count = (int) foldUserCount;
                        // unreadCount is the folded unread count as text, read here as
                        // first_kafka_id; Integer.valueOf throws if it is not a number.
                        int first_kafka_id = Integer.valueOf(unreadCount);
                        // With folded users, the header row shows their label and the empty text
                        // is hidden, since the row itself is content. The left image shows only
                        // when the parsed number is above 0.
                        if (fold_user_count > 0) {
                            head_conversation_request_rl.setVisibility(View.VISIBLE);
                            if(first_kafka_id > 0){
                                head_conversation_left_iv.setVisibility(View.VISIBLE);
                            }else{
                                head_conversation_left_iv.setVisibility(View.GONE);
                            }
                            head_conversation_list_tv.setText(foldLabel);
                            empty_message_state_artv.setVisibility(View.GONE);
                        } else {
                            // Without folded users, the header row hides and the empty text
                            // follows the current list size.
                            head_conversation_request_rl.setVisibility(View.GONE);
                            if(mChatConversationListEntityList.size() > 0){
                                empty_message_state_artv.setVisibility(View.GONE);
                            }else{
                                empty_message_state_artv.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            });
        }

        IMController.getChatConversationListData(this, isFoldIntent, new IControllerCallback<List<ChatConversationListEntity>>() {
            @Override
            public void success(List<ChatConversationListEntity> chatConversationListEntities, String response, long cursor, boolean isAllDone) {
                super.success(chatConversationListEntities, response, cursor,isAllDone);
                // A non-empty result replaces the list contents in place and redraws every row.
                if(chatConversationListEntities.size() > 0){
                    runOnUiThread(()->{
                        empty_message_state_artv.setVisibility(View.GONE);
                        mChatConversationListEntityList.clear();
                        mChatConversationListEntityList.addAll(chatConversationListEntities);
                        imchat_conversation_list_recyclerview.getAdapter().notifyDataSetChanged();
                    });

                }else {
                    // An empty result leaves the old rows as they are and only updates the empty
                    // text.
                    runOnUiThread(() -> {
                        if(fold_user_count > 0){
                            empty_message_state_artv.setVisibility(View.GONE);
                        }else{
                            empty_message_state_artv.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                runOnUiThread(() -> {
                            // On failure the fold list is emptied, while the inbox keeps whatever
                            // it showed before.
                            if (isFoldIntent) {
                                mChatConversationListEntityList.clear();
                                imchat_conversation_list_recyclerview.getAdapter().notifyDataSetChanged();


                            }
                            if(fold_user_count > 0){
                                empty_message_state_artv.setVisibility(View.GONE);
                            }else{
                                empty_message_state_artv.setVisibility(View.VISIBLE);
                            }
                        }
                );
            }
        });

    }
    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();

        // Umeng page timing started here is ended in onPause.
        MobclickAgent.onPageStart(IMChatConversationListActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Passes the resume on to each visible conversation row holder. Positions with no bound
        // holder, or with another holder type such as the header or footer, fail the instanceof
        // check and are skipped.
        if (imchat_conversation_list_recyclerview != null) {
            int firstVisiblePosition = imchat_conversation_list_recyclerview.getFirstVisiblePosition();
            int lastVisiblePosition = imchat_conversation_list_recyclerview.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                final RecyclerView.ViewHolder viewHolder =
                        imchat_conversation_list_recyclerview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof ConversationListAdapter.ConversationListHolder) {
                    ((ConversationListAdapter.ConversationListHolder) viewHolder).onResume();
                }
            }
        }

        // Reloads only when returning from a pause. The flag is cleared so that a later resume
        // without a pause does not reload.
        if (hasPaused) {
            loadData();
            hasPaused = false;
        }

    }
    @Override
    protected void onPause() {
        // The flag is set first so that the next onResume reloads.
        hasPaused = true;
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();

        MobclickAgent.onPageEnd(IMChatConversationListActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Mirrors the onResume loop, telling the visible row holders to stop.
        if (imchat_conversation_list_recyclerview != null) {
            int firstVisiblePosition = imchat_conversation_list_recyclerview.getFirstVisiblePosition();
            int lastVisiblePosition = imchat_conversation_list_recyclerview.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                final RecyclerView.ViewHolder viewHolder =
                        imchat_conversation_list_recyclerview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof ConversationListAdapter.ConversationListHolder) {
                    ((ConversationListAdapter.ConversationListHolder) viewHolder).onStop();
                }
            }
        }
    }
    /**
     * Bound to back_iv as its click handler by the view injector.
     */
    void back_iv_click(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }
    @Override
    public void onItemClick(View view, int position) {

        // In the inbox the header takes position 0, so position 3 maps to list index 2; the fold
        // list has no header and uses the position as is.
        if(!isFoldIntent) position = position - 1;

        ChatConversationListEntity chatConversationListEntity =
                mChatConversationListEntityList.get(position);

        String screen_name = chatConversationListEntity.getScreen_name();
        String draft = chatConversationListEntity.getDraft();
        String avatar = chatConversationListEntity.getAvatar();
        int gender = chatConversationListEntity.getGender();
        int unread_count = chatConversationListEntity.getUnread_count();
        IMUserBean imUserBean = chatConversationListEntity.getIMUserBean();

        int is_send = chatConversationListEntity.getIs_send();
        String content = chatConversationListEntity.getContent();
        String type = chatConversationListEntity.getType(); //消息类型
        int send_status = chatConversationListEntity.getSend_status(); //发送状态,默认成功,1发送失败
        long ts = chatConversationListEntity.getTs();
        String uuid = chatConversationListEntity.getUuid();
        long server_id = chatConversationListEntity.getServer_id();
        IMMsgBean imMsgBean = chatConversationListEntity.getIMMsgBean();
        // The boolean audio_played becomes 1 or 0 for SessionBean.
        int audio_played = imMsgBean.audio_played ? 1 : 0;
        long kafka_id = imMsgBean.kafka_id;
        int msg_id = imMsgBean.msg_id;



        // IMChatBean carries the peer's user data and SessionBean the row's last message, and
        // toIMSessionActivity receives both.
        IMChatBean imChatBean = new IMChatBean(draft,screen_name,avatar,gender,unread_count,
                imUserBean.is_blocked,imUserBean.fold,imUserBean.first_kafka_id,imUserBean.user_id);

        SessionBean sessionBean = new SessionBean(is_send,content,type,send_status,
                avatar,ts,uuid,server_id,audio_played,msg_id,kafka_id);
        sessionBean.setIMMsgBean(imMsgBean);
        IntentUtil.toIMSessionActivity(this, imChatBean, sessionBean);

        // The unread count for this user is updated after the session screen is started.
        IMController.updateUserUnReadCount(imUserBean.user_id);

    }

    @Override
    public void onDeleteBtnClick(View v, int position) {
        ChatConversationListEntity chatConversationListEntity;
        // The list index drops the inbox header, as in onItemClick, before the row is removed from
        // the shared list.
        if(!isFoldIntent){
            chatConversationListEntity = mChatConversationListEntityList.get(position - 1);
            mChatConversationListEntityList.remove((position-1));
        }else{
            chatConversationListEntity = mChatConversationListEntityList.get(position);
            mChatConversationListEntityList.remove(position);
        }
        imchat_conversation_list_recyclerview.getAdapter().notifyItemRemoved(position);
        // The removed entity's user id is used to delete the user and the chat history through
        // IMController.
        IMUserBean imUserBean = chatConversationListEntity.getIMUserBean();
        IMController.deleteUserAndChatHistoryFromDB(imUserBean.user_id);
        // After the last row goes, the empty text shows unless folded users still exist.
        if(mChatConversationListEntityList.size()<=0){
            if(fold_user_count > 0){
                empty_message_state_artv.setVisibility(View.GONE);
            }else{
                empty_message_state_artv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with register in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
