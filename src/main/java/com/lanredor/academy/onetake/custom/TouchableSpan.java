/*
 * An abstract ClickableSpan that adds no members of its own.
 */
package com.lanredor.academy.onetake.custom;

import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan{

}
