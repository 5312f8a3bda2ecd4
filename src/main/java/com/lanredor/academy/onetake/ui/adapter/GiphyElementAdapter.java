/*
 * Shows Giphy categories as a two-column grid of square tiles, with header rows in between.
 * getItemViewType treats a null model, or one with neither keyword nor cover URL, as a header, and
 * every other model as an item tile. Each item shows its cover, its name (or its keyword when the
 * name is blank) and a trending or favourite badge taken from its type, and a tap opens the Giphy
 * results screen for that entry. A private unFav flow asks for confirmation, sends the request and
 * removes the model from the list once it succeeds.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyElementModel;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GiphyElementAdapter extends BaseRecyclerAdapter<GiphyElementModel> {

    public static final String TAG = GiphyElementAdapter.class.getSimpleName();

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;


    /**
     * Field initializers run after the super constructor returns, so getActivity() is read after
     * the base adapter has been built. For example, a 1080 px screen where dip2px(2) is 6 gives
     * (1080 - 6) / 2 = 537 px per tile.
     */
    private int itemWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(2)) / 2;

    public GiphyElementAdapter(Activity fragmentActivity, List<GiphyElementModel> giphyElementModels) {
        super(fragmentActivity, giphyElementModels);
    }

    @Override
    public int getItemViewType(int position) {
        GiphyElementModel giphyElementModel = getCards().get(position);
        // A null model is shown as a header row, since binding an item row reads its fields.
        if (giphyElementModel == null) {
            return VIEW_TYPE_HEADER;
        } else {
            // A model with neither keyword nor cover URL has nothing to show as a tile, so it is
            // also drawn as a header.
            if (giphyElementModel.keyword == null && giphyElementModel.cover_url == null) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflated with a null parent, so the root's XML layout params are dropped;
            // GiphyElementHolder sets its own params for that reason, while TitleHolder sets none.
            view = View.inflate(getActivity(), R.layout.layout_giphy_element_item, null);
            return new GiphyElementHolder(view);
        } else {
            view = View.inflate(getActivity(), R.layout.layout_giphy_element_header, null);
            return new TitleHolder(view);
        }
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    public class GiphyElementHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.item_giphy_photo_sdv)
        SimpleDraweeView item_giphy_photo_sdv;

        @InjectView(R.id.item_giphy_icon_iv)
        ImageView item_giphy_icon_iv;

        @InjectView(R.id.item_giphy_text_anrtv)
        AvenirNextRegularTextView item_giphy_text_anrtv;

        public GiphyElementHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Makes both the tile and its photo itemWidth square, whatever the XML layout says.
            RecyclerView.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth);
            itemLayoutParams.width = itemWidth;
            itemLayoutParams.height = itemWidth;
            itemView.setLayoutParams(itemLayoutParams);
            // This cast needs the photo view's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_giphy_photo_sdv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            item_giphy_photo_sdv.setLayoutParams(layoutParams);

            //itemWidth的70%
            item_giphy_text_anrtv.setMaxWidth((int) (itemWidth * 0.7f));
        }

        @Override
        public void onBindViewHolder(int position) {
            // Final so the click listener captures this position's model instead of reading the
            // list again when tapped.
            final GiphyElementModel giphyElementModel = getCards().get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A name that is null or only spaces counts as empty, and then the keyword is
                    // shown and sent as the title; the keyword is always sent as the third
                    // argument as well.
                    boolean emptyName = giphyElementModel.name == null || giphyElementModel.name.trim().length() == 0;
                    BuglyLogUtil.writeKeyAndValueLog(TAG, "itemView setOnClickListener :  emptyName : " + emptyName + " name : " + (emptyName ? giphyElementModel.keyword : giphyElementModel.name));
                    IntentUtil.toGiphyResultActivity(getActivity(), emptyName ? giphyElementModel.keyword : giphyElementModel.name, giphyElementModel.type, giphyElementModel.keyword, 1, null);
                }
            });
            // With no cover URL the tile shows a fixed placeholder instead of loading an image.
            if (giphyElementModel.cover_url != null) {
                item_giphy_photo_sdv.setController(AppPhotoConfig.getWebpPhotoConfig(giphyElementModel.cover_url, item_giphy_photo_sdv, new BaseControllerListener<>()));
            } else {
                item_giphy_photo_sdv.setImageResource(R.drawable.icon_150_camera_void);
            }
            if (giphyElementModel.name != null && giphyElementModel.name.trim().length() != 0) {
                item_giphy_text_anrtv.setText(giphyElementModel.name);
            } else {
                item_giphy_text_anrtv.setText(giphyElementModel.keyword);
            }
            String type = giphyElementModel.type;
            // Only the "hot" and "fav" types get a badge; equals is called on the constant, so a
            // null type falls through to the else branch.
            if ("hot".equals(type)) {
                item_giphy_icon_iv.setVisibility(View.VISIBLE);
                item_giphy_icon_iv.setImageResource(R.drawable.icon_14_giphy_trending);
                TintColorUtil.tintDrawable(getActivity(), item_giphy_icon_iv, R.color.colorWhite);
            } else if ("fav".equals(type)) {
                item_giphy_icon_iv.setVisibility(View.VISIBLE);
                item_giphy_icon_iv.setImageResource(R.drawable.icon_14_giphy_favorite);
                TintColorUtil.tintDrawable(getActivity(), item_giphy_icon_iv, R.color.colorWhite);
            } else {
                // Recycled holders can still show a badge from an earlier model, so the icon has
                // to be hidden here.
                item_giphy_icon_iv.setVisibility(View.GONE);
                item_giphy_icon_iv.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows a confirmation dialog and sends the unfavourite request for the model's keyword only
     * when the positive button is pressed. On success the model is removed from the list; on an
     * error or a network failure a network error tip is shown and the list is left unchanged.
     */
    private void unFav(final GiphyElementModel giphyElementModel) {
        new IOSAlertDialog(getActivity()).builder()
                .setTitle(App.getResource().getString(R.string.POPUP_TITLE_UNFAVORITE)).setNegativeButton(null)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserController.unFav(UserParams.getUnFavParams(giphyElementModel.keyword), new IControllerCallback<String>() {
                            @Override
                            public void success(String responseObject, String response, long cursor, boolean isAllDone) {
                                // Moves the list change and the refresh onto the UI thread, where
                                // RecyclerView adapter data has to be changed and announced.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removes the first element equal to this model, then
                                        // redraws the whole list because no position is known.
                                        getCards().remove(giphyElementModel);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            }

                            @Override
                            public void failure(VolleyError volleyError) {
                                super.failure(volleyError);
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            }
                        });
                    }
                }).show();
    }

    /**
     * Header row whose icon is tinted once, when the holder is created; it has no per-position
     * data.
     */
    public class TitleHolder extends ABRecyclerViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
            ImageView headerIcon = (ImageView) itemView.findViewById(R.id.giphy_header);
            TintColorUtil.tintDrawable(getActivity(), headerIcon, R.color.color66);
        }

        @Override
        public void onBindViewHolder(int position) {

        }
    }
}
