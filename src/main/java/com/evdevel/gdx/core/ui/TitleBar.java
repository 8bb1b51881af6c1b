package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;

/**
 * 标题栏
 * 
 */
public class TitleBar extends Table {
    private int paddingLeft;
    private int index;
    private boolean click;
    private boolean repeat;
    private TitleBarItem currentTitleBar;
    private TitleBarListener titleBarListener;
    /**
     * Clicks are ignored unless click is true. Clicking the tab that is already selected fires the
     * listener again only when repeat is set.
     */
    ClickListener clickListener = new SingleClickListener() {
        public void onClick(InputEvent event, float x, float y) {
            if (click) {
                TitleBarItem target = (TitleBarItem) event.getListenerActor();
                if (!target.isSelected() || repeat) {
                    currentTitleBar.setSelected(false);
                    currentTitleBar = target;
                    currentTitleBar.setSelected(true);
                    if (titleBarListener != null) {
                        titleBarListener.changeTitleBarItem(target);
                    }
                }
            }
        };
    };

    public TitleBar() {
        this(true);
    }

    public TitleBar(boolean click) {
        this(click, false);
    }

    public TitleBar(boolean click, boolean repeat) {
        this.click = click;
        this.repeat = repeat;
    }

    /**
     * The first item added becomes the selected one, and later items start unselected. When
     * vertical is true, items stack vertically with distance as the top padding. Otherwise they run
     * horizontally with distance as the left padding. The bar's size is updated by hand, to the
     * last item's width or height.
     */
    public void addTitleBarItem(TitleBarItem t, Boolean vertical, float distance) {
        if (currentTitleBar == null) {
            currentTitleBar = t;
            currentTitleBar.setSelected(true);
        } else {
            t.setSelected(false);
            if (!click)
                t.setSelected(false);

        }
        if (vertical) {
            add(t).padTop(distance).row();
            setSize(t.getWidth(), getHeight() + t.getHeight() + distance);
        } else {
            add(t).padLeft(distance);
            setSize(getWidth() + t.getWidth() + distance, t.getHeight());
        }
        
        // Items are named "0", "1" and so on, in the order they are added, so listeners can tell
        // them apart by name.
        t.setName(String.valueOf(index++));

        t.addListener(clickListener);
    }

    /**
     * Adds the item horizontally with a 2.5 gap.
     */
    public void addTitleBarItem(TitleBarItem t) {
        addTitleBarItem(t, false, 2.5f);
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    /**
     * @return the paddingLeft
     */
    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * @param paddingLeft
     *            the paddingLeft to set
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public TitleBarItem getCurrentTitleBar() {
        return currentTitleBar;
    }

    public interface TitleBarListener {
        public void changeTitleBarItem(Actor target);
    }

}
