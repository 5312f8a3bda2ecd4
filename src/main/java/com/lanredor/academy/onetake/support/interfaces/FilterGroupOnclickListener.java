/*
 * Click callback passing the clicked view along with a position.
 */
package com.lanredor.academy.onetake.support.interfaces;

import android.view.View;

public interface FilterGroupOnclickListener {
    void onClick(View v, int position);
}
