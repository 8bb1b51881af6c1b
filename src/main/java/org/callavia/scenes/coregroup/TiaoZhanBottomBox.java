/*
 * Draws a square item slot: a background, an optional item image, and marks for selected, wrong
 * and hint states. The three constructors give an empty 96 slot, a 96 slot showing a given item,
 * or a slot of any size with another background, which the AI row uses at 70 by 70.
 */
package org.callavia.scenes.coregroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;

import org.callavia.scenes.localdata.CaiLiao;

public class TiaoZhanBottomBox extends Group {
    private Image cailiaoImage;
    private Image wrong;
    private CaiLiao cailiao;
    private boolean isSelected;
    private boolean isWrong;
    private boolean isTiShi;

    public TiaoZhanBottomBox() {
        setSize(96, 96);
        Image bgImage = new Image(ResFactory.getRes().getDrawable("04"));
        bgImage.setSize(getWidth(), getHeight());
        addActor(bgImage);
    }

    public TiaoZhanBottomBox(CaiLiao cailiao) {
        setSize(96, 96);
        this.cailiao = cailiao;
        Image bgImage = new Image(ResFactory.getRes().getDrawable("04"));
        bgImage.setSize(getWidth(), getHeight());
        cailiaoImage = new Image(ResFactory.getRes().getDrawable(cailiao.getId()));
        cailiaoImage.setSize(75, 75);
        // Centres the 75 image in the 96 box: (96 − 75) / 2 = 10.5 on each axis.
        cailiaoImage.setPosition(getWidth() / 2 - cailiaoImage.getWidth() / 2, getHeight() / 2 - cailiaoImage.getHeight() / 2);
        addActor(bgImage);
        addActor(cailiaoImage);
    }

    public TiaoZhanBottomBox(float width, float heigth) {
        setSize(width, heigth);
        Image bgImage = new Image(ResFactory.getRes().getDrawable("156"));
        bgImage.setSize(width, heigth);
        addActor(bgImage);
    }

    public Image getCailiaoImage() {
        return cailiaoImage;
    }

    public void setCailiaoImage(Image cailiaoImage) {
        this.cailiaoImage = cailiaoImage;
    }

    public CaiLiao getCailiao() {
        return cailiao;
    }

    /**
     * With isShow false, the fixed drawable "159" is shown instead of the item. With isShow true,
     * the item's own image is shown, so cailiao must not be null. The image actor is made once and
     * later only its drawable changes, so it keeps the size set by the call that created it.
     */
    public void setCailiao(CaiLiao cailiao, boolean isShow) {
        this.cailiao = cailiao;
        String cailiaoId = null;
        if (!isShow) {
            if (cailiaoImage == null) {
                cailiaoImage = new Image(ResFactory.getRes().getDrawable("159"));
                cailiaoImage.setPosition(getWidth() / 2 - cailiaoImage.getWidth() / 2, getHeight() / 2 - cailiaoImage.getHeight() / 2);
                addActor(cailiaoImage);
            } else {
                cailiaoImage.setDrawable(ResFactory.getRes().getDrawable("159"));
            }
        } else {
            cailiaoId = cailiao.getId();
            if (cailiaoImage == null) {
                cailiaoImage = new Image(ResFactory.getRes().getDrawable(cailiaoId));
                // Sized 15 smaller than the box, e.g. 55 in a 70 box, and centred.
                cailiaoImage.setSize(getWidth() - 15, getHeight() - 15);
                cailiaoImage.setPosition(getWidth() / 2 - cailiaoImage.getWidth() / 2, getHeight() / 2 - cailiaoImage.getHeight() / 2);
                addActor(cailiaoImage);
            } else {
                cailiaoImage.setDrawable(ResFactory.getRes().getDrawable(cailiaoId));
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
        // Dims the item image when selected; with no image, only the flag changes.
        if (selected && cailiaoImage != null) {
            cailiaoImage.setColor(Color.DARK_GRAY);
        } else if (!selected && cailiaoImage != null) {
            cailiaoImage.setColor(Color.WHITE);
        }
    }

    public boolean isWrong() {
        return isWrong;
    }

    /**
     * The mark is created once and later only shown or hidden.
     */
    public void setWrong(boolean isWrong) {
        this.isWrong = isWrong;
        if (isWrong) {
            if (this.wrong == null) {
                wrong = new Image(ResFactory.getRes().getDrawable("x"));
                wrong.setPosition((getWidth() - wrong.getWidth()) / 2, (getHeight() - wrong.getHeight()) / 2);
                addActor(wrong);
            } else {
                wrong.setVisible(true);
            }
            if (cailiaoImage != null) {
                int zIndex = cailiaoImage.getZIndex();
                // In libGDX an index past the child count moves the mark to the top, so it is
                // drawn over the item image.
                wrong.setZIndex(zIndex + 99);
            }
        } else {
            if (wrong != null) {
                wrong.setVisible(false);
            }
        }
    }

    /**
     * Needs both an item and its image to be set.
     */
    public void setBackImage() {
        cailiaoImage.setDrawable(ResFactory.getRes().getDrawable(cailiao.getId()));
    }

    /**
     * Needs an item image; light gray marks a hint.
     */
    public void setTiShi(boolean enter) {
        this.isTiShi = enter;
        if (isTiShi) {
            cailiaoImage.setColor(Color.LIGHT_GRAY);
        } else {
            cailiaoImage.setColor(Color.WHITE);
        }
    }
}
