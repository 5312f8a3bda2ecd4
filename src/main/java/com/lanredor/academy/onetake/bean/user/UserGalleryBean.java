/*
 * Presents PictureEntity items as one flat list while storing them in mLists, a list of groups.
 * order gives each added entity its own group after normalizing its location province. addDirect
 * adds a header entity built from its int and string arguments, followed by a batch. get, size and
 * clear work over these groups, not over the ArrayList storage the class inherits.
 */
package com.lanredor.academy.onetake.bean.user;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;

import java.util.ArrayList;
import java.util.List;

public class UserGalleryBean extends ArrayList {

    private String mLastProvince = "first";

    private ArrayList<ArrayList<PictureEntity>> mLists = new ArrayList<>();

    public void add(PictureEntity pictureEntity) {
        if (pictureEntity != null) {
            order(pictureEntity);
        }
    }

    public void addAll(List<PictureEntity> c) {

        for (PictureEntity pictureEntity : c) {
            if (pictureEntity != null) {
                order(pictureEntity);
            }
        }
    }

    /**
     * The new group starts with a PictureEntity built from s and e, then gets every non-null entry
     * of c appended in order; null entries are skipped.
     */
    public void addDirect(List<PictureEntity> c, int s, String e) {

        ArrayList<PictureEntity> group = new ArrayList<>();
        PictureEntity pictureEntity = new PictureEntity(s, e);
        group.add(pictureEntity);
        mLists.add(group);

        for (PictureEntity pictureEntity1 : c) {
            if (pictureEntity1 != null) {
                mLists.get(mLists.size() - 1).add(pictureEntity1);
            }
        }
    }

    private void order(PictureEntity pictureEntity) {

        String pid = null;
        DBLBSDataModel dblbsDataModel = pictureEntity.getTimelineBean().getDBLBSDataModel();

        if (dblbsDataModel != null) {
            // Record type 1 sets the province id to "0", type 0 clears it to null, and any other
            // type keeps the current id.
            if (dblbsDataModel.lbs_record_type == 1) {
                pid = "0";
            } else if (dblbsDataModel.lbs_record_type != 0) {
                pid = dblbsDataModel.getLbs_province_id();
            }
        }

        if (dblbsDataModel != null) {
            dblbsDataModel.setLbs_province_id(pid);
            // For id "0", the province name is replaced by the BUTTON_INVISIBLE_LOCATION string
            // from the app resources.
            if ("0".equals(dblbsDataModel.getLbs_province_id())) {
                dblbsDataModel.lbs_province_name = App.getContext().getString(R.string.BUTTON_INVISIBLE_LOCATION);
            }
        }
        ArrayList<PictureEntity> temp = new ArrayList<>();
        temp.add(pictureEntity);
        mLists.add(temp);
    }

    private void addEmpty() {
    }

    @Override
    public PictureEntity get(int index) {
        try {
            // Walks the groups, subtracting each group's size from index until it falls inside
            // one. With groups of sizes 1 and 3, index 2 skips the first group, becomes 1 and
            // returns the second element of the second group. An index past the end, or a
            // RuntimeException, yields null.
            for (ArrayList<PictureEntity> list : mLists) {
                if (index < list.size()) {
                    return list.get(index);
                }
                index -= list.size();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int size() {
        int size = 0;
        for (int i = 0; i < mLists.size(); i++) {
            size += mLists.get(i).size();
        }
        return size;
    }

    @Override
    public void clear() {
        // Resets the marker to its initial value and empties every group before dropping them, so
        // size returns 0 afterwards.
        mLastProvince = "first";
        for (ArrayList<PictureEntity> list : mLists) {
            list.clear();
        }
        mLists.clear();
    }
}
