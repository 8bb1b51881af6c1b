/*
 * Contract between the card matching scene and its cards: the first flipped card, the list of
 * selected cards, matched ids and the pool of cards still in play.
 */
package org.callavia.scenes.core_interface;

import java.util.List;

import org.callavia.scenes.coregroup.CardGroup;

public abstract interface FubenInteface {
    public abstract void setCurActor(CardGroup actor);

    public abstract void addSelectedCard(CardGroup cardGroup);

    public abstract List<CardGroup> getSelectedCardList();

    public abstract CardGroup getCurActor();

    public abstract void addFixedCard(String id);

    public abstract void removeGroupFromAllCardGroup(CardGroup cardGroup);
}
