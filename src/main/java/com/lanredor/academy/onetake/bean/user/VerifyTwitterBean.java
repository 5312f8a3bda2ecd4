/*
 * Carries one public boolean, result, for a JSON payload shaped like the example in the comment.
 */
package com.lanredor.academy.onetake.bean.user;

public class VerifyTwitterBean {

    /**
     * result : true
     */

    public boolean result;

}
