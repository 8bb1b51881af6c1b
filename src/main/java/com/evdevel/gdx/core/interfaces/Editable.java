package com.evdevel.gdx.core.interfaces;

/**
 * A text field that a platform keyboard edits.
 */
public interface Editable {
}
