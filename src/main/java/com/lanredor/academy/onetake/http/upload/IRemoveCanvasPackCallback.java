/*
 * Single no-argument callback whose implementer supplies the code to run when signalled.
 */
package com.lanredor.academy.onetake.http.upload;

public interface IRemoveCanvasPackCallback {

    public void doSomething();

}
