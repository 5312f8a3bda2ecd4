/*
 * Shows a searchable, letter-indexed list of countries with dialing codes and returns the chosen
 * name and code to the caller. onCreate injects the views before reading the caller's current
 * selection and building the list, because both steps use the injected fields. The full list of
 * headers and countries is built once from string arrays, while the adapter shows a second list
 * that the search box's watcher either refills with matches or resets to the full list. The letter
 * bar jumps to header positions recorded for the full list; tapping the search box hides the bar,
 * and a drag scroll brings it back only when the list is unfiltered. Both exit paths finish with
 * an Intent that carries a name and a code under the CountryName and AreaCode keys.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.LetterListView;
import com.lanredor.academy.onetake.custom.PinnedSectionListView;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.SwitchLanguageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.CommenAdapter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountrySectionListActivity extends Activity {

    /**
     * These extra keys are used both to read the incoming bundle and to write the result Intent,
     * so the caller uses the same names in both directions.
     */
    public static final String CountryName="CountryName";
    public static final String AreaCode="AreaCode";
    /**
     * These hold the selection the caller passed in and are sent back unchanged when the user
     * leaves without picking a country; they are null when there is no bundle or a key is absent.
     */
    public String mCountryName;
    public String mAreaCode;
    /**
     * Both goBack methods send this back as the result code. It is 110 when the bundle lacks a
     * "code" entry and 0 when there is no bundle at all.
     */
    private int mCurrentRequestCode;
    ImageView back_iv;
    EditText search_country_et;
    /**
     * Only initOverlay assigns this field, and OverlayThread dereferences it, so initOverlay has
     * to run first.
     */
    TextView country_overlay_tv;

    PinnedSectionListView country_section_listview;

    LetterListView letter_listview;
    ImageView clear_text_iv;
    /**
     * Maps each letter that has at least one country to the position of its header row in the full
     * list. initializeAdapter fills it, the letter bar listener reads it, and filtering never
     * changes it.
     */
    Map<String, Integer> sectionIndexer = new HashMap<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
        ColorFilterUtil.setDrawable(search_country_et.getCompoundDrawables()[0], Color.WHITE, 0xFFCCCCCC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchLanguageUtil.switchLanguage(getResources());
        setContentView(R.layout.activity_country_code);
        StatusBarUtil.setColorNav(this);
        // This must come after setContentView, which creates the views, and before getIntentData
        // and initializeAdapter, which use the injected fields.
        ButterKnife.inject(this);




        getIntentData();
        initializeAdapter();
    }


    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(this);
        super.onResume();
        NotificationClickReceiver.clearNotification(this);

        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause, and both use the
        // class's simple name as the page key.
        MobclickAgent.onPageStart(CountrySectionListActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(this);
        super.onPause();
        MobclickAgent.onPageEnd(CountrySectionListActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Watch(this);
    }
    /**
     * The caller's values are read from a nested Bundle stored under "bundle", not from top-level
     * extras. Without that bundle, the fields keep their defaults: null strings and code 0.
     */
    private void getIntentData(){
        Intent intent=getIntent();
        if(TextUtil.isValidate(intent)){
            Bundle bundle=intent.getBundleExtra("bundle");
            if(bundle!=null){
                mCurrentRequestCode=bundle.getInt("code", 110);
                mCountryName=bundle.getString(CountryName);
                mAreaCode=bundle.getString(AreaCode);
            }
        }
    }
    /**
     * Styles the icons and the search font, builds the full item list, then attaches the adapter
     * and the letter, scroll, clear and text listeners. These listeners capture both the full list
     * and the shown list.
     */
    private void initializeAdapter(){
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        TintColorUtil.tintDrawable(this, back_iv, R.color.colorGray);
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
        FontsUtil.applyARegularFont(this,search_country_et);
        int position = 0;
        List<Item> itemList = new ArrayList<>();

        // letters[i] labels section i and must line up with countrys[i]. The loop runs over
        // letters.length, so letters may hold at most the 27 rows of countrys.
        final String[] letters = getResources().getStringArray(R.array.letter);

        final String[][] countrys = new String[][]{
            getResources().getStringArray(R.array.hashtag),
                getResources().getStringArray(R.array.a_letter),
                getResources().getStringArray(R.array.b_letter),
                getResources().getStringArray(R.array.c_letter),
                getResources().getStringArray(R.array.d_letter),
                getResources().getStringArray(R.array.e_letter),
                getResources().getStringArray(R.array.f_letter),
                getResources().getStringArray(R.array.g_letter),
                getResources().getStringArray(R.array.h_letter),
                getResources().getStringArray(R.array.i_letter),
                getResources().getStringArray(R.array.j_letter),
                getResources().getStringArray(R.array.k_letter),
                getResources().getStringArray(R.array.l_letter),
                getResources().getStringArray(R.array.m_letter),
                getResources().getStringArray(R.array.n_letter),
                getResources().getStringArray(R.array.o_letter),
                getResources().getStringArray(R.array.p_letter),
                getResources().getStringArray(R.array.q_letter),
                getResources().getStringArray(R.array.r_letter),
                getResources().getStringArray(R.array.s_letter),
                getResources().getStringArray(R.array.t_letter),
                getResources().getStringArray(R.array.u_letter),
                getResources().getStringArray(R.array.v_letter),
                getResources().getStringArray(R.array.w_letter),
                getResources().getStringArray(R.array.x_letter),
                getResources().getStringArray(R.array.y_letter),
                getResources().getStringArray(R.array.z_letter)
        };

        int length=letters.length;

        // i is a char used as an array index. position counts rows in the full list, and both
        // header rows and country rows advance it.
        for (char i = 0; i < length; i++) {
            int countryLength=countrys[i].length;
            for (int j = 0; j < countryLength; j++) {
                // each entry is "name+code"
                String[] country = countrys[i][j].split("\\+");
                // An entry without a '+' makes country[1] throw ArrayIndexOutOfBoundsException,
                // and any text after a second '+' is dropped.
                String name = country[0];
                String number = country[1];
                // A header row is added only before a section's first country, so an empty array
                // yields no header and no sectionIndexer entry. For example, two entries in
                // section 0 and three in section 1 put header 0 at position 0, its countries at
                // 1–2, header 1 at 3 and its countries at 4–6.
                if (j == 0) {
                    sectionIndexer.put(letters[i], position);
                    ++position;
                    Item item = new Item(Item.SECTION, letters[i], false);
                    item.sectionPosition = i;
                    itemList.add(item);
                }
                ++position;
                // The last country in a section is flagged as footer, which makes getView hide its
                // divider line.
                Item item = new Item(Item.ITEM, name, j == countryLength - 1);
                item.number = number;
                item.sectionPosition = i;
                itemList.add(item);
            }
        }

        letter_listview.setOnTouchingLetterChangedListener((new LetterListViewListener()));
        // allItemList is the list handed to the adapter. The listeners clear and refill it in
        // place and then call notifyDataSetChanged, while itemList stays the full list.
        final List<Item> allItemList = new ArrayList<>();
        allItemList.addAll(itemList);
        final SimpleAdapter adapter = new SimpleAdapter(this, allItemList);
        country_section_listview.setAdapter(adapter);
        country_section_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-drag scroll acts here. It hides the keyboard and cursor, and it
                // brings back the letter bar with a 20dp right margin only when both lists have
                // equal size, which is the test used for "unfiltered".
                if(scrollState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    InputMethodManagerUtil.hideSoftInput(CountrySectionListActivity.this);
                    ViewUtil.setCursorVisible(search_country_et,false);
                    if(allItemList.size()==itemList.size()) {
                        letter_listview.setVisibility(View.VISIBLE);
                        ((RelativeLayout.LayoutParams)country_section_listview.getLayoutParams()).rightMargin= DensityUtil.dip2px(20);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        // Setting empty text also fires the watcher, whose onTextChanged restores the full list.
        clear_text_iv.setOnClickListener(v->{
            search_country_et.setText("");
            clear_text_iv.setVisibility(View.GONE);
        });
        search_country_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start and count are both 0 when text is removed from the start and nothing is
                // inserted, for example when the whole text is cleared. If text remains,
                // afterTextChanged runs next and filters again, so this reset only persists when
                // the box is empty.
                if(count+start==0){
                    clear_text_iv.setVisibility(View.GONE);
                    allItemList.clear();
                    allItemList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the shown list from scratch by scanning itemList in order and keeping
                // each country whose name contains the text, ignoring case. A new header is added
                // at a section's first match, so each header lands directly before its matches.
                // For example, two matches in section 3 yield header letters[3] followed by those
                // two rows. The length>1 test drops itemList's own header rows when their names
                // are single characters.
                if(s.length()>0){
                    clear_text_iv.setVisibility(View.VISIBLE);
                    Map<String,Integer> indexer=new HashMap<>();
                    allItemList.clear();
                    int itemListLength=itemList.size();
                    for(int i=0;i<itemListLength;i++){
                        Item item=itemList.get(i);
                        if (item.name.toLowerCase().contains(s.toString().toLowerCase())) {
                            if(item.name.length()>1){
                                int position=item.sectionPosition;
                                // indexer is keyed by letter but checked by value, which is the
                                // section index, to see whether this section's header has already
                                // been added.
                                if(!indexer.containsValue(position)){
                                    String letter=letters[position];
                                    indexer.put(letter,position);
                                    Item sectionItem=new Item(Item.SECTION,letter,false);
                                    allItemList.add(sectionItem);
                                }
                                allItemList.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    void back_iv_click(View v){
        goBack();
    }
    boolean search_country_et_touch(View view, MotionEvent motionEvent){
        // On finger lift, the letter bar is hidden and the list loses its right margin, since
        // letter jumps use full-list positions while typing filters the list.
        if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            letter_listview.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)country_section_listview.getLayoutParams()).rightMargin= 0;
            ViewUtil.setCursorVisible(search_country_et,true);
        }
        return false;
    }
    /**
     * One list row: either a header whose name is its letter, or a country with a number and a
     * footer flag. sectionPosition indexes letters and countrys, and the filter uses it to pick a
     * header's letter.
     */
    static class Item {
        /**
         * These values also serve as adapter view types, so they must stay within 0 to
         * getViewTypeCount()-1.
         */
        public static final int SECTION = 1;
        public static final int ITEM = 0;
        public final String name;
        public final int type;
        public String number;
        public boolean isFooter;
        public int sectionPosition;
        public Item(int type, String name, boolean isFooter) {
            this.type = type;
            this.name = name;
            this.isFooter = isFooter;
        }
        @Override
        public String toString() {
            return name;
        }
    }
    class SimpleAdapter extends CommenAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {
        public SimpleAdapter(Context ctx, List<Item> items) {
            super(ctx, items);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item = getList().get(position);
            if (item.type == Item.SECTION) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_section_header, parent, false);
                ((TextView) convertView).setText(item.name);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_country, parent, false);
                AvenirNextRegularTextView name_artv= (AvenirNextRegularTextView) convertView.findViewById(R.id.name);
                AvenirNextRegularTextView number_artv= (AvenirNextRegularTextView) convertView.findViewById(R.id.number_artv);
                FontsUtil.applyAMediumFont(getContext(),name_artv);
                FontsUtil.applyARegularFont(getContext(),number_artv);
                name_artv.setText(item.name);
                number_artv.setText(SpannedUtil.Plus + item.number);
                View line_view= convertView.findViewById(R.id.line_view);
                if (item.isFooter) {
                    line_view.setVisibility(View.GONE);
                } else {
                    line_view.setVisibility(View.VISIBLE);
                }
                // Tapping a country row finishes the activity and returns that row's name and
                // number.
                convertView.setOnClickListener(v->{
                    goBack(item.name,item.number);
                });
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return getList().get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == Item.SECTION;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity with the caller's original selection, and
        // super.onKeyDown is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns the selection that was passed in, unchanged. mCurrentRequestCode is used as the
     * result code, not RESULT_OK.
     */
    private void goBack(){
        Intent intent=new Intent();
        intent.putExtra(CountryName,mCountryName);
        intent.putExtra(AreaCode,mAreaCode);
        this.setResult(mCurrentRequestCode,intent);
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
        this.finish();
        this.overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }
    /**
     * Works the same way as goBack() but returns the tapped country's name and code.
     */
    private void goBack(String countryName,String areaCoed){
        Intent intent=new Intent();
        intent.putExtra(CountryName,countryName);
        intent.putExtra(AreaCode,areaCoed);
        this.setResult(mCurrentRequestCode,intent);
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
        this.finish();
        this.overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            if (sectionIndexer.get(s) != null) {
                int section = sectionIndexer.get(s);
                country_section_listview.setSelection(section);
            }
        }
    }
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            country_overlay_tv.setVisibility(View.GONE);
        }
    }
    /**
     * Inflates the overlay TextView and adds it to the window, starting invisible, with
     * wrap-content size, translucent pixels and flags so it takes neither touches nor focus.
     * OverlayThread later hides it with GONE.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        country_overlay_tv = (TextView) inflater.inflate(R.layout.component_country_overlay, null);
        country_overlay_tv.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(country_overlay_tv, params);
    }
}
