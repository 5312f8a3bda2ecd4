/*
 * Carries a collection id, a subscribe flag and a CollectionBean, all set together in the
 * constructor and exposed only through getters. The id is a separate argument and is not checked
 * against the bean.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.collection.CollectionBean;

public class SubscribeEvent {

    private int collection_id;

    private boolean isSubscribe;

    private CollectionBean mCollectionBean;

    public CollectionBean getCollectionBean() {
        return mCollectionBean;
    }

    public SubscribeEvent(int collection_id, boolean isSubscribe, CollectionBean mCollectionBean) {
        this.collection_id = collection_id;
        this.isSubscribe = isSubscribe;
        this.mCollectionBean = mCollectionBean;
    }

    public int getCollection_id() {
        return collection_id;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }
}
