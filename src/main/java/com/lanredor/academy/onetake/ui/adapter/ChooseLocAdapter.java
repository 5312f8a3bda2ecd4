/*
 * Feeds a location-picker list, where each ChooseLocEntity's view type chooses one of six row
 * holders. The shared card list is read by position from getCards(). Tapping a location row pins
 * that entry, which unpins every other entry, redraws the list and posts a ChooseLocClickEvent on
 * EventBus. Status rows show a spinner, a status text or a retry button, and the retry button
 * forwards taps to the listener given through setRetryLocListener. The isSearch flag from the
 * constructor goes into every click event.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.events.ChooseLocClickEvent;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.BaseEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.ChooseLocEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChooseLocAdapter extends BaseRecyclerAdapter<ChooseLocEntity> {

    /**
     * Read when the retry button is tapped, not when the row is bound, so it can be set after rows
     * are bound. When it is null, a retry tap does nothing.
     */
    private View.OnClickListener mRetryClickListener;
    private boolean isSearch = false;

    public ChooseLocAdapter(Activity activity, List<ChooseLocEntity> cardList, boolean isSearch) {
        super(activity, cardList);
        this.isSearch = isSearch;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides its own row type, and onCreateHolder turns that value into a holder.
        return getCards().get(position).getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ABRecyclerViewHolder cardHolder;
        // 204 gives the hidden-location holder, 206 the divider line, 224 the loading footer, 234
        // the status row and 226 the no-data row. Every other value falls through to
        // LocInfoViewHolder.
        if (viewType == 204) {
            // Hidden and normal location rows inflate the same item layout and differ only in how
            // they bind it.
            cardHolder = new LocHideViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_loc_item, parent, false));
        } else if (viewType == 206) {
            cardHolder = new LineViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_loc_line_item, parent, false));
        } else if (viewType == 224) {
            cardHolder = new LocFooterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_footer, parent, false));
        } else if (viewType == 234) {
            cardHolder = new ChooseLocStatusViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_loc_status, parent, false));
        } else if (viewType == 226) {
            cardHolder = new NoDataViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_no_data, parent, false));
        } else {
            cardHolder = new LocInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_loc_item, parent, false));
        }

        return cardHolder;
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        // Each holder reads its own entity from getCards() at this position.
        holder.onBindViewHolder(position);
    }

    /**
     * Sets pin true only on the entry at pos and false on all others. For example, with 3 entries
     * and pos 1 the pins become false, true, false. A pos outside the list, such as -1, clears
     * every pin. The full refresh also redraws the row that was pinned before.
     */
    public void setPin(int pos) {
        int size = getCards().size();
        for (int i = 0; i < size; i++) {
            getCards().get(i).setPin(i == pos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setRetryLocListener(View.OnClickListener l) {
        mRetryClickListener = l;
    }

    /**
     * Row for a normal location, with an icon that shows only when the row is pinned and a
     * sub-label that can carry a distance.
     */
    class LocInfoViewHolder extends ABRecyclerViewHolder {

        ImageView icon_iv;

        AvenirNextRegularTextView label_anrtv;

        AvenirNextRegularTextView sub_label_anrtv;

        /**
         * Saved at bind time so the click handler acts on the entity this holder last showed.
         */
        int currentPosition;
        ChooseLocEntity chooseLocEntity;

        public LocInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            currentPosition = position;
            chooseLocEntity = getCards().get(currentPosition);

            boolean pin = chooseLocEntity.isPin();
            // The unpinned branch clears the icon, because recycled holders would otherwise keep
            // the pin icon from an earlier row.
            if (pin) {
                label_anrtv.setTextColor(getActivity().getResources().getColor(R.color.colorDarkerGray));
                icon_iv.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_20_location));
                TintColorUtil.tintDrawable(getActivity(), icon_iv, R.color.colorTheme);
            } else {
                icon_iv.setImageBitmap(null);
                label_anrtv.setTextColor(getActivity().getResources().getColor(R.color.color66));
            }

            label_anrtv.setText(chooseLocEntity.getLocLabel());
            String loc_sub_label = chooseLocEntity.getLocSubLabel();
            if (TextUtil.isValidate(loc_sub_label)) {
                sub_label_anrtv.setVisibility(View.VISIBLE);

                // Cleared before appending, since a recycled holder still holds the previous row's
                // text.
                sub_label_anrtv.setText("");

                BasePOIResponse.LBSPOIModel lbspoiModel = chooseLocEntity.getLbspoiModel();
                // The distance prefix is added only when a POI model exists. Otherwise the
                // sub-label is shown alone.
                if (lbspoiModel != null){
                    //append distance.
                    int distance = lbspoiModel.distance;
                    String distance_s = meterDistance(distance);
                    if (TextUtil.isValidate(distance_s)){
                        sub_label_anrtv.append(distance_s);
                        sub_label_anrtv.append(", ");
                    }
                }
                // For example, a distance of 350 gives "350", then the meter unit, then ", ", then
                // the sub-label.
                sub_label_anrtv.append(loc_sub_label);

            } else {
                sub_label_anrtv.setVisibility(View.GONE);
            }
        }

        /**
         * Pins this row first, so the list shows the choice, and then posts the event. Besides the
         * label, section type, POI model and isSearch, the event carries the locality names.
         */
        public void layout_root_rl_click(View view) {
            setPin(currentPosition);

            ChooseLocClickEvent chooseLocClickEvent = new ChooseLocClickEvent(chooseLocEntity.getLocLabel(),
                    chooseLocEntity.getSectionType(), chooseLocEntity.getLbspoiModel(), isSearch);
            chooseLocClickEvent.setLocality(chooseLocEntity.getLbs_locality_name_en(), chooseLocEntity.getLbs_locality_name_chs());
            EventBus.getDefault().post(chooseLocClickEvent);
        }


        /**
         * Below 1000 it prints whole meters. From 1000 up it divides as a float and rounds to the
         * nearest kilometer, so 1499 gives 1 and 1500 gives 2. Negative values take the meter
         * branch.
         */
        public String meterDistance(int distance) {
            String feetString;
            if (distance < 1000) { // meters
                feetString = String.format("%1$d%2$s", distance, App.getContext().getString(R.string.TEXT_UNIT_METER));
            } else { // kilometers, rounded
                feetString = String.format("%1$d%2$s", Math.round(distance / 1000F), App.getContext().getString(R.string.TEXT_UNIT_KILOMETER));
            }
            return feetString;
        }

    }

    /**
     * Row whose icon is always the invisible icon. Pinning changes only the label color and the
     * icon tint. The sub-label is set directly, with no distance and no visibility toggle.
     */
    class LocHideViewHolder extends ABRecyclerViewHolder {

        View layout_root_rl;

        ImageView icon_iv;

        AvenirNextRegularTextView label_anrtv;

        AvenirNextRegularTextView sub_label_anrtv;


        int currentPosition;
        ChooseLocEntity chooseLocEntity;

        public LocHideViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            currentPosition = position;
            chooseLocEntity = getCards().get(currentPosition);
            // The bitmap is decoded again on every bind, and both branches below re-tint it, so a
            // recycled holder never keeps the tint of another row.
            icon_iv.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_20_invisible));
            boolean pin = chooseLocEntity.isPin();
            if (pin) {
                label_anrtv.setTextColor(getActivity().getResources().getColor(R.color.colorDarkerGray));
                TintColorUtil.tintDrawable(getActivity(), icon_iv, R.color.colorTheme);
            } else {

                label_anrtv.setTextColor(getActivity().getResources().getColor(R.color.color66));
                TintColorUtil.tintDrawable(getActivity(), icon_iv, R.color.color66);
            }

            label_anrtv.setText(chooseLocEntity.getLocLabel());
            sub_label_anrtv.setText(chooseLocEntity.getLocSubLabel());
        }

        /**
         * Same pin-then-post order as the normal location row, but this event gets no locality
         * names.
         */
        public void layout_root_rl_click(View v) {
            setPin(currentPosition);
            EventBus.getDefault().post(new ChooseLocClickEvent(chooseLocEntity.getLocLabel(),
                    chooseLocEntity.getSectionType(), chooseLocEntity.getLbspoiModel(), isSearch));
        }
    }

    /**
     * Shows its static layout and binds no data.
     */
    class NoDataViewHolder extends ABRecyclerViewHolder {

        public NoDataViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {

        }
    }


    /**
     * Row that shows exactly one of a spinner, a status text or a retry button, chosen by the
     * entity's status.
     */
    class ChooseLocStatusViewHolder extends ABRecyclerViewHolder {

        AvenirNextRegularTextView choose_status_anrtv;

        ImageView retry_btn_iv;

        ProgressBar loading_pb;

        ChooseLocEntity chooseLocEntity;

        public ChooseLocStatusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The touch feedback and tint do not depend on the row, so they are set once per
            // holder instead of on each bind.
            retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);
        }

        @Override
        public void onBindViewHolder(int position) {
            chooseLocEntity = getCards().get(position);
            // All three are hidden first and then at most one is shown. A status that matches no
            // case leaves the row empty.
            loading_pb.setVisibility(View.GONE);
            retry_btn_iv.setVisibility(View.GONE);
            choose_status_anrtv.setVisibility(View.GONE);
            int chooseLocStatus = chooseLocEntity.getChooseLocStatus();
            switch (chooseLocStatus) {
                case ChooseLocEntity.ChooseLocLoadingStatus: // loading
                    loading_pb.setVisibility(View.VISIBLE);
                    break;
                case ChooseLocEntity.ChooseLocSuccesZoneStatus: // status text
                    choose_status_anrtv.setVisibility(View.VISIBLE);
                    break;
                case ChooseLocEntity.ChooseLocFailedStatus: // retry
                    retry_btn_iv.setVisibility(View.VISIBLE);
                    // Set again on each bind. The lambda reads mRetryClickListener when tapped, so
                    // it follows later changes from setRetryLocListener.
                    retry_btn_iv.setOnClickListener(v -> {
                        if (mRetryClickListener != null) {
                            mRetryClickListener.onClick(v);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Divider row with no bound data.
     */
    class LineViewHolder extends ABRecyclerViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {

        }
    }

    /**
     * Footer row whose spinner follows the entity's load state.
     */
    public class LocFooterViewHolder extends ABRecyclerViewHolder {

        BaseEntity baseEntity;

        ProgressBar loading_pb;

        public LocFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            baseEntity = getCards().get(position);

            // Only Loading shows the spinner. Idle, TheOver and TheEnd all hide it.
            switch (baseEntity.getState()) {
                case Loading:
                    loading_pb.setVisibility(View.VISIBLE);
                    break;
                case Idle:
                    loading_pb.setVisibility(View.GONE);
                    break;
                case TheOver:
                    loading_pb.setVisibility(View.GONE);
                    break;
                case TheEnd:
                    loading_pb.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
