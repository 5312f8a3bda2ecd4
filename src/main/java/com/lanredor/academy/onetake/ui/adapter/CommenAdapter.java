/*
 * Generic BaseAdapter base that holds a list and a context; subclasses provide the real getView.
 * Each mutator posts its change to the main looper and notifies there, so callers may run on any
 * thread, but the change happens after the call returns. All edits act on the same list object
 * passed to the constructor, so the caller's list changes too.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.List;

public class CommenAdapter<T> extends BaseAdapter {

    /**
     * The no-arg constructor leaves this null, and getCount dereferences it, so a subclass must
     * set it before the adapter is used.
     */
    protected List<T> mCards;
    protected Context mContext;

    public CommenAdapter() {

    }

    public CommenAdapter(Context context, List<T> cards) {
        mContext = context;
        mCards = cards;
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing; negative positions are
        // not checked.
        if (position >= getCount()) {
            return null;
        }
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Returns the recycled view unchanged, possibly null, so subclasses are expected to
        // override this.
        return view;
    }

    public List<T> getList() {
        return mCards;
    }

    public Context getContext() {
        return mContext;
    }

    public void removeAll(){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getList()!=null)
                {
                    // Removing the list from itself empties it.
                    getList().removeAll(getList());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void addAll(List<T> list){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getList()!=null)
                {
                    // The caller's list is read only when the posted task runs, so changes made to
                    // it in the meantime are included.
                    getList().addAll(list);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void removeItem(final T item){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getList()!=null)
                {
                    getList().remove(item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void remove(final int position){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The position is checked when the task runs, not at the call, so if the list
                // changed in between it may hit a different item or be skipped.
                if(getList()!=null && position>=0 && position < getCount())
                {
                    getList().remove(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void update(final T oldItem,final T newItem){
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtil.isValidate(getList()))
                {
                    // Replaces the first item equal to oldItem at the same index. If it is absent,
                    // or TextUtil.isValidate rejects the list, nothing changes.
                    int index = getList().indexOf(oldItem);
                    if (index >= 0) {
                        getList().remove(index);
                        getList().add(index, newItem);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
