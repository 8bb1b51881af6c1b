/*
 * Builds one 89 by 89 slot of the card board and passes clicks to the card it holds, if any.
 */
package org.callavia.scenes.coregroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

public class FuBenBoxGroup extends Group {
    private CardGroup cardGroup;

    public FuBenBoxGroup() {
        setSize(89, 89);
        Image bg = new Image(ResFactory.getRes().getDrawable("04"));
        bg.setSize(getWidth(), getHeight());
        addActor(bg);
        addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                if (cardGroup != null) {
                    cardGroup.fanzhuan();
                }
            }
        });
    }

    public CardGroup getCardGroup() {
        return cardGroup;
    }

    public void setCardGroup(CardGroup cardGroup) {
        this.cardGroup = cardGroup;
        // The card is 17 smaller, 72 by 72, and centred with an offset of (89 − 72) / 2 = 8.5 on
        // each axis.
        cardGroup.setSize(getWidth() - 17, getHeight() - 17, true);
        cardGroup.setPosition(getWidth() / 2 - cardGroup.getWidth() / 2, getHeight() / 2 - cardGroup.getHeight() / 2);
        addActor(cardGroup);
    }
}
