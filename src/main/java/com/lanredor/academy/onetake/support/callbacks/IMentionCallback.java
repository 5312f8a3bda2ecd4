/*
 * Callback set for mention text: three methods take a string, and Gone takes none.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface IMentionCallback {

    /**
     * after text change
     */
    void append(String s);

    void Visiblity(String s);

    void Gone();

    void setText(String s);
}
