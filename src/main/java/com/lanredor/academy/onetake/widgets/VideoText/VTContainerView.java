/*
 * Holds the text and its style choices, and after every change recomputes the layout in
 * relayoutText(). That layout is the lines that fit the area width less a 15dp margin on each
 * side, the bounding rect of the block and the first baseline. onDraw only replays this layout,
 * and the getters expose the same derived numbers (size, spacing, shadow, offsets, lines) so
 * another renderer can reproduce it. The area is viewWidth x viewHeight when those are set, and
 * otherwise the view's own size. Sizes scale from a base that defaults to the shorter side of the
 * area.
 */
package com.lanredor.academy.onetake.widgets.VideoText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.VTFontDesBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text the user puts on a video cover. It draws the text over an area of viewWidth x
 * viewHeight: wrapped to the width, aligned left, middle or right, at a vertical position (the
 * top of the text block in px, kept inside the area), with a size, letter and line spacing,
 * colour and shadow chosen from fixed steps and an optional downloaded font. The values it draws
 * with are read back to render the same text on the final video.
 */
public class VTContainerView extends View {

    /**
     * L puts the block against the left margin, R against the right margin, and M centres it in
     * the area; onDraw aligns each line inside the block the same way.
     */
    public enum AlignType {
        L, M, R
    }

    /** Text size steps, as a share of the shorter side of the area. */
    public enum FontSizeType {
        /**
         * The ratio times the base size gives the text size in px; e.g. a base of 1080 with M
         * gives 1080 * 0.065 = 70.2.
         */
        XS(0.04f), S(0.05f), M(0.065f), L(0.08f), XL(0.1f), XXL(0.12f), XL3(0.15f), XL4(0.18f);

        final float ratio;

        FontSizeType(float ratio) {
            this.ratio = ratio;
        }
    }

    /** Letter spacing steps, in ems. */
    public enum LetterSpacingType {
        /**
         * Passed unchanged to Paint.setLetterSpacing, which takes ems, so L adds a fifth of the
         * text size between letters.
         */
        XS(0f), S(0.05f), M(0.1f), L(0.2f), XL(0.3f);

        final float ems;

        LetterSpacingType(float ems) {
            this.ems = ems;
        }
    }

    /** Extra space between lines, as a share of the text size. */
    public enum LineSpacingType {
        /**
         * Multiplied by the text size and added to each line's height; with 70.2 px text, M adds
         * 17.55 px.
         */
        XS(0f), S(0.1f), M(0.25f), L(0.5f), XL(0.8f);

        final float ratio;

        LineSpacingType(float ratio) {
            this.ratio = ratio;
        }
    }

    /** Shadow styles: radius and offset as a share of the text size. */
    public enum ShadowType {
        /**
         * Each triple is radius, dx and dy, all scaled by the text size. applyPaint clears the
         * shadow whenever the radius is 0, whatever dx and dy say.
         */
        NONE(0f, 0f, 0f), AROUND(0.15f, 0f, 0f), SMOOTH(0.08f, 0.04f, 0.04f), UPANDDOWN(0.04f, 0f, 0.08f),
        FOURBORDERS(0.02f, 0f, 0f), LINEINLINE(0.06f, 0.02f, 0f);

        final float radius;
        final float dx;
        final float dy;

        ShadowType(float radius, float dx, float dy) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
        }
    }

    /** Text colours; the names are colour names. */
    public enum TextColorType {
        /**
         * applyPaint passes the lower-cased name to Color.parseColor, so a new constant needs a
         * name that call accepts. getShadowColor gives every colour except White a light shadow.
         */
        White, Black
    }

    /** An emoji in a text: its range and the characters. */
    public static class EmojiInfo {
        private final int start;
        private final int end;
        private final String text;

        public EmojiInfo(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getText() {
            return text;
        }
    }

    /** Where the drag icon goes: the centre of the text and whether it is centred horizontally. */
    public interface IconLocationCallback {
        void location(int centerX, int centerY, boolean isCenter);
    }

    /**
     * The text split into characters, keeping surrogate pairs (and with keepJoined, characters
     * joined by zero-width joiners or followed by variation selectors) together.
     */
    public static List<String> getLineText(String text, boolean keepJoined) {
        List<String> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        int i = 0;
        while (i < text.length()) {
            // end starts after one whole code point, so a surrogate pair is never split.
            int end = i + Character.charCount(text.codePointAt(i));
            if (keepJoined) {
                while (end < text.length()) {
                    int next = text.codePointAt(end);
                    // A zero-width joiner pulls in itself and the whole code point after it. A
                    // joiner that is the last char is not joined and becomes an item of its own.
                    if (next == 0x200D && end + 1 < text.length()) {
                        end += 1;
                        end += Character.charCount(text.codePointAt(end));
                    } else if ((next >= 0xFE00 && next <= 0xFE0F) || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                        end += Character.charCount(next);
                    } else {
                        break;
                    }
                }
            }
            // Math.min keeps the substring end inside the text; the next item starts exactly where
            // this one stopped.
            result.add(text.substring(i, Math.min(end, text.length())));
            i = end;
        }
        return result;
    }

    /**
     * applyPaint() sets this paint's size, colour, spacing and shadow before each layout, and
     * setTypeface sets its font.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the text block, shadow padding included, in the area's coordinates. relayoutText
     * fills it; onDraw, the touch test and the icon location read it.
     */
    private final RectF mTextRect = new RectF();

    private CharSequence mText = "";
    /**
     * 0 means unset, and areaWidth() then uses the view's width instead; mViewHeight works the
     * same way.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * At 0 or less, getTextSize() uses the shorter side of the area instead.
     */
    private int mBaseSize;
    private FontSizeType mFontSizeType = FontSizeType.M;
    private AlignType mAlignType = AlignType.M;
    private TextColorType mTextColorType = TextColorType.White;
    private LetterSpacingType mLetterSpacingType = LetterSpacingType.XS;
    private LineSpacingType mLineSpacingType = LineSpacingType.S;
    private ShadowType mShadowType = ShadowType.NONE;
    private VTFontDesBean mVtFontDesBean;
    /**
     * Requested top of the block in px, kept as given; relayoutText clamps only the position it
     * lays out.
     */
    private int mVerticalPos;
    private int mHorizontalMargin;
    private boolean mEdit;
    /**
     * Replaced by a new list on every relayoutText.
     */
    private List<String> mFinalTexts = new ArrayList<>();
    private float mStartY;

    public VTContainerView(Context context) {
        this(context, null);
    }

    public VTContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Dashes 8 px on and 6 px off, for the edit frame.
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        mHorizontalMargin = (int) (15 * getResources().getDisplayMetrics().density);
    }

    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
        relayoutText();
    }

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
        relayoutText();
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    private int areaWidth() {
        return mViewWidth > 0 ? mViewWidth : getWidth();
    }

    private int areaHeight() {
        return mViewHeight > 0 ? mViewHeight : getHeight();
    }

    public void setText(CharSequence text) {
        // Null is stored as empty, so getText() never returns null.
        mText = text == null ? "" : text;
        relayoutText();
    }

    public CharSequence getText() {
        return mText;
    }

    public boolean hasText() {
        // Whitespace-only text counts as no text here, although it is still laid out and drawn.
        return mText != null && mText.toString().trim().length() > 0;
    }

    /** Sets the size the steps are relative to (the shorter side of the area) and the step. */
    public void setFontSizeType(int baseSize, FontSizeType type) {
        // Stored before the relayout that setFontSizeType(type) runs, so that layout already uses
        // the new base.
        mBaseSize = baseSize;
        setFontSizeType(type);
    }

    public void setFontSizeType(FontSizeType type) {
        // A null step keeps the old one, but the relayout still runs; the setters below follow the
        // same rule.
        if (type != null) {
            mFontSizeType = type;
        }
        relayoutText();
    }

    public FontSizeType getFontSizeType() {
        return mFontSizeType;
    }

    public void setAlignType(AlignType alignType) {
        if (alignType != null) {
            mAlignType = alignType;
        }
        relayoutText();
    }

    public AlignType getAlignType() {
        return mAlignType;
    }

    /** Aligns the text and moves its top to the given position (kept inside the area). */
    public void setTextAlign(AlignType alignType, int verticalPos) {
        if (alignType != null) {
            mAlignType = alignType;
        }
        // Both values are stored before a single relayout, so no layout runs with only one of them
        // changed.
        mVerticalPos = verticalPos;
        relayoutText();
    }

    public void setTextColorType(TextColorType textColorType) {
        if (textColorType != null) {
            mTextColorType = textColorType;
        }
        relayoutText();
    }

    public TextColorType getTextColorType() {
        return mTextColorType;
    }

    public void setLetterSpacingType(LetterSpacingType type) {
        if (type != null) {
            mLetterSpacingType = type;
        }
        relayoutText();
    }

    public LetterSpacingType getLetterSpacingType() {
        return mLetterSpacingType;
    }

    public void setLineSpacingType(LineSpacingType type) {
        if (type != null) {
            mLineSpacingType = type;
        }
        relayoutText();
    }

    public LineSpacingType getLineSpacingType() {
        return mLineSpacingType;
    }

    public void setShadowType(ShadowType type) {
        if (type != null) {
            mShadowType = type;
        }
        relayoutText();
    }

    public ShadowType getShadowType() {
        return mShadowType;
    }

    /** Top of the text block in px; a large value puts it at the bottom of the area. */
    public void setVerticalPos(int verticalPos) {
        // Stored as given, so getVerticalPos() can exceed the top actually used, which
        // getYOffset() returns.
        mVerticalPos = verticalPos;
        relayoutText();
    }

    public int getVerticalPos() {
        return mVerticalPos;
    }

    /** Uses a downloaded font; null goes back to the default one. */
    public void setTypeface(VTFontDesBean fontDesBean) {
        mVtFontDesBean = fontDesBean;
        // Falls back to Typeface.DEFAULT when there is no bean, no path or no file, or when
        // createFromFile throws. The bean is stored in every case, so getVtFontDesBean() can name
        // a font that was not loaded.
        Typeface typeface = Typeface.DEFAULT;
        if (fontDesBean != null) {
            String path = Config.getFontFile(fontDesBean.language, fontDesBean.filename, fontDesBean.fonttype);
            if (path != null && new File(path).exists()) {
                try {
                    typeface = Typeface.createFromFile(path);
                } catch (RuntimeException e) {
                    typeface = Typeface.DEFAULT;
                }
            }
        }
        mPaint.setTypeface(typeface);
        relayoutText();
    }

    public VTFontDesBean getVtFontDesBean() {
        return mVtFontDesBean;
    }

    /** In edit mode a dashed frame shows the text block. */
    public void setEdit(boolean edit) {
        mEdit = edit;
        invalidate();
    }

    public float getTextSize() {
        // A 1080 x 1920 area with no base set and step L gives 1080 * 0.08 = 86.4 px. The floor of
        // 1 px keeps a zero-sized area from giving size 0.
        int base = mBaseSize > 0 ? mBaseSize : Math.min(areaWidth(), areaHeight());
        return Math.max(1f, base * mFontSizeType.ratio);
    }

    public int getShadowColor() {
        // The shadow contrasts with the text at alpha 0x99: black under white text, white under
        // black.
        return mTextColorType == TextColorType.White ? Color.argb(0x99, 0, 0, 0) : Color.argb(0x99, 0xFF, 0xFF, 0xFF);
    }

    public float getRadius() {
        return mShadowType.radius * getTextSize();
    }

    public float getShadowDx() {
        return mShadowType.dx * getTextSize();
    }

    public float getShadowDy() {
        return mShadowType.dy * getTextSize();
    }

    public float getLetterSpacing() {
        // Returned in ems, not px, unlike the other getters here.
        return mLetterSpacingType.ems;
    }

    public float getLineSpacing() {
        return mLineSpacingType.ratio * getTextSize();
    }

    /** Room around the text for its shadow. */
    public float getVerticalPaddingSpacing() {
        // Shadow radius plus the larger offset: 70.2 px text with SMOOTH gives 5.616 + 2.808 =
        // 8.424 px on each side of the block.
        return getRadius() + Math.max(Math.abs(getShadowDx()), Math.abs(getShadowDy()));
    }

    /** Top of the text block, in px from the top of the area. */
    public float getYOffset() {
        // The block top after clamping; the shadow padding lies below it, inside the block.
        return mTextRect.top;
    }

    /** Baseline of the first line, in px from the top of the area. */
    public float getStartY() {
        return mStartY;
    }

    /** The lines as drawn. */
    public List<String> getFinalTexts() {
        // Returns a copy, so callers cannot change the lines onDraw uses.
        return new ArrayList<>(mFinalTexts);
    }

    public boolean isMultiLines() {
        return mFinalTexts.size() > 1;
    }

    /** How far the text must be dragged sideways to change its alignment. */
    public float getMoveXOffset() {
        // A quarter of the area width, e.g. 270 px for a 1080 px area.
        return areaWidth() / 4f;
    }

    /** Whether (x - offsetX, y) lies on the text block. */
    public boolean isOnTouchArea(float x, float y, int offsetX) {
        if (!hasText()) {
            return false;
        }
        // Touches up to 10dp outside the block count; x is first shifted by offsetX into the
        // area's coordinates.
        float slop = 10 * getResources().getDisplayMetrics().density;
        return x - offsetX >= mTextRect.left - slop && x - offsetX <= mTextRect.right + slop
                && y >= mTextRect.top - slop && y <= mTextRect.bottom + slop;
    }

    public void geticonLocations(IconLocationCallback callback) {
        if (callback != null) {
            // The block's centre, truncated to whole px; isCenter is true only for M.
            callback.location((int) mTextRect.centerX(), (int) mTextRect.centerY(), mAlignType == AlignType.M);
        }
    }

    private void applyPaint() {
        mPaint.setTextSize(getTextSize());
        // White and Black become "white" and "black", both names Color.parseColor knows.
        mPaint.setColor(Color.parseColor(mTextColorType.name().toLowerCase()));
        mPaint.setLetterSpacing(getLetterSpacing());
        // A radius of 0 clears any earlier shadow layer, so switching back to NONE removes the
        // shadow.
        if (getRadius() > 0) {
            mPaint.setShadowLayer(getRadius(), getShadowDx(), getShadowDy(), getShadowColor());
        } else {
            mPaint.clearShadowLayer();
        }
    }

    /** Wraps the text, then places the block by alignment and vertical position. */
    private void relayoutText() {
        // The paint is set up first, because every measurement below depends on its size, spacing
        // and font.
        applyPaint();
        mFinalTexts = new ArrayList<>();
        int width = areaWidth();
        int height = areaHeight();
        String text = mText == null ? "" : mText.toString();
        // At least 1 px, so an area narrower than both margins still gives lines, one character
        // each.
        float maxLineWidth = Math.max(1, width - 2 * mHorizontalMargin);
        if (!TextUtils.isEmpty(text)) {
            // The -1 limit keeps trailing empty paragraphs, so "a\n" lays out as two lines, the
            // second one empty.
            for (String paragraph : text.split("\n", -1)) {
                StringBuilder line = new StringBuilder();
                for (String ch : getLineText(paragraph, true)) {
                    // Greedy wrap by whole items from getLineText: a character starts a new line
                    // when it would push the current line past the width. A non-empty check stops
                    // an empty line from being pushed, so a character wider than the limit sits
                    // alone on its line.
                    if (line.length() > 0 && mPaint.measureText(line + ch) > maxLineWidth) {
                        mFinalTexts.add(line.toString());
                        line.setLength(0);
                    }
                    line.append(ch);
                }
                // The last line of each paragraph is always added, even when it is empty.
                mFinalTexts.add(line.toString());
            }
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Font height plus the spacing step; e.g. ascent -65, descent 17 and 17.55 spacing give
        // 99.55.
        float lineHeight = fm.descent - fm.ascent + getLineSpacing();
        float pad = getVerticalPaddingSpacing();
        float blockWidth = 0;
        for (String line : mFinalTexts) {
            blockWidth = Math.max(blockWidth, mPaint.measureText(line));
        }
        // The last line gets no spacing after it, and padding is added top and bottom: 2 lines of
        // the example with 8.424 padding give 199.1 - 17.55 + 16.848 = 198.4.
        float blockHeight = mFinalTexts.isEmpty() ? 0 : mFinalTexts.size() * lineHeight - getLineSpacing() + 2 * pad;
        // Clamping keeps the block inside the area: a position of 2000 in a 1920 px area with the
        // 198.4 block puts the top at 1721.6, and a block taller than the area goes to 0.
        float top = Math.max(0, Math.min(mVerticalPos, height - blockHeight));
        float left;
        switch (mAlignType) {
            case L:
                left = mHorizontalMargin;
                break;
            case R:
                // Puts the right edge of the widest line at the margin.
                left = width - mHorizontalMargin - blockWidth;
                break;
            default:
                // M centres the widest line in the full width, without using the margins.
                left = (width - blockWidth) / 2f;
                break;
        }
        // The rect grows by the padding on both sides; the vertical padding is already inside
        // blockHeight.
        mTextRect.set(left - pad, top, left + blockWidth + pad, top + blockHeight);
        // ascent is negative, so the first baseline sits one ascent below the padded top: 0 +
        // 8.424 + 65 = 73.424 for the example with top 0.
        mStartY = top + pad - fm.ascent;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The area may be the view's own size, so the layout is redone whenever that size changes.
        relayoutText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text draws nothing, not even the edit frame.
        if (mFinalTexts.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent + getLineSpacing();
        float pad = getVerticalPaddingSpacing();
        float y = mStartY;
        for (String line : mFinalTexts) {
            // Each line is placed inside the block by the same alignment: L and R against the
            // padded edges, M on the block's centre.
            float lineWidth = mPaint.measureText(line);
            float x;
            switch (mAlignType) {
                case L:
                    x = mTextRect.left + pad;
                    break;
                case R:
                    x = mTextRect.right - pad - lineWidth;
                    break;
                default:
                    x = mTextRect.centerX() - lineWidth / 2f;
                    break;
            }
            canvas.drawText(line, x, y, mPaint);
            // Uses the same line step as relayoutText, so the lines fill exactly the height the
            // block was given.
            y += lineHeight;
        }
        if (mEdit) {
            // The frame is drawn last, over the text.
            canvas.drawRect(mTextRect, mFramePaint);
        }
    }
}
