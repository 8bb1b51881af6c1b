/*
 * Shows the end-of-round result, with its own sound. A win gets the full reward panel, a loss with
 * box type 1 gets a smaller reward panel, and any other loss gets a plain failure message. A tap
 * on the dialog hides it and picks the next scene from the tutorial progress held in Singleton's
 * guide schedule. The header image on every panel pulses between scale 1 and 1.2 forever.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Singleton;

import org.callavia.actor.EffectRegister;
import org.callavia.scenes.ChuFangScene;
import org.callavia.scenes.HomeScene;

/**
 * 结果对话框
 * @ClassName: ResultDialog
 */
public class ResultDialog extends BaseDialog {

    /**
     * Guide progress at or above this value counts as finished, and the tap returns to HomeScene.
     */
    private int GUIDE_OVER_NUM = 300;
    private boolean GUIDE_OVER_MARK = false;
    private int guide_schedule;
    /**
     * Upper bounds for unfinished guide progress: up to 41 opens ChuFangScene, and up to 231
     * returns home.
     */
    private int[] guide_schedule_a = {41, 231};
    private Actor exit_actor = null;
    Image imgImage;
    private GuideWindow guide_w;
    private Actor[] intercept_actors;
    private Actor unique_touchable_actor;


    Group winGroup;


    Group failGroup;


    /**
     * id[0] is used as the drawable name of the reward item. It is read whenever isWin is true or
     * boxtype is 1, so those callers must pass at least one id.
     */
    public ResultDialog(boolean isWin, int boxtype, String... id) {
        if (isWin) {
            //胜利
            winGroup = win(id[0], 2);
            addActor(winGroup);

            ResFactory.getRes().playSound(LoadPubAssets.sound_win);

        } else {
            //失败
            if (boxtype == 1) {
                // A lost round with box type 1 still shows the reward panel, but with the plainer
                // header and a single item, and it plays the failure sound.
                winGroup = win(id[0], 1);
                addActor(winGroup);
            } else {
                failGroup = fail();
                addActor(failGroup);

            }
            ResFactory.getRes().playSound(LoadPubAssets.sound_fail);
        }


        // The listener sits on the whole dialog, so a click anywhere inside it closes the dialog
        // and moves on.
        this.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {

                hide();
                guide_schedule = Singleton.getIntance().getGuide_schedule();
                GUIDE_OVER_MARK = (guide_schedule >= GUIDE_OVER_NUM);
                if (GUIDE_OVER_MARK) {
                    Director.getIntance().changeScene(TransitionType.SLIDEINR, new HomeScene(), 3, Director.LoadType.UNLOAD_NOLOAD);
                } else {
                    // Example: schedule 20 pushes ChuFangScene(false) on top of the current scene,
                    // and 150 replaces the scene with HomeScene. A value from 232 to 299 matches
                    // no branch, so the dialog only hides.
                    if (guide_schedule <= guide_schedule_a[0]) {
                        Director.getIntance().pushScene(TransitionType.SLIDEINR, new ChuFangScene(false), -1, Director.LoadType.UNLOAD_NOLOAD);
                    } else if (guide_schedule <= guide_schedule_a[1]) {
                        Director.getIntance().changeScene(TransitionType.SLIDEINR, new HomeScene(), 3, Director.LoadType.UNLOAD_NOLOAD);
                    }
                }
            }

        });
    }

    @Override
    public void build() {
        super.build();
    }

    /**
     * boxType 2 is the full win: header 164, an effect actor, and the item in two of the three
     * slots. Any other value uses header 163 with the item in the first slot only. Unused slots
     * get a Goods built from an empty id.
     */
    public Group win(String id, int boxType) {
        Group winG = new Group();
        if (boxType == 2) {
            imgImage = new Image(ResFactory.getRes().getDrawable("164"));

            EffectRegister er = new EffectRegister(0);
            er.setPosition(260, 280);
            winG.addActor(er);
        } else {
            imgImage = new Image(ResFactory.getRes().getDrawable("163"));
        }

        imgImage.setPosition(300, 415);
        // The origin is set to the image centre so the scale grows around the middle rather than
        // the bottom-left corner. Each cycle takes 1.2 s to grow and 1 s to shrink back.
        imgImage.setOrigin(imgImage.getWidth() / 2, imgImage.getHeight() / 2);
        imgImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.2f), Actions.scaleTo(1f, 1f, 1f))));
        winG.addActor(imgImage);


        Label lDaoju = new Label("获得道具:", ResFactory.getRes().getSkin());
        lDaoju.setPosition(200, 300);
        winG.addActor(lDaoju);

        Image imgGoodsBg = new Image(ResFactory.getRes().getDrawable("28"));
        imgGoodsBg.setSize(500, 130);
        imgGoodsBg.setPosition(200, 150);
        winG.addActor(imgGoodsBg);

        LinearGroup lg = new LinearGroup(LinearGroup.HORIZONTAL);
        lg.setMargin(40);
        lg.setPosition(260, 160);
        winG.addActor(lg);
        Goods w1 = new Goods(id);
        Goods w2;
        if (boxType == 2) {
            w2 = new Goods(id);
        } else {
            w2 = new Goods("");
        }
        Goods w3 = new Goods("");
        lg.addActor(w1);
        lg.addActor(w2);
        lg.addActor(w3);


        return winG;
    }

    /**
     * A 96x96 slot: a frame drawable, with the item icon at 90% scale inset 8 px. The id is looked
     * up directly as a drawable name.
     */
    public class Goods extends Group {
        Image imgIcon;

        public Goods(String id) {
            this.setSize(96, 96);
            Image imgFrame = new Image(ResFactory.getRes().getDrawable("04"));
            this.addActor(imgFrame);
            imgIcon = new Image(ResFactory.getRes().getDrawable(id));
            imgIcon.setScale(0.9f);
            imgIcon.setPosition(8, 8);
            this.addActor(imgIcon);
        }

    }

    /**
     * Failure panel with the same pulsing 163 header and centred encouragement text at 1.5x font
     * scale; it shows no items.
     */
    public Group fail() {
        Group failG = new Group();
        imgImage = new Image(ResFactory.getRes().getDrawable("163"));
        imgImage.setPosition(300, 415);
        failG.addActor(imgImage);


        imgImage.setPosition(300, 415);
        imgImage.setOrigin(imgImage.getWidth() / 2, imgImage.getHeight() / 2);
        imgImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.2f), Actions.scaleTo(1f, 1f, 1f))));

        Label lfailLabel = new Label("炒糊乃厨家常事!\n\t\t\t\t请再接再厉!", ResFactory.getRes().getSkin(), "fail");
        lfailLabel.setFontScale(1.5f);
        lfailLabel.setAlignment(Align.center);
        lfailLabel.setPosition(330, 240);
        failG.addActor(lfailLabel);
        return failG;
    }

}
