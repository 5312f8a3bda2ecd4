/*
 * Callback that receives a local File to act on.
 */
package com.lanredor.academy.onetake.glide;

import java.io.File;

public interface LoadLocalFileCallback {

    void doJob(File file);
}
