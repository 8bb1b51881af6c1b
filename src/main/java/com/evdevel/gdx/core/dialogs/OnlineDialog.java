/*
 * Shows the online-time reward list. It has five tiers, and each pairs a threshold in minutes with
 * a coin amount in rewards at the same index. The constructor turns the per-tier claimed flags
 * into one OnlineReward row each, inside a scroll pane. On every frame, act calls timer, which
 * reads the accumulated online time from the user data, prints it as HH:MM:SS and unlocks each row
 * whose threshold has passed. A row's claim button posts a GetReward request; on success it
 * credits the coins, marks the tier in HomeScene.listOnline and greys the row out, while slot 2 of
 * the red-dot indicator is shown for claimable rows and hidden for claimed ones.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.HomeScene;
import org.callavia.scenes.core_interface.RewardIndexInterface;

/**
 * 在线礼包
 * @ClassName: OnlineDialog
 */
public class OnlineDialog extends BaseDialog {

    /**
     * Tier thresholds in minutes and coin amounts, both indexed by a row's order, so onLineData
     * must not have more entries than these arrays.
     */
    public int[] minutes = {5, 10, 20, 30, 60};
    public int[] rewards = {100, 200, 400, 600, 800};

    /**
     * Row container from the last rewardList call; timer looks rows up in it by name and skips
     * that while it is still null.
     */
    LinearGroup group;
    Label lTime;
    // 时间设置
    // 基础时间
    long basicTime = System.currentTimeMillis();
    Group listGroup;
    ScrollPane sp;

    /**
     * 过去的时间(单位)
     */
    long deltaTime = 0;
    boolean isGoing = false;
    /**
     * Red-dot indicator: rows call showIndex(2) when a tier becomes claimable and hideIndex(2)
     * when one is claimed.
     */
    public RewardIndexInterface rewardIndex;

    /**
     * @param rewardIndex 显示小红点
     * @param onLineData  确定5个礼包是否被领
     */
    public OnlineDialog(RewardIndexInterface rewardIndex, int[] onLineData) {
        // Assigned before the rows are built because a row created with a claimed flag calls
        // setGot, which uses rewardIndex.
        this.rewardIndex = rewardIndex;
        // updatelist clears listGroup, so build() must already have created it by this point.
        updatelist(onLineData);
    }

    /**
     * Lays out the header image, the online-time label that timer rewrites each frame, and the
     * 500-wide listGroup that updatelist fills.
     */
    public void build() {
        super.build();
        Image imgImage = new Image(ResFactory.getRes().getDrawable("129"));
        imgImage.setPosition(330, 430);
        addActor(imgImage);

        // The placeholder text is replaced by timer on the first frame after lTime exists.
        lTime = new Label("000", ResFactory.getRes().getSkin());
        lTime.setPosition(330, 400);
        addActor(lTime);
        listGroup = new Group();
        listGroup.setWidth(500);
        listGroup.setPosition(200, 80);
        addActor(listGroup);
    }

    /**
     * Replaces whatever listGroup holds with a fresh 500x320 scroll pane around a newly built
     * list, so calling it again rebuilds every row from the given flags.
     */
    private void updatelist(int[] onLineData) {
        listGroup.clear();
        sp = new ScrollPane(rewardList(onLineData));
        sp.setSize(500, 320);
        sp.setPosition(10, 10);
        listGroup.addActor(sp);

    }

    /**
     * Builds one vertically stacked row per entry of onLineData, where an entry of 1 means that
     * tier is already claimed. Each row is named by its index ("0", "1", ...) so timer can find
     * it, and the container is kept in group.
     */
    public LinearGroup rewardList(int[] onLineData) {
        this.group = new LinearGroup(LinearGroup.VERTICAL);
        group.setGravity(LinearGroup.TOP);
        group.setWidth(500);
        group.setMargin(10);

        for (int i = 0; i < onLineData.length; i++) {
            final OnlineReward mi = new OnlineReward(i, onLineData[i]);
            mi.setName("" + i);
            group.addActor(mi);
        }
        return group;
    }

    /**
     * 时间显示
     * @param timeInMillis 单位是毫秒
     */
    public String getTime(long timeInMillis) {
        // Negative input is clamped to zero. Example: 3,725,000 ms gives 3725 s, so h = 1; the
        // remainder of 125 s gives m = 2 and 125 % 60 = 5 seconds, printed as 01:02:05.
        long second = (timeInMillis > 0 ? timeInMillis : 0) / 1000;
        int h = (int) (second / 3600);
        int s = (int) (second % 3600);
        int m = s / 60;
        return String.format("%02d:%02d:%02d", h, m, s % 60);
    }

    /**
     * One tier row: a caption with the threshold, the coin amount with an icon, and a button that
     * is in one of three states: not reached, claimable or claimed. order indexes minutes and
     * rewards, and isDid is 1 once claimed.
     */
    public class OnlineReward extends Group {
        public int order;// 序号:可能有用作其他用途
        public int isDid;

        Label labelName;
        Label rewardLabel;

        TextButton tButton;

        public OnlineReward(int order, int isDid) {
            this.order = order;
            this.isDid = isDid;
            this.setSize(400, 50);

            labelName = new Label("累计在线时间" + minutes[order] + "分钟", ResFactory.getRes().getSkin(), "basic");
            rewardLabel = new Label("" + rewards[order], ResFactory.getRes().getSkin(), "basic");
            tButton = Tools.createTextButton("领取", ResFactory.getRes().getSkin());
            labelName.setPosition(0, 20);
            rewardLabel.setPosition(270, 20);
            tButton.setPosition(340, 10);
            Image imgMcoin = new Image(ResFactory.getRes().getDrawable("tongqian"));
            imgMcoin.setScale(0.5f);
            imgMcoin.setPosition(226, 13);
            // The request body is built once per row and reused by every click: reward amount,
            // flag 2 and the tier index.
            final JSONObject obj = new JSONObject();
            int reward = rewards[order];
            try {
                obj.put("reward", reward);
                obj.put("flag", 2);
                obj.put("order", order);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            tButton.addListener(new SingleClickListener() {

                @Override
                public void onClick(InputEvent event, float x, float y) {
                    // Posts the claim. Coins are credited locally only when the reply's code
                    // equals Constant.SUCCESS; any other code is just logged.
                    Director.getIntance().post("GetReward", obj, new NetDataCallbackAdapter<JSONObject>() {

                        @Override
                        public void callbackSuccess(JSONObject data) {
                            try {
                                if (data.getInt("code") == Constant.SUCCESS) {
                                    System.out.println("成功领取了奖励");
                                    UserData userData = Singleton.getIntance().getUserData();
                                    // Adds this tier's reward to the stored mcoin, then records
                                    // the tier as claimed in HomeScene.listOnline so the shared
                                    // flags match the row.
                                    userData.update("mcoin", userData.getMcoin() + rewards[order]);

                                    HomeScene.listOnline[order] = 1;
                                    setGot();// 切换状态为已领取状态
                                } else {
                                    System.out.println("领取奖励失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            this.addActor(labelName);
            this.addActor(rewardLabel);


            this.addActor(imgMcoin);
            this.addActor(tButton);

            // Every row starts as not reached, and a claimed row is then switched to claimed;
            // timer promotes the others once their threshold passes. Reversing these two calls
            // would leave a claimed row showing as not reached.
            this.setNoreach();
            if (isDid == 1) {
                this.setGot();
            }

        }

        // 已领取
        public void setGot() {
            // Greys and disables the button so the tier cannot be claimed twice, hides the red
            // dot, and sets isDid so later setReach calls keep the row claimed.
            tButton.setColor(Color.GRAY);
            tButton.setTouchable(Touchable.disabled);
            tButton.setText("已领取");
            rewardIndex.hideIndex(2);
            isDid = 1;
        }

        // 未达到
        public void setNoreach() {
            // Same disabled grey look as claimed, but with the not-reached text, leaving isDid and
            // the red dot unchanged.
            tButton.setColor(Color.GRAY);
            tButton.setTouchable(Touchable.disabled);
            tButton.setText("未达到");
        }

        // 达到但未领取
        public void setReach() {
            // Claimed rows stay claimed, so the per-frame calls from timer never re-enable them;
            // otherwise the button is enabled and the red dot shown.
            if (isDid == 1) {
                this.setGot();
            } else {
                tButton.setColor(Color.WHITE);
                tButton.setTouchable(Touchable.enabled);
                tButton.setText("可领取");
                rewardIndex.showIndex(2);
            }

        }

    }

    /**
     * Posts dealOnline with an empty body; the reply is ignored.
     */
    public void getOnline() {
        Director.getIntance().post("dealOnline", new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject data) {
            }
        });
    }

    @Override
    public void act(float delta) {
        // Runs timer on every frame after the normal actor update, so the clock and row states
        // follow the user data without a separate schedule.
        super.act(delta);
        timer();
    }

    public void timer() {
        // Re-read from the user data on every call, in milliseconds as getTime expects.
        deltaTime = Singleton.getIntance().getUserData().getOnlineTime();
        if (lTime != null) {
            lTime.setText(getTime(deltaTime));
        }
        for (int i = 0; i < 5; i++) {
            // A tier unlocks once online time is strictly above its threshold. For 5 minutes that
            // is 5 * 60 * 1000 = 300000 ms, so 300001 ms unlocks row 0 but 300000 does not. The
            // loop is fixed at five and expects rows named "0" to "4" in group.
            if (deltaTime > minutes[i] * 60 * 1000 && group != null) {
                ((OnlineReward) group.findActor(i + "")).setReach();
            }
        }


    }

}
