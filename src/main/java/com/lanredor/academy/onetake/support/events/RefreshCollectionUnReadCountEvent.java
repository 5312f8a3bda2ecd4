/*
 * Pairs an int collection id with a CollectionBean. Both are set only in the constructor and read
 * back through getters, with no setters. The id is passed separately from the bean and is not
 * checked against it.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.collection.CollectionBean;

public class RefreshCollectionUnReadCountEvent {
    public RefreshCollectionUnReadCountEvent(int collection_id, CollectionBean collectionBean) {
        this.collection_id = collection_id;
        this.mCollectionBean = collectionBean;
    }

    private int collection_id;

    public int getCollection_id() {
        return collection_id;
    }

    private CollectionBean mCollectionBean;

    public CollectionBean getCollectionBean() {
        return mCollectionBean;
    }
}
