/*
 * Wraps a CollectionBean for a list row at a given adapter position, with the bean given at
 * construction or set later.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.collection.CollectionBean;

public class CollectionEntity extends BaseEntity {

    private CollectionBean mCollectionBean;

    public CollectionBean getCollectionBean() {
        return mCollectionBean;
    }

    public void setCollectionBean(CollectionBean collectionBean) {
        mCollectionBean = collectionBean;
    }

    public CollectionEntity(int adapterPosition) {
        // The bean stays null until setCollectionBean is called.
        super(adapterPosition);
    }

    public CollectionEntity(int adapterPosition, CollectionBean collectionBean) {
        super(adapterPosition);
        mCollectionBean = collectionBean;
    }
}
