/*
 * Shows album photos as square cells sized to a third of the screen width and tracks which of them
 * the user picks. Each bind reads the entity at a position and marks it as already imported when
 * its path is in pathList. In filter mode it also draws the numbered selection ring, and it loads
 * the thumbnail from the local file path. Taps either post a ClickSimplePhotoEvent or toggle the
 * entity in selList, which keeps pick order and is reported to OnSelectStateChange. The
 * constructor registers the adapter with the app event bus, so onDestroy must be called to
 * unregister it.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.ClickSimplePhotoEvent;
import com.lanredor.academy.onetake.support.events.DataPhotoCountEvent;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends BaseRecyclerAdapter<AlbumPictureEntity> {

    /**
     * Side length in pixels of each square cell, computed once in the constructor and applied to
     * every holder's layout.
     */
    private int mItemLength;

    private int count;

    /**
     * Picked entities in the order they were picked; a cell's number is its index here plus one.
     * getSelectPictureBeans returns this same list, so callers see and share the live selection.
     */
    private List<AlbumPictureEntity> selList;

    private OnSelectStateChange onSelectStateChange;

    /**
     * When false, taps can still remove picks but cannot add new ones.
     */
    private boolean canAdd;

    private boolean isShowAlpha;

    /**
     * Chooses what a tap on the cell body does: true posts a ClickSimplePhotoEvent, false toggles
     * selection.
     */
    private boolean canAlphaShow = true;

    private int comeFrom;

    private String mCurrentTimeStamp;

    /**
     * Paths already imported; cells whose path appears here get the imported badge.
     */
    private ArrayList<String> pathList;

    /**
     * Turns on the multiple-select ring, number and overlay in bound cells.
     */
    private boolean isFromFilter;

    public PhotoAlbumAdapter(Activity activity, List<AlbumPictureEntity> beanList, String timeStamp) {
        super(activity, beanList);
        // Paired with onDestroy; until that is called the adapter stays subscribed to the event
        // bus.
        App.RegisterEventBus(this);
        canAdd = true;
        // Screen width less 2 dp, split in three, less 1 dp more for the gaps. If the screen is
        // 1080 px wide and dip2px turns 1 dp into 3 px, this gives (1080 - 6) / 3 - 3 = 355 px.
        mItemLength = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(2)) / 3 - DensityUtil.dip2px(1);
        mCurrentTimeStamp = timeStamp;
        selList = new ArrayList<>();
        isFromFilter = false;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    /**
     * Only empties the list; the selected flags already set on the entities are left as they are.
     */
    public void clearSelList() {
        selList.clear();
    }

    public void setFromFilter(boolean fromFilter) {
        isFromFilter = fromFilter;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public List<AlbumPictureEntity> getSelectPictureBeans() {
        return selList;
    }

    public void setCanAlphaShow(boolean canAlphaShow) {
        this.canAlphaShow = canAlphaShow;
    }

    public void setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup viewGroup, int p) {
        return new PhotoAlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_photo_album, viewGroup, false));
    }

    public void setShowAlpha(boolean canShow) {
        isShowAlpha = canShow;
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder abRecyclerViewHolder, int position) {
        abRecyclerViewHolder.onBindViewHolder(position);
    }

    /**
     * Called by the event bus on the main thread; keeps the size carried by the latest event.
     */
    public void onEventMainThread(DataPhotoCountEvent ev) {
        count = ev.size;
    }

    public void onDestroy() {
        App.UnregisterEventBus(this);
    }

    public void setOnSelectStateChange(OnSelectStateChange onSelectStateChange) {
        this.onSelectStateChange = onSelectStateChange;
    }

    /**
     * Both callbacks receive selList after it has been changed but before the entity's selected
     * flag is updated.
     */
    public interface OnSelectStateChange {
        void onSelect(List<AlbumPictureEntity> selList);

        void onCancel(List<AlbumPictureEntity> selList);
    }

    /**
     * Holds one cell. Its click listeners read mAlbumPictureEntity at tap time, so they act on
     * whatever entity the holder was last bound to.
     */
    public class PhotoAlbumViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.tag_image_circle_otpb)
        OneTakeProgressBar tag_image_circle_otpb;
        @InjectView(R.id.alpha_view)
        ImageView alpha_view;
        @InjectView(R.id.frame_back)
        ImageView frame_back;
        @InjectView(R.id.video_thumbnail_sdv)
        SimpleDraweeView video_thumbnail_sdv;
        @InjectView(R.id.video_info_layout_rl)
        View video_info_layout_rl;
        @InjectView(R.id.rl_already_import)
        View rl_already_import;
        @InjectView(R.id.rl_multiple_select)
        View rl_multiple_select;
        @InjectView(R.id.ring_gold)
        View ring_gold;
        @InjectView(R.id.alpha_view_mul)
        View alpha_view_mul;
        @InjectView(R.id.tv_multiple_num)
        TextView tv_multiple_num;
        @InjectView(R.id.multiple_select_view)
        View multiple_select_view;

        public AlbumPictureEntity mAlbumPictureEntity;

        public PhotoAlbumViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Forces the cell to be square at mItemLength on both sides, whatever size the layout
            // file gives.
            video_info_layout_rl.getLayoutParams().width = mItemLength;
            video_info_layout_rl.getLayoutParams().height = mItemLength;
        }

        @Override
        public void onBindViewHolder(int position) {
            // These guards return early, leaving the recycled views as they were, when there is no
            // list, the position is out of range or the entry is null.
            if (getCards() == null) {
                return;
            }

            int size = getCards().size();
            if (position < 0 || position >= size) {
                return;
            }

            mAlbumPictureEntity = getCards().get(position);

            if (mAlbumPictureEntity == null) {
                return;
            }

            // contains decides both the imported badge and whether the picked overlay shows; it is
            // copied to finalContains so the listeners use the value from this bind.
            boolean contains = false;
            if (TextUtil.isValidate(pathList)) {
                if (pathList.contains(mAlbumPictureEntity.getPath())) {
                    contains = true;
                }
            }
            if (contains) {
                rl_already_import.setVisibility(View.VISIBLE);
            } else {
                rl_already_import.setVisibility(View.GONE);
            }

            if (isFromFilter) {
                rl_multiple_select.setVisibility(View.VISIBLE);
                // Only a selected value of 0 counts as not picked here; any other value draws the
                // ring.
                if (mAlbumPictureEntity.selected == 0) {//没选中
                    ring_gold.setVisibility(View.INVISIBLE);
                    alpha_view_mul.setVisibility(View.GONE);
                    tv_multiple_num.setVisibility(View.GONE);
                } else {
                    ring_gold.setVisibility(View.VISIBLE);
                    ring_gold.setAlpha(1f);
                    // The number shown is the pick order: the first pick has index 0 in selList,
                    // so it shows 1.
                    int index = selList.indexOf(mAlbumPictureEntity);
                    tv_multiple_num.setText(String.valueOf(index + 1));
                    tv_multiple_num.setVisibility(View.VISIBLE);
                    //如果没导入
                    if (!contains) {
                        alpha_view_mul.setVisibility(View.VISIBLE);
                    } else {
                        alpha_view_mul.setVisibility(View.GONE);
                    }
                }
            } else {
                rl_multiple_select.setVisibility(View.GONE);
            }
            // Each bind hides the tap overlay and progress bar that an earlier tap may have shown.
            alpha_view.setVisibility(View.GONE);
            tag_image_circle_otpb.setVisibility(View.GONE);
            // frame_back is only updated when TextUtil.isValidate rejects pathList; otherwise it
            // keeps its earlier visibility.
            if (!TextUtil.isValidate(pathList)) {
                // The path "empty" marks a placeholder entry: it gets no frame and no thumbnail,
                // and both tap handlers ignore it.
                if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                    LogUtil.d("jdoe", "empty exe" + position);
                    frame_back.setVisibility(View.INVISIBLE);
                } else if (mAlbumPictureEntity.selected <= 0) {
                    frame_back.setVisibility(View.INVISIBLE);
                } else {
                    frame_back.setVisibility(View.VISIBLE);
                }
            }

            Uri uri = Uri.parse("file://" + mAlbumPictureEntity.getPath());
            if (mAlbumPictureEntity.getPath() != null && !mAlbumPictureEntity.getPath().equals("empty")) {
                video_thumbnail_sdv.setTag(mAlbumPictureEntity.getPath());
                video_thumbnail_sdv.setController(AppPhotoConfig.getAlbumPhotoConfig("file://" + mAlbumPictureEntity.getPath(), video_thumbnail_sdv, new BaseControllerListener<>()));
            }
            if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                // Replacing the image with a transparent color keeps a recycled placeholder cell
                // from showing another entry's photo.
                video_thumbnail_sdv.setImageResource(R.color.colorTransparent);
            }
            boolean finalContains = contains;
            // Toggles pick state. Adding is blocked while canAdd is false; removing is not.
            multiple_select_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                        return;
                    }
                    if (mAlbumPictureEntity.selected == 0) {//没选中
                        if (!canAdd) {
                            return;
                        }
                        selList.add(mAlbumPictureEntity);
                        if (onSelectStateChange != null) {
                            // The listener runs after the list changes and before selected is set
                            // to 1.
                            onSelectStateChange.onSelect(selList);
                        }
                        mAlbumPictureEntity.selected = 1;
                        // A new pick is always appended last to selList, so its number is the list
                        // size: with two picks already, the third shows 3.
                        int index = selList.size();
                        tv_multiple_num.setText(String.valueOf(index));
                        if (!finalContains) {
                            alpha_view_mul.setVisibility(View.VISIBLE);
                        }
                        AnimationUtil.alphaAnimate(ring_gold, 1, 30, null);
                        AnimationUtil.alphaAnimate(tv_multiple_num, 1, 30, null);
                    } else {
                        selList.remove(mAlbumPictureEntity);
                        if (onSelectStateChange != null) {
                            onSelectStateChange.onCancel(selList);
                        }
                        mAlbumPictureEntity.selected = 0;
                        // Removing an entity shifts the order of later picks, so every cell is
                        // rebound to renumber. With picks A, B, C showing 1, 2, 3, dropping B
                        // makes C show 2.
                        notifyDataSetChanged();
                    }
                }
            });

            // Tap on the cell body. With canAlphaShow on, it shows the overlay and progress bar
            // and posts the entity with whether TextUtil.isValidate accepts pathList; otherwise it
            // runs the same toggle as the select button.
            video_info_layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                        return;
                    }
                    if (canAlphaShow) {
                        // The overlay and progress bar shown here stay until the next bind of this
                        // holder hides them.
                        alpha_view.setVisibility(View.VISIBLE);
                        tag_image_circle_otpb.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new ClickSimplePhotoEvent(mAlbumPictureEntity, TextUtil.isValidate(pathList)));
                    } else {
                        // Same toggle as the multiple-select button: the canAdd gate, then
                        // appending and numbering, or removing and rebinding everything.
                        if (mAlbumPictureEntity.selected == 0) {//没选中
                            if (!canAdd) {
                                return;
                            }
                            selList.add(mAlbumPictureEntity);
                            if (onSelectStateChange != null) {
                                onSelectStateChange.onSelect(selList);
                            }
                            mAlbumPictureEntity.selected = 1;
                            int index = selList.size();
                            tv_multiple_num.setText(String.valueOf(index));
                            if (!finalContains) {
                                alpha_view_mul.setVisibility(View.VISIBLE);
                            }
                            AnimationUtil.alphaAnimate(ring_gold, 1, 30, null);
                            AnimationUtil.alphaAnimate(tv_multiple_num, 1, 30, null);
                        } else {
                            selList.remove(mAlbumPictureEntity);
                            if (onSelectStateChange != null) {
                                onSelectStateChange.onCancel(selList);
                            }
                            mAlbumPictureEntity.selected = 0;
                            notifyDataSetChanged();
                        }
                    }
                }

            });
        }
    }
}
