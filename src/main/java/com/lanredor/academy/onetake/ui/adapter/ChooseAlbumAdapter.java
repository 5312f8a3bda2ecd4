/*
 * Lists the user's albums as toggleable rows and keeps the chosen ones in a map keyed by adapter
 * position. On bind, a row is added to that map when its id equals the album set by setSelected or
 * appears in the draft id list, unless the user has deselected that position. Rows in the map are
 * painted in the theme colour with a white label and icon. A tap toggles the row in the map and in
 * the deselected set, capped by 3 minus initAlbumNum, and getTarget hands the map to the caller.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseAlbumAdapter extends RecyclerBaseAdapter<HistoryAlbumBean> {

    private List<Integer> mDrafList;
    /**
     * When false, taps on rows are ignored entirely.
     */
    private boolean mCanClick = true;
    /**
     * Album id preselected on bind; compared against each bean's id.
     */
    private long selectedAlbum;
    /**
     * Count of albums already chosen elsewhere; it lowers the tap limit, for example 1 leaves room
     * for 2 more.
     */
    private int initAlbumNum = 0;

    public ChooseAlbumAdapter(Activity context, List<HistoryAlbumBean> arrayList) {
        super(context, arrayList);
    }

    public void setInitAlbumNum(int size) {
        this.initAlbumNum = size;
    }

    public void setDrafId(List<Integer> drafks) {
        this.mDrafList = drafks;
    }

    @Override
    protected void onBindHeaderView(View view) {

    }

    @Override
    protected void onBindFooterView(View view) {

    }

    /**
     * Rows are bound through onBindViewHolder and ChooseViewHolder instead, so this hook stays
     * empty.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, HistoryAlbumBean data, int adapterPostion) {

    }

    //用map存着 已经选中的item（按位置）
    private Map<Integer, HistoryAlbumBean> tarPositions = new HashMap<>();
    //用户手动取消选中的位置
    private Set<Integer> mDeselected = new HashSet<>();

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ChooseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_publish_choose_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Delegates to the holder, which reads its bean from getList().
        holder.onBindViewHolder(position);
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    /**
     * Only stores the id; rows already bound pick it up on their next bind.
     */
    public void setSelected(long id) {
        selectedAlbum = id;
    }

    public void setSelectAlbumListener(SelectAlbumListener listener) {
        this.selectAlbumListener = listener;
    }
    /**
     * Null by default; the album limit check only runs at tap time while a listener is set.
     */
    private SelectAlbumListener selectAlbumListener;

    public interface SelectAlbumListener {
        public void notice(int size);
    }

    class ChooseViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.choose_album_icon_iv)
        ImageView choose_album_icon_iv;
        @InjectView(R.id.choose_album_name)
        TextView choose_album_name;
        @InjectView(R.id.choose_album_ll)
        ViewGroup choose_album_ll;
        @InjectView(R.id.choose_album_bg)
        ViewGroup choose_album_bg;
        @InjectView(R.id.choose_album_icon_empty)
        View choose_album_icon_empty;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {

            // Selections are keyed by position, so they only stay meaningful while the list order
            // is unchanged.
            final HistoryAlbumBean bean = getList().get(position);


            LogUtil.d("devtag", "phone's id : " + bean.id);
            // Binding adds the preselected album unless the user has deselected it.
            if (bean.id == selectedAlbum && !mDeselected.contains(position)) {
                tarPositions.put(position, getList().get(position));
            }

            if (bean.user_size > 1) {
                choose_album_icon_iv.setImageResource(R.drawable.icon_10_multi_user);
            } else {
                choose_album_icon_iv.setImageResource(R.drawable.icon_10_single_user);
            }

            // Colours come from map membership alone, so a recycled view is repainted for its new
            // position.
            if (tarPositions.containsKey(position)) {
                choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                TintColorUtil.tintDrawable(getActivity(), choose_album_icon_iv, R.color.colorWhite);

            } else {
                choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
                choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.color66));
                TintColorUtil.tintDrawable(getActivity(), choose_album_icon_iv, R.color.color66);
            }

            //草稿中的相册也标注为已选
            if (mDrafList != null && mDrafList.size() > 0) {

                // The draft pass repeats the selected styling and stops at the first matching id;
                // it only adds to the map, so a row already selected stays selected here.
                for (int id : mDrafList) {
                    if (id == bean.id && !mDeselected.contains(position)) {

                        tarPositions.put(position, getList().get(position));
                        //标注已选
                        choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                        choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));

                        if (bean.user_size > 1) {
                            choose_album_icon_iv.setImageResource(R.drawable.icon_10_multi_user);
                        } else {
                            choose_album_icon_iv.setImageResource(R.drawable.icon_10_single_user);
                        }
                        TintColorUtil.tintDrawable(getActivity(), choose_album_icon_iv, R.color.colorWhite);
                        break;
                    }
                }
            }

            choose_album_name.setText(bean.name);
            choose_album_ll.setOnClickListener(v -> {

                // Checked first, so a disabled adapter neither selects nor reports the limit.
                if (!mCanClick)
                    return;

                //最多选 3 个相册（含已有的 initAlbumNum 个）
                if (tarPositions.size() >= 3 - initAlbumNum && !tarPositions.containsKey(position)
                        && selectAlbumListener != null) {
                    // Worked limit: with a listener set, initAlbumNum 1 and two rows in the map,
                    // tapping a third unselected row reports 2 and leaves the selection unchanged;
                    // tapping a selected row is always allowed.
                    selectAlbumListener.notice(tarPositions.size());
                    return;
                }

                // Deselecting records the position in mDeselected so the preselection and draft
                // passes on later binds do not add it back.
                if (tarPositions.containsKey(position)) {
                    tarPositions.remove(position);
                    mDeselected.add(position);
                    choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
                    choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.color66));
                    if (bean.user_size > 1) {
                        choose_album_icon_iv.setImageResource(R.drawable.icon_10_multi_user);
                    } else {
                        choose_album_icon_iv.setImageResource(R.drawable.icon_10_single_user);
                    }
                    TintColorUtil.tintDrawable(getActivity(), choose_album_icon_iv, R.color.color66);
                } else {
                    // Reselecting clears the position from mDeselected, letting bind-time passes
                    // keep it.
                    tarPositions.put(position, getList().get(position));
                    mDeselected.remove(position);
                    choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                    choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    if (bean.user_size > 1) {
                        choose_album_icon_iv.setImageResource(R.drawable.icon_10_multi_user);
                    } else {
                        choose_album_icon_iv.setImageResource(R.drawable.icon_10_single_user);
                    }
                    TintColorUtil.tintDrawable(getActivity(), choose_album_icon_iv, R.color.colorWhite);
                }
            });

        }
    }

    /**
     * Returns the live map, not a copy, so later taps change what the caller holds.
     */
    public Map<Integer, HistoryAlbumBean> getTarget() {
        return tarPositions;
    }

}
