/*
 * Advances the kitchen tutorial when its button is clicked. It reaches the scene through the
 * CookCallback that attached it and skips the step while guide_w is null.
 */
package org.callavia.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

class GuideClickListener extends SingleClickListener {
    final CookCallback parent;

    GuideClickListener(CookCallback parent, boolean block) {
        super(block);
        this.parent = parent;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if (parent.parent.chuFangScene.guide_w != null) {
            parent.parent.chuFangScene.guide_w.next_step();
        }
    }
}
