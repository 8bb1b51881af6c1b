/*
 * Provides a flip card for a matching game: a face image lies under a back image, and a flip
 * shrinks one to zero width, then grows the other. Cards share selection state through the
 * scene-wide FubenInteface, where the first flipped card is the current actor and the selected
 * list holds at most two. A second card with the same id fixes both, removes them from play and
 * fades them out. A different id flips both back and clears the selection only afterwards, so
 * clicks are refused in the meantime.
 */
package org.callavia.scenes.coregroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;

import java.util.List;

import org.callavia.scenes.FuBenScene;
import org.callavia.scenes.core_interface.FubenInteface;

/**
 * 翻转的卡版
 */
public class CardGroup extends Group {
    /**
     * The face starts at zero horizontal scale, so only the back shows until the card is flipped.
     */
    private Image cardImage;
    public Image backImage;
    /**
     * setFanZhuan will not start a flip while this is set.
     */
    private boolean isFanZhuan;
    private String own_caiLiaoID;
    /**
     * Seconds per half of a flip; a full flip takes twice this.
     */
    private float fanZhuanTime = 0.2F;
    /**
     * Set once the card is matched; a fixed card does not flip again.
     */
    private boolean isFix;
    private FubenInteface fubenInteface;
    private List<CardGroup> selectedCardList;
    private boolean isTiShi;
    /**
     * First card of the current pair, read from the interface when this card is clicked.
     */
    private CardGroup other_cardGroup;
    boolean canClick;

    public CardGroup(final String caiLiaoID) {
        setSize(90, 90);
        this.own_caiLiaoID = caiLiaoID;
        cardImage = new Image(ResFactory.getRes().getDrawable(caiLiaoID));
        cardImage.setOrigin(cardImage.getWidth() / 2, cardImage.getHeight() / 2);
        cardImage.setScaleX(0);
        backImage = new Image(ResFactory.getRes().getDrawable("di"));
        // The back takes the face's size so both turn around the same centre.
        backImage.setSize(cardImage.getWidth(), cardImage.getHeight());
        backImage.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
        addActor(cardImage);
        addActor(backImage);
        // Read from a static getter, so the scene's interface must exist before any card is built.
        fubenInteface = FuBenScene.getFubenInteface();
    }

    /**
     * A flip is allowed only while fewer than two cards are selected, this card is not fixed, and
     * it is not already the single selected card. The first card of a pair becomes the current
     * actor.
     */
    public void fanzhuan() {
        selectedCardList = fubenInteface.getSelectedCardList();
        if (selectedCardList.size() == 2) {
            canClick = false;
        } else if (!isFix && (selectedCardList.size() == 0 || (selectedCardList.size() == 1 && !selectedCardList.get(0).equals(this)))) {
            if (selectedCardList.size() == 0) {
                fubenInteface.setCurActor(this);
            }
            canClick = true;
            other_cardGroup = fubenInteface.getCurActor();
            setFanZhuan();
        } else {
            canClick = false;
        }

    }

    private void setFanZhuan() {
        if (!isFix && !isFanZhuan && canClick) {
            isFanZhuan = true;
            // Flipping clears the hint dimming.
            if (isTiShi) {
                setTiShi(false);
            }
            if (selectedCardList.size() == 0) {
                fubenInteface.setCurActor(this);
                fubenInteface.addSelectedCard(this);
                addAction(fanZhuanAction());
            } else {
                fubenInteface.addSelectedCard(this);
                if (own_caiLiaoID.equals(other_cardGroup.getOwn_caiLiaoID())) {
                    isFix = true;
                    other_cardGroup.setFix(true);
                    fubenInteface.addFixedCard(own_caiLiaoID);
                    addAction(fanZhuanAction());
                    // Clears the selection at once, so the next pair can start while the matched
                    // cards fade.
                    selectedCardList.clear();
                    fubenInteface.removeGroupFromAllCardGroup(this);
                    fubenInteface.removeGroupFromAllCardGroup(other_cardGroup);
                    // After half a second both cards blink and end at alpha 0.
                    addAction(
                            Actions.delay(0.5f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    float time = 0.12f;
                                    addAction(
                                            Actions.sequence(
                                                    Actions.alpha(0, time),
                                                    Actions.alpha(1, time),
                                                    Actions.alpha(0, time),
                                                    Actions.alpha(0.8f, time),
                                                    Actions.alpha(0, time))
                                    );
                                    other_cardGroup.addAction(Actions.sequence(
                                            Actions.alpha(0, time),
                                            Actions.alpha(1, time),
                                            Actions.alpha(0, time),
                                            Actions.alpha(0.8f, time),
                                            Actions.alpha(0, time)));
                                }
                            }))
                    );

                } else {
                    // The 0.4 s delay matches the two 0.2 s halves of the face-up flip, and then
                    // both cards flip back. The selection is cleared another 0.4 s later, so a
                    // third click is refused until the flip back ends.
                    addAction(Actions.sequence(
                            fanZhuanAction(), Actions.delay(fanZhuanTime * 2),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (other_cardGroup != null) {
                                        other_cardGroup.addAction(other_cardGroup.fanZhuanAction());
                                    }
                                    addAction(fanZhuanAction());
                                }
                            }),
                            Actions.delay(fanZhuanTime * 2, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectedCardList.clear();
                                        }
                                    })
                            )));
                }
            }
        }

    }

    /**
     * The direction is chosen when the action runs, not when it is built. If the face has zero
     * width, the back shrinks and then the face grows; otherwise it is the reverse.
     */
    private RunnableAction fanZhuanAction() {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                isFanZhuan = true;
                if (cardImage.getScaleX() == 0) {
                    addAction(Actions.sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    backImage.addAction(scaleAction(0));
                                }
                            }), Actions.delay(fanZhuanTime),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    cardImage.addAction(scaleAction(1));
                                }
                            })
                    ));

                } else {
                    addAction(Actions.sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    cardImage.addAction(scaleAction(0));
                                }
                            }), Actions.delay(fanZhuanTime),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    backImage.addAction(scaleAction(1));
                                }
                            })
                    ));

                }
            }
        });
    }

    /**
     * Scales only on x, so the image narrows to a line; isFanZhuan is cleared when each half ends.
     */
    public SequenceAction scaleAction(int scaleNum) {
        return Actions.sequence(Actions.scaleTo(scaleNum, 1, fanZhuanTime),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isFanZhuan = false;
                    }
                }));
    }

    public String getOwn_caiLiaoID() {
        return own_caiLiaoID;
    }

    public void setOwn_caiLiaoID(String own_caiLiaoID) {
        this.own_caiLiaoID = own_caiLiaoID;
    }

    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean fix) {
        isFix = fix;
    }

    /**
     * Resizes the group and both images together; FuBenBoxGroup uses it to fit the card into its
     * slot.
     */
    public void setSize(float width, float height, boolean isFix) {
        super.setSize(width, height);
        cardImage.setSize(width, height);
        backImage.setSize(width, height);
    }

    public boolean isTiShi() {
        return isTiShi;
    }

    /**
     * Dark gray marks a hint; white restores the normal colour.
     */
    public void setTiShi(boolean enter) {
        isTiShi = enter;
        if (isTiShi) {
            cardImage.setColor(Color.DARK_GRAY);
            backImage.setColor(Color.DARK_GRAY);
        } else {
            cardImage.setColor(Color.WHITE);
            backImage.setColor(Color.WHITE);
        }

    }
}
