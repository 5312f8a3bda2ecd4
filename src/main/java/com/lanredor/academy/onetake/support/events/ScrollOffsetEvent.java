/*
 * Carries a handler type code with an input height, a scroll offset and an optional photo id. Both
 * constructors set the first three values. Only the four-argument constructor sets photoId, which
 * otherwise stays 0. The scroll offset is the only value that can change afterwards, through
 * setScrollOffset.
 */
package com.lanredor.academy.onetake.support.events;

public class ScrollOffsetEvent {

    /**
     * Handler type codes run from 0 to 4. The constructors store whatever int is passed without
     * checking it against this range.
     */
    public final static int ShowWhiteType = 0;
    public final static int HideWhiteType = 1;
    public final static int ScrollType = 2;
    public final static int StopScrollType = 3;
    public final static int HomeType = 4;

    private int ScrollOffset;
    /**
     * Both constructors overwrite this field, so the ScrollType default never survives
     * construction.
     */
    private int HandlerType = ScrollType;

    private int inputHeight;

    public int getScrollOffset() {
        return ScrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        ScrollOffset = scrollOffset;
    }

    public int getHandlerType() {
        return HandlerType;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public int getPhotoId() {
        return photoId;
    }

    private int photoId;

    public ScrollOffsetEvent(int handlerType, int inputHeight, int scrollOffset) {
        this.HandlerType = handlerType;
        this.inputHeight = inputHeight;
        this.ScrollOffset = scrollOffset;
    }

    public ScrollOffsetEvent(int handlerType, int inputHeight, int scrollOffset, int photoId) {
        this.HandlerType = handlerType;
        this.inputHeight = inputHeight;
        this.ScrollOffset = scrollOffset;
        this.photoId = photoId;
    }
}
