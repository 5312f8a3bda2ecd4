/*
 * Binds one collection entry of a list into a card: a title, a subscriber line, a cover with two
 * tinted rounded backgrounds, a horizontal strip of recent photos and a subscribe button.
 * onBindViewHolder reads the entity from the holder helper by position, reuses one photo adapter
 * per holder and wires the click handlers. A subscribe click calls postToSubscribe or
 * postToUnSubscribe, whose callbacks switch to the UI thread to restore the button and, after
 * subscribing, post a SubscribeEvent. The collectionBean field and the photo adapter are shared
 * state that each bind overwrites. onResume and onStop are forwarded to the photo holders
 * currently visible in the strip.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.SubscribeEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Worth 收藏的 viewHolder
 */
public class WorthCollectionViewHolder extends NewABRecyclerViewHolder {

    /**
     * Passed on to the photo adapter when this holder creates it.
     */
    private Timer mTimer;
    private RecyclerBaseAdapter< CollectionEntity > mParentAdapter;
    /**
     * Kept alongside the superclass copy so that bind can read the full list through getAllDatas.
     */
    private HolderHelper< CollectionEntity > mHolderHelper;

    RelativeLayout worth_collect_item_parent;

    // 头像
    AvatarFrameView header_avatar_sdv;

    /**
     * Plain layer behind the cover; each bind gives it a rounded background in the colour parsed
     * from getCover_ave.
     */
    View            header_avatar_image_back2;

    View            header_avatar_image_back1;

    SimpleDraweeView header_avatar_image_sdv;

    // tittle
    TextView header_screen_name_anbtv;

    // introduction
    TextView worth_collect_from_anrtv;

    // 订阅按钮
    RelativeLayout worth_collect_rl;

    /**
     * Shown in place of the subscribe text while a request runs; its left margin is set by
     * reLocationLoadingPb.
     */
    ProgressBar loading_pb;

    /**
     * Its enabled flag serves as the in-flight guard: it is disabled when a request starts and
     * enabled again by every callback.
     */
    TextView worth_collect_subscribe_tv;


    // 图片列表
    RecyclerView worth_collect_rv;

    /**
     * Horizontal manager, created on the first bind and kept for the life of the holder; the
     * resume and stop forwarding read visible positions from it.
     */
    LinearLayoutManager mLinearLayoutManager;

    /**
     * Created on the first bind and then reused; each later bind gives it the new collection and
     * photo list.
     */
    WorthCollectionPhotoAdapter mWorthCollectionPhotoAdapter;

    private CollectionBean collectionBean;

    /**
     * timer and parentAdapter are only stored in fields here.
     */
    public WorthCollectionViewHolder( View itemView, Activity activity, NewABRecyclerViewHolder.HolderHelper< CollectionEntity > holderHelper, Timer timer, RecyclerBaseAdapter< CollectionEntity > parentAdapter ) {
        super( itemView, activity, holderHelper );
        mHolderHelper = holderHelper;

        mTimer = timer;
        mParentAdapter = parentAdapter;

        // Must run before the next line and before any bind, since until then every view field is
        // null.
        ButterKnife.inject( this, itemView );
        header_screen_name_anbtv.getPaint().setFakeBoldText( true );
    }

    /**
     * Accepts a position only when the helper, its list and the element at that index are all
     * non-null and the index is inside the list. For a list of 3, positions 0 to 2 pass, while 3
     * or -1 return false.
     */
    private boolean checkDataIsValid( int position ) {
        if ( mHolderHelper == null ) return false;

        if ( mHolderHelper.getAllDatas() == null ) return false;

        if ( position < 0 || position >= mHolderHelper.getAllDatas().size() ) return false;

        if ( mHolderHelper.getAllDatas().get( position ) == null ) return false;

        return true;
    }

    @Override
    public void onBindViewHolder( final int position ) {
        // An invalid position returns early, so the views keep whatever the previous bind showed.
        if ( ! checkDataIsValid( position ) ) return;

        final CollectionEntity collectionEntity = mHolderHelper.getAllDatas().get( position );

        if ( collectionEntity == null ) return;

        // Stored in a field because the click listeners read it later, so they always act on the
        // most recently bound collection; the network callbacks keep the one they started for.
        collectionBean = collectionEntity.getCollectionBean();
        // An entity without a collection also returns before any view is touched.
        if ( collectionBean == null ) return;


        // 设置 点击事件
        worth_collect_item_parent.setOnTouchListener( ColorFilterUtil.TouchFocusBackGroundChange( true ) );
        worth_collect_item_parent.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                IntentUtil.toCollectionDetailActivity( mActivity, collectionBean );
            }
        } );

        // 图片
        if ( mWorthCollectionPhotoAdapter == null ) {
            List< TimelineBean > collectionDetailBeans = new ArrayList<>();
            // The adapter starts from an empty list that the steps below fill; it also receives
            // the card's parent view and the collection.
            mWorthCollectionPhotoAdapter = new WorthCollectionPhotoAdapter( R.layout.item_worth_collection_photo, collectionDetailBeans, mTimer, worth_collect_item_parent, getActivity(), collectionBean );
            if ( mLinearLayoutManager == null ) {
                mLinearLayoutManager = new LinearLayoutManager( getActivity(), LinearLayoutManager.HORIZONTAL, false );
            }
            worth_collect_rv.setLayoutManager( mLinearLayoutManager );
            worth_collect_rv.setAdapter( mWorthCollectionPhotoAdapter );
            // Added only inside this first-bind branch, because every added decoration stacks its
            // offsets onto each item.
            worth_collect_rv.addItemDecoration( new CollectionItemDecoration() );
            ( ( SimpleItemAnimator ) worth_collect_rv.getItemAnimator() ).setSupportsChangeAnimations( false );
        }
        mWorthCollectionPhotoAdapter.setCollectionBean( collectionBean );

        // Clearing and notifying before adding ensures no photo from the collection this recycled
        // holder showed before remains. With no recent photos the strip is left empty.
        mWorthCollectionPhotoAdapter.getData().clear();
        mWorthCollectionPhotoAdapter.notifyDataSetChanged();
        if ( collectionBean.getRecent_photos() != null ){
            mWorthCollectionPhotoAdapter.addData( collectionBean.getRecent_photos() );
        }

        // 标题
        header_screen_name_anbtv.setText( collectionBean.getTitle() );
        // 订阅
        String strFrom = String.format( getString( R.string.COLLECTION_SYNED ), collectionBean.getUsers_count() ) + collectionBean.getNote_s();
        // The text is the COLLECTION_SYNED format filled with the user count, followed directly by
        // getNote_s with no separator.
        worth_collect_from_anrtv.setText( strFrom );
        // 封面
        GradientDrawable gdImage = new GradientDrawable();
        // Each cover layer gets its own drawable, with the same colour and a 5dp corner radius.
        gdImage.setColor( ViewUtil.getColorByString( collectionBean.getCover_ave() ) );
        gdImage.setCornerRadius( DensityUtil.dip2px( 5f ) );
        header_avatar_image_back1.setBackground( gdImage );

        GradientDrawable gdImage1 = new GradientDrawable();
        gdImage1.setColor( ViewUtil.getColorByString( collectionBean.getCover_ave() ) );
        gdImage1.setCornerRadius( DensityUtil.dip2px( 5f ) );
        header_avatar_image_back2.setBackground( gdImage1 );

        ViewUtil.setCollectionCoverUrl( header_avatar_image_sdv, collectionBean.getCover() );


        // 订阅界面
        worth_collect_rl.setOnTouchListener( ColorFilterUtil.TouchFocusChange() );
        // Visibility and click handler are set again on every bind, so a recycled holder never
        // keeps the subscribe state of an earlier collection.
        refreshSubscribeView( collectionBean, getAdapterPosition() );
        // Runs after refreshSubscribeView so the spinner is centred against the button as it is
        // laid out for this collection.
        reLocationLoadingPb();

        // 预加载封面图片
        PreDownloadUtil.preLoadWorthFollowCollections( position, mHolderHelper.getAllDatas() );

    }

    /**
     * A subscribed collection hides the button and drops its click handler. Otherwise the button
     * shows the subscribe text and gets a click handler bound to the bean passed in here, which is
     * the parameter and not the field of the same name.
     */
    public void refreshSubscribeView( CollectionBean collectionBean, int position ) {
        if ( collectionBean == null ) return;

        if ( collectionBean.is_subscribe() ) {
            worth_collect_rl.setVisibility( View.GONE );
            worth_collect_rl.setOnClickListener( null );

        } else {
            worth_collect_rl.setVisibility( View.VISIBLE );

            worth_collect_subscribe_tv.setText( R.string.BUTTON_SUBSCRIBE );

            worth_collect_rl.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // A disabled text view means a request from this button is still running, so
                    // repeated taps are ignored until a callback enables it again.
                    if ( ! worth_collect_subscribe_tv.isEnabled() ) return;

                    worth_collect_subscribe_tv.setEnabled( false );
                    worth_collect_subscribe_tv.setVisibility( View.INVISIBLE );
                    loading_pb.setVisibility( View.VISIBLE );

                    // The action is chosen from the bean's flag at click time; the subscribe
                    // success handler sets that flag to true.
                    if ( collectionBean.is_subscribe() ) {

                        postToUnSubscribe( collectionBean.getId());
                    } else {

                        postToSubscribe( collectionBean.getId(), getAdapterPosition() );
                    }
                }
            } );
        }

    }


    private void reLocationLoadingPb() {
        // Posting defers the measurement until after the next layout pass, when both measured
        // widths are known; read earlier, they may be 0.
        loading_pb.post( new Runnable() {
            @Override
            public void run() {
                int subTvWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                int loadingPbWidth = loading_pb.getMeasuredWidth();

                // Centres the spinner on the text's horizontal middle. For example, a 120px text
                // and a 40px spinner give 60 - 20 = 40px; a spinner wider than the text gives a
                // negative margin.
                int leftMargin = subTvWidth / 2 - loadingPbWidth / 2;

                // The cast holds only while the spinner's parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams ) loading_pb.getLayoutParams();

                layoutParams.leftMargin = leftMargin;

                loading_pb.setLayoutParams( layoutParams );
            }
        } );
    }


    private void postToSubscribe( final int collection_id, int position ) {
        final CollectionBean bean = collectionBean;
        AddFriendsController.postToSubscribe( collection_id, new IControllerCallback< JSONObject >() {
            @Override
            public void success( JSONObject object, String response, long cursor, boolean isAllDone ) {
                super.success( object, response, cursor, isAllDone );
                // Android views may only be changed on the UI thread, so every view change in
                // these callbacks goes through App.runOnUiThread.
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( bean != null ) {
                            bean.setIs_subscribe( true );
                        }
                        loading_pb.setVisibility( View.INVISIBLE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );
                        // The button is hidden only while this holder still shows the collection
                        // that was subscribed; after a rebind to another collection, that bind
                        // decides the button state.
                        if ( bean == collectionBean ) {
                            worth_collect_rl.setVisibility( View.GONE );
                        }

                        // Re-centred because the text became visible again; the margin is measured
                        // after the next layout.
                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );

                        // Posted on the default EventBus with the id, true and the bean, after the
                        // views have been restored.
                        EventBus.getDefault().post( new SubscribeEvent( collection_id, true, bean ) );
                    }
                } );
            }

            @Override
            public void error( ErrorBean error ) {
                // On a server error or a network failure, the button is only restored and
                // re-enabled. The bean keeps its flag, so the next tap tries the same action
                // again.
                super.error( error );
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility( View.INVISIBLE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );
                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );
                    }
                } );
            }

            @Override
            public void failure( VolleyError volleyError ) {
                super.failure( volleyError );
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility( View.INVISIBLE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );
                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );
                    }
                } );
            }
        } );
    }

    private void postToUnSubscribe( int collection_id ) {
        final CollectionBean bean = collectionBean;
        AddFriendsController.postToUnSubscribe( collection_id, new IControllerCallback< JSONObject >() {
            @Override
            public void success( JSONObject object, String response, long cursor, boolean isAllDone ) {
                super.success( object, response, cursor, isAllDone );
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( bean != null ) {
                            bean.setIs_subscribe( false );
                        }
                        loading_pb.setVisibility( View.INVISIBLE );
                        // Unlike subscribe success, this resets the label but leaves
                        // worth_collect_rl's visibility unchanged, and posts no event.
                        worth_collect_subscribe_tv.setText( R.string.BUTTON_SUBSCRIBE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );

                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );
                    }
                } );
            }

            @Override
            public void error( ErrorBean error ) {
                super.error( error );
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility( View.INVISIBLE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );
                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );
                    }
                } );
            }

            @Override
            public void failure( VolleyError volleyError ) {
                super.failure( volleyError );
                App.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility( View.INVISIBLE );
                        worth_collect_subscribe_tv.setVisibility( View.VISIBLE );
                        reLocationLoadingPb();

                        worth_collect_subscribe_tv.setEnabled( true );
                    }
                } );
            }
        } );
    }

    /**
     * The data argument is ignored; the entity is read again from the holder helper at this
     * position.
     */
    @Override
    public void onBindViewHolder( Object data, int position ) {
        onBindViewHolder( position );
    }

    /**
     * Pads the photo strip: only the first item gets a 10dp left inset, and every item gets 10dp
     * on the right, so both edges and every gap between photos measure 10dp.
     */
    private static class CollectionItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
            if ( parent.getChildAdapterPosition( view ) == 0 ) {
                outRect.left = DensityUtil.dip2px( 10 );
            }
            outRect.right = DensityUtil.dip2px( 10 );
        }
    }

    @Override
    public void onResume() {
        // The super call runs before the visible photo holders are resumed.
        super.onResume();

        onResumeOfFrame();

    }

    @Override
    public void onStop() {
        super.onStop();

        onPauseOfFrame();

    }

    /**
     * Resumes each photo holder between the first and last visible positions; before the first
     * bind the manager is null and nothing happens.
     */
    private void onResumeOfFrame() {
        if ( mLinearLayoutManager == null || worth_collect_rv == null ) return;

        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // A position with no holder, or with a holder of another type, is skipped by the
        // instanceof check.
        for ( int i = firstVisibleItem; i <= lastVisibleItem; i++ ) {
            RecyclerView.ViewHolder viewHolder = worth_collect_rv.findViewHolderForAdapterPosition( i );
            if ( viewHolder instanceof WorthCollectionPhotoAdapter.WorthCollectionPhotoViewHolder ) {
                ( ( WorthCollectionPhotoAdapter.WorthCollectionPhotoViewHolder ) viewHolder ).onResume();
            }
        }
    }

    /**
     * Mirror of onResumeOfFrame that calls onStop on the same visible photo holders.
     */
    private void onPauseOfFrame() {
        if ( mLinearLayoutManager == null || worth_collect_rv == null ) return;

        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        for ( int i = firstVisibleItem; i <= lastVisibleItem; i++ ) {
            RecyclerView.ViewHolder viewHolder = worth_collect_rv.findViewHolderForAdapterPosition( i );
            if ( viewHolder instanceof WorthCollectionPhotoAdapter.WorthCollectionPhotoViewHolder ) {
                ( ( WorthCollectionPhotoAdapter.WorthCollectionPhotoViewHolder ) viewHolder ).onStop();
            }
        }
    }
}
