/*
 * Chooses between two photo sources based on a request type fixed at construction, with user likes
 * as the default. Map mode needs a BoundPhotoBean set through setBoundPhotoBean before requestData
 * is called. Otherwise the request is handed to a controller along with the cursor and callback.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;

import java.util.List;

public class UserLikesRequest {

	public final static int REQUEST_TYPE_USER_LIKES = 0;
	public final static int REQUEST_TYPE_FROM_MAPS  = 1;

	private int mRequestType = REQUEST_TYPE_USER_LIKES;
	private BoundPhotoBean mBoundPhotoBean;

	public UserLikesRequest(){}

	public UserLikesRequest(int requestType){
		this.mRequestType = requestType;
	}


	public void setBoundPhotoBean(BoundPhotoBean boundPhotoBean){
		this.mBoundPhotoBean = boundPhotoBean;
	}


	/**
	 * A null callback makes this return without a request, and a type other than the two constants
	 * does nothing at all.
	 */
	public void requestData(long cursorId, IControllerCallback<List<PictureEntity>> callback){

		if (callback == null) return;

		switch (mRequestType){

			case REQUEST_TYPE_USER_LIKES:

				UserController.getUserLikes(cursorId, callback);

				break;

			case REQUEST_TYPE_FROM_MAPS:

				// Without bounds, map mode fails at once with a bare VolleyError and sends no
				// request.
				if (mBoundPhotoBean == null) {
					callback.failure(new VolleyError());
					return;
				}

				LocationPhotoCollectionController.getLocationPhotoByBound(mBoundPhotoBean, cursorId, callback);
			
			break;

		}


	}



}
