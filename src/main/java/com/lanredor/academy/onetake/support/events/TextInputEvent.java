/*
 * Immutable pair of the entered text and a source tag, both set once in the constructor; source
 * names the screen that asked, so receivers can tell whether the text is theirs.
 */
package com.lanredor.academy.onetake.support.events;

/**
 * Text typed in the text input screen, with the name of the screen that asked for it.
 */
public class TextInputEvent {

    private String textContent;
    private String source;

    public TextInputEvent(String textContent, String source) {
        this.textContent = textContent;
        this.source = source;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getSource() {
        return source;
    }
}
