/*
 * Turns a list of GPU filters into a chain of lookup tables and applies them in order through one
 * shared lookup filter. initialize makes one Stage per filter and renders that stage's table at
 * once, and updateStage re-renders one table after its filter changes. updateFinal pushes
 * LUTCreator's base texture through each table in turn and writes the result into target.
 * initialize has to run before the update calls.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.GLES20;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.Framebuffer;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class LUTCreator2
{
    static final String TAG = "LUTCreator2";
    /**
     * Holds one filter with its own LUTCreator and a LUT-sized framebuffer that stores the table
     * rendered from that filter.
     */
    static final class Stage
    {
        GPUImageFilter filter;
        LUTCreator creator;
        Framebuffer lut;

        Stage(GPUImageFilter f) {
            creator = new LUTCreator();
            lut = new Framebuffer(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);
            filter = f;
        }

        /**
         * The stage owns its filter, so destroying the stage also destroys the filter and its
         * secondary resources along with the table.
         */
        void destroy() {
            filter.destroy();
            filter.destroySecondary();
            lut.destroy();
        }

        void update() {
            creator.update(filter, lut);
        }
    }

    private ArrayList<Stage> mStages = null;
    private GPUImageLookupFilter2 mLUTFilter = null;
    Framebuffer mFB0 = new Framebuffer(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);
    Framebuffer mFB1 = new Framebuffer(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);

    public void initialize(ArrayList<GPUImageFilter> filters)
    {
        LUTCreator.initialize();

        mLUTFilter = new GPUImageLookupFilter2();
        mLUTFilter.init();
        mLUTFilter.onOutputSizeChanged(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);

        mFB0 = new Framebuffer(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);
        mFB1 = new Framebuffer(LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);

        // Stage order follows list order, which is the order updateFinal applies the tables.
        mStages = new ArrayList<>();
        for (int i=0; i < filters.size(); i++) {
            Stage s = new Stage(filters.get(i));
            s.update();
            mStages.add(s);
        }
    }

    public void destroy()
    {
        if (mStages != null)
        {
            for (int i = 0; i < mStages.size(); i++)
            {
                mStages.get(i).destroy();
            }
            mStages = null;
        }

        mLUTFilter.destroy();
        mFB1.destroy();
        mFB0.destroy();
    }

    void updateStage(int index) {
        mStages.get(index).update();
    }

    void updateFinal(Framebuffer target) {
        System.nanoTime();
        target.bind();
        GLES20.glViewport(0, 0, LUTCreator.LUT_WIDTH, LUTCreator.LUT_HEIGHT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // Ping-pong between the two intermediate buffers; the last stage renders into target
        int input = LUTCreator.texid();
        for (int i=0; i < mStages.size(); i++) {
            Stage s = mStages.get(i);
            // With three stages, stage 0 writes mFB0, stage 1 reads mFB0 and writes mFB1, and
            // stage 2 reads mFB1 and writes target. Two scratch buffers are enough because a stage
            // reads only the previous stage's output. A single stage draws straight into target,
            // and with no stages nothing is drawn.
            Framebuffer out = i == mStages.size() - 1 ? target : (i % 2 == 0 ? mFB0 : mFB1);

            out.bind();
            mLUTFilter.setTexture(s.lut.texid());
            mLUTFilter.onDraw(input, LUTCreator.mGLCubeBuffer, LUTCreator.mGLTextureBuffer);
            input = out.texid();
        }
        // Rebinds the default framebuffer so later drawing does not land in target or a scratch
        // buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
