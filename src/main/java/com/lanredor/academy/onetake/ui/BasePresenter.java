package com.lanredor.academy.onetake.ui;

public interface BasePresenter {

    void start();

}
