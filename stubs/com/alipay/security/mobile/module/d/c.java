/*
 * Stand-in for the Alipay security SDK's log upload task (module.d.c): the Runnable that module.d.b
 * starts on its own thread to hand over and clear its dated log files.
 */
package com.alipay.security.mobile.module.d;

public final class c implements Runnable {

    private final b uploader;

    public c(b uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        b.a(uploader);
    }
}
