/*
 * Holds the like line of a card. The values are mutable, so a like or unlike can change the count,
 * the text, the layout and the count-instead-of-names flag on the same object. None of these is
 * derived from another here, so a caller that changes one must set the others to match.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.text.Spannable;
import android.text.StaticLayout;

import java.util.List;

/**
 * The like line of a timeline card: the users shown, the laid-out text, the like count and
 * whether the count replaces the names (isEnoughTen, set above four likes).
 */
public class LikeEntity {

    private List<UserEntity> mUserEntityList;
    private Spannable mSpannable;
    private StaticLayout mLayout;
    private int mLikeNum;
    private boolean isEnoughTen;

    /**
     * isEnoughTen is taken as passed and is not computed from likeNum by this class.
     */
    public LikeEntity(List<UserEntity> userEntityList, Spannable spannable, StaticLayout layout, int likeNum,
                      boolean isEnoughTen) {
        this.mUserEntityList = userEntityList;
        this.mSpannable = spannable;
        this.mLayout = layout;
        this.mLikeNum = likeNum;
        this.isEnoughTen = isEnoughTen;
    }

    public List<UserEntity> getUserEntityList() {
        return mUserEntityList;
    }

    public Spannable getContent() {
        return mSpannable;
    }

    /**
     * Replaces only the text. The StaticLayout is a separate field, so setLayout is needed as well
     * for the laid-out line to change.
     */
    public void setContent(Spannable content) {
        mSpannable = content;
    }

    public StaticLayout getLayout() {
        return mLayout;
    }

    public void setLayout(StaticLayout layout) {
        mLayout = layout;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    /**
     * Does not update isEnoughTen; call setIsEnoughTen when the count crosses the limit.
     */
    public void setLikeNum(int likeNum) {
        mLikeNum = likeNum;
    }

    public boolean isEnoughTen() {
        return isEnoughTen;
    }

    public void setIsEnoughTen(boolean isEnoughTen) {
        this.isEnoughTen = isEnoughTen;
    }
}
