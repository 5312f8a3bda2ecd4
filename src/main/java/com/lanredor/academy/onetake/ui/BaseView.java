package com.lanredor.academy.onetake.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
