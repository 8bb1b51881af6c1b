/*
 * Builds one table of the hall scene: four guest seats, chopstick-holder images that call in new
 * guests, a served/capacity label and a button that spends the "item02" bag entry to raise
 * capacity. Guest state lives in the DaTangData held by Singleton, and each server reply replaces
 * that object. After a reply, refreshGuKeInfo copies the new counts and guest list into every
 * table in datangScene.zhuogroupList. Each GuKeGroup shows one guest and the dish it wants, tinted
 * by whether the recipe is learned and stocked. Clicking a guest calls eat, which posts
 * "shangcai", applies the returned money, reputation, recipes and bag, plays the eating animation
 * and then refills or empties the seat.
 */
package org.callavia.scenes.coregroup;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.ChuFangScene;
import org.callavia.scenes.DaTangScene;
import org.callavia.scenes.HouYuanScene;
import org.callavia.scenes.MissionScene;
import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.userdata.DaTangData;
import org.callavia.scenes.userdata.GuKeInfo;
import org.callavia.scenes.userdata.UserCaiPu;

/**
 * @Description: 大唐场景中的桌子,以及桌子上的数据类
 */
public class DaTangZhuoGroup extends Group {
    /**
     * Player data from Singleton; after a serving, the returned mcoin and reputation are written
     * into it through update.
     */
    private UserData userData;
    /**
     * Local reference to the hall data; it goes stale whenever a reply replaces the Singleton
     * copy, so refreshGuKeInfo and the serving callback re-read it.
     */
    private DaTangData datangData;
    /**
     * Guest capacity: Tools.getGukeCount(reputation) plus the temporary bonus guke_count_temp;
     * shown as the right side of gukeLabel.
     */
    private int gukecount;
    /**
     * Guests already counted as served (DaTangData.getGuke_count()); compared with gukecount
     * before any new guest is requested.
     */
    private int jieDaiGuKe;
    private DaTangScene datangScene;
    private Label gukeLabel;
    private TextButton createTextButton;
    /**
     * Bag entry looked up under "item02" when the dialog's left button is clicked; its count
     * decides whether the request is sent.
     */
    private UserBag lihuaItem;
    // 盛所有的客人,用于刷新时的显示
    private List<GuKeGroup> guke_groups;
    // 存储所有客人的信息,用于首次的初始化
    private List<GuKeInfo> guke_info;

    /**
     * Returns the live list, in seat order, holding this table's four seat groups; it stays empty
     * if guke_info was empty at construction.
     */
    public List<GuKeGroup> getGuke_groups() {
        return guke_groups;
    }

    public TextButton getCreateTextButton() {
        return createTextButton;
    }

    /**
     * Builds table number whichOneHouse, which owns global seat indices whichOneHouse*4 to
     * whichOneHouse*4+3, so table 1 covers seats 4 to 7.
     */
    public DaTangZhuoGroup(int whichOneHouse, DaTangScene datangScene) {
        this.datangScene = datangScene;
        guke_groups = new ArrayList<DaTangZhuoGroup.GuKeGroup>();
        userData = Singleton.getIntance().getUserData();
        datangData = Singleton.getIntance().getDatangData();
        setWidth(960);
        // 创建桌子上的"顾客"等待人数"和按钮group
        LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
        // 创建桌子
        Group zhuoGroup = new Group();
        // The table image's height sets the y of every seat and chopstick holder below.
        Image zhuoImage = new Image(ResFactory.getRes().getDrawable("85"));
        zhuoGroup.setSize(zhuoImage.getWidth(), zhuoImage.getHeight());
        zhuoGroup.addActor(zhuoImage);
        zhuoGroup.setY(-10);
        // 将客人加入到桌子中
        guke_info = datangData.getGuke_info();
        // With no stored guests at all, no seats or chopstick holders are built, so guke_groups
        // stays empty and no seat can be clicked.
        if (guke_info.size() > 0) {
            for (int i = whichOneHouse * 4; i < whichOneHouse * 4 + 4; i++) {
                if (i < guke_info.size()) {
                    GuKeInfo guke = guke_info.get(i);
                    GuKeGroup gukeGroup = new GuKeGroup(guke, i);
                    // Seats sit one GuKeGroup width (220) apart from x=50, giving 50, 270, 490 and
                    // 710, and overlap the top 50 units of the table image.
                    gukeGroup.setPosition(
                            (i % 4) * gukeGroup.getWidth() + 50,
                            zhuoImage.getHeight() - 50);
                    System.out.println(gukeGroup.getX() + ","
                            + gukeGroup.getY());
                    addActor(gukeGroup);
                    guke_groups.add(gukeGroup);
                } else {
                    // A seat past the end of guke_info gets a blank GuKeInfo, so the table still
                    // holds four groups and index % 4 lookups stay valid.
                    GuKeInfo guke = new GuKeInfo();
                    GuKeGroup gukeGroup = new GuKeGroup(guke, i);
                    gukeGroup.setPosition(
                            (i % 4) * gukeGroup.getWidth() + 50,
                            zhuoImage.getHeight() - 50);
                    System.out.println(gukeGroup.getX() + ","
                            + gukeGroup.getY());
                    addActor(gukeGroup);
                    guke_groups.add(gukeGroup);
                }
                // Only seats below the scene's seat_cout get a chopstick holder, so only those
                // seats can call in a guest by click.
                if (i < datangScene.seat_cout) {
                    // 添加筷子筒
                    Image kuaizi = new Image(ResFactory.getRes().getDrawable(
                            "kuaizitong"));
                    kuaizi.setPosition((i % 4) * 220 + 50,
                            zhuoImage.getHeight() - 50);
                    zhuoGroup.addActor(kuaizi);
                    // The seat index is stored as the actor name so the listener can recover which
                    // seat was clicked.
                    kuaizi.setName(i + "");
                    kuaizi.addListener(new SingleClickListener(true) {
                        @Override
                        public void onClick(InputEvent event, float x, float y) {
                            final int index = Integer.valueOf(event
                                    .getListenerActor().getName());
                            JSONObject obj = new JSONObject();
                            try {
                                // A guest is requested only for an empty seat (blank gukeID) while
                                // served < capacity; an index past the end of guke_info counts as
                                // empty. For an occupied seat obj stays empty and nothing is
                                // posted.
                                if (index < guke_info.size()) {
                                    System.out.println(index);
                                    GuKeInfo guKeInfo = guke_info.get(index);
                                    if ((guKeInfo.getGukeID() == null || guKeInfo
                                            .getGukeID().equals(""))
                                            && jieDaiGuKe < gukecount) {
                                        System.out.println(index);
                                        String newGuke = Tools.getNewGuke();
                                        obj.put("newGuke", newGuke);
                                        obj.put("index", index);
                                    }
                                } else if (jieDaiGuKe < gukecount) {
                                    String newGuke = Tools.getNewGuke();
                                    obj.put("newGuke", newGuke);
                                    obj.put("index", index);
                                }
                                if (obj.has("newGuke")) {
                                    // On success the reply's datang object replaces the Singleton
                                    // hall data before refreshGuKeInfo runs, so every table picks
                                    // up the new counts and guest list.
                                    Director.getIntance().post("newGuKe", obj,
                                            new NetDataCallbackAdapter<JSONObject>() {
                                                public void callbackSuccess(
                                                        JSONObject data) {
                                                    super.callbackSuccess(data);
                                                    try {
                                                        DaTangData datang = Tools
                                                                .getObjectByMap(
                                                                        data.getJSONObject("datang"),
                                                                        DaTangData.class);
                                                        Singleton
                                                                .getIntance()
                                                                .setDatangData(
                                                                        datang);
                                                        refreshGuKeInfo();
                                                        // The local list is re-read after the refresh, and
                                                        // the reply must hold an entry at the clicked seat
                                                        // for get(index) to succeed.
                                                        guke_info = datang
                                                                .getGuke_info();
                                                        // guke_groups holds only this table's four seats, so
                                                        // index % 4 picks the local group, while guke_info
                                                        // is indexed by the global seat number; seat 6 is
                                                        // group 2 here and guke_info entry 6.
                                                        guke_groups
                                                                .get(index % 4)
                                                                .getnewGuKe(
                                                                        guke_info
                                                                                .get(index));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        // 添加"招揽顾客"按钮
        createTextButton = Tools.createTextButton("招揽顾客",
                ResFactory.getRes().getSkin());
        createTextButton.addListener(new SingleClickListener() {
            // Kept per listener; count holds the bag count read when the dialog's left button is
            // clicked.
            private WarningDialog dialog;
            private int count;

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // The dialog is offered whenever an "item02" entry exists; its count is checked
                // only on confirmation, so an entry with zero count still opens the dialog.
                if (Singleton.getIntance().getUserbagMap()
                        .containsKey("item02")) {
                    dialog = new WarningDialog("您确定使用礼花!", "确定", "取消");
                    dialog.show();
                    dialog.setLeftClickListener(new SingleClickListener() {

                        @Override
                        public void onClick(InputEvent event, float x, float y) {
                            // Read at click time, not when the dialog opens, so the count reflects
                            // the bag as it stands after any earlier use.
                            lihuaItem = Singleton.getIntance()
                                    .getUserbagMap().get("item02");
                            count = lihuaItem.getCount();
                            if (count > 0) {
                                Director.getIntance().post("useLihua",
                                        "item02",
                                        new NetDataCallbackAdapter<JSONObject>() {
                                            public void callbackSuccess(
                                                    JSONObject data) {
                                                super.callbackSuccess(data);
                                                try {
                                                    // The bag is refreshed from the reply first; then 25
                                                    // is added locally to guke_count_temp, so capacity
                                                    // rises by 25, e.g. 10/30 becomes 10/55 once
                                                    // refreshGuKeInfo recomputes it.
                                                    Tools.setSingletonBag(data);
                                                    // 更新Datang中的可招待人数与gukeLabel
                                                    Singleton
                                                            .getIntance()
                                                            .getDatangData()
                                                            .setGuke_count_temp(
                                                                    Singleton
                                                                            .getIntance()
                                                                            .getDatangData()
                                                                            .getGuke_count_temp()
                                                                            + 25);
                                                    refreshGuKeInfo();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } else {
                                Director.getIntance().showToast(
                                        "您没有礼花,可以去商店购买^_^");
                            }
                        }
                    });
                } else {
                    Director.getIntance().showToast("您没有礼花,可以去商店购买^_^");
                }
            }
        });
        // 显示已招待与可招待的顾客人数
        gukecount = Tools.getGukeCount(Singleton.getIntance().getUserData()
                .getReputation());
        gukecount = gukecount + datangData.getGuke_count_temp();
        jieDaiGuKe = datangData.getGuke_count();
        gukeLabel = new Label("招待顾客:" + jieDaiGuKe + "/" + gukecount,
                ResFactory.getRes().getSkin());
        gukeLabel.setSize(160, 50);
        gukeLabel.setAlignment(Align.center);
        gukeLabel.setColor(Color.valueOf("ffff00"));
        group.addActor(gukeLabel);
        group.addActor(createTextButton);
        // The LinearGroup lays out the label and the button left to right, and the pair is placed
        // at (640, 30) inside the table group.
        group.setPosition(640, 30);
        zhuoGroup.addActor(group);

        addActor(zhuoGroup);
    }

    /**
     * @Title: refreshGuKeInfo
     * @Description: 刷新场景中所有桌子的GukeLabel
     */
    public void refreshGuKeInfo() {
        // Recomputes capacity and served count from the current Singleton data and pushes them,
        // with the shared guest list, into every table of the scene, this one included. It uses
        // each table's gukeLabel, so it must not run before the label exists; createNewGuKe checks
        // gukeLabel for that reason.
        List<DaTangZhuoGroup> zhuogroupList = datangScene.zhuogroupList;
        gukecount = Tools.getGukeCount(Singleton.getIntance().getUserData()
                .getReputation());
        datangData = Singleton.getIntance().getDatangData();
        gukecount = gukecount + datangData.getGuke_count_temp();
        jieDaiGuKe = datangData.getGuke_count();
        for (DaTangZhuoGroup zhuo : zhuogroupList) {
            zhuo.gukecount = gukecount;
            zhuo.jieDaiGuKe = jieDaiGuKe;
            zhuo.guke_info = datangData.getGuke_info();
            zhuo.gukeLabel.setText("招待顾客:" + jieDaiGuKe + "/" + gukecount);
        }
    }

    /**
     * @Title: updateCaiPuImage
     * @Description: 刷新本桌客人前方的caiPuImage图片,
     * 判断客人需要的菜谱显示颜色深浅,用于购买菜谱和购买食材后的展现
     */
    public void updateCaiPuImage() {
        // Re-tints each seated guest's dish after recipes or stock change; seats whose caiPu is
        // null have no dish and are skipped.
        if (guke_groups != null && guke_groups.size() > 0) {
            for (GuKeGroup gukegroup : guke_groups) {
                CaiPu caipu = gukegroup.caiPu;
                if (caipu != null) {
                    String needcaiPuId = caipu.getId();
                    Image gukecaiImage = gukegroup.caiImage;
                    // 根据该菜品是否购买来决定显示深色还是浅色
                    List<UserCaiPu> userCaipulist = Singleton.getIntance()
                            .getUserCaipulist();
                    boolean hascaipu = false;
                    for (UserCaiPu userCaipu : userCaipulist) {
                        if (userCaipu.getCaipu_id().equals(needcaiPuId)) {
                            hascaipu = true;
                        }
                    }
                    // Only the unlearned case changes the colour; the alpha set below then
                    // replaces the 0.8.
                    if (!hascaipu) {
                        gukecaiImage.setColor(Color.DARK_GRAY);
                        gukecaiImage.getColor().a = 0.8f;
                    }

                    // 根据背包中的食材存量是否满足来模糊显示
                    HashMap<String, UserBag> userbagMap = Singleton
                            .getIntance().getUserbagMap();
                    boolean hascai = false;
                    int tempcount = 0;
                    // The bag is keyed by recipe id, so the dish's stock is the count under
                    // needcaiPuId. Full alpha needs a positive count; a missing entry or a zero
                    // count gives 0.5.
                    if (userbagMap.containsKey(needcaiPuId)) {
                        hascai = true;
                        UserBag userBag = userbagMap.get(needcaiPuId);
                        tempcount = userBag.getCount();
                    }
                    if (hascai && tempcount > 0) {
                        gukecaiImage.getColor().a = 1.0f;
                    } else {
                        gukecaiImage.getColor().a = 0.5f;
                    }
                }
            }
        }
    }

    /**
     * @ClassName: GuKeGroup
     * @Description: 桌子上的guke信息的组
     */
    public class GuKeGroup extends Group {
        /**
         * Feedback text filled in eat or qiGaiCaiPu and shown as a toast while the guest leaves.
         */
        private String say = "";
        GuKeInfo gukeInfo;
        // 顾客所坐的座位序号
        private int index;
        /**
         * Frame timer shared with the eating animation's draw; 0 tells draw to create its first
         * frame.
         */
        private long lastTime;
        /**
         * Set when a dish is served and cleared only when the next guest arrives through
         * getnewGuKe, so repeat clicks during the request and the animation do nothing.
         */
        boolean isEat;
        /**
         * Both are captured from Singleton when the group is created; userCaipulist is re-read in
         * getnewGuKe and eat, while caipuMap is kept.
         */
        HashMap<String, CaiPu> caipuMap = Singleton.getIntance().getCaipuMap();
        List<UserCaiPu> userCaipulist = Singleton.getIntance()
                .getUserCaipulist();
        private Image roleImage;
        public Group caiGroup;
        private Image caiImage;
        private Label caiName;

        Random random = new Random();
        private float positionX;
        private float positionY;
        private CaiPu caiPu;
        private String needCaiPuId;
        /**
         * These flags and counts are shared between createNewGuKe, its click listener, eat and
         * qiGaiCaiPu; tempcount is the owned-recipe counter that eat zeroes before each qiGaiCaiPu
         * call.
         */
        private boolean hasCaipu;
        private int count;
        private boolean hasCai;
        private int tempcount;

        /**
         * Each seat is 220 by 330. Actors are built only for a guest with a non-blank id, so an
         * empty seat stays an empty group with no listener until getnewGuKe fills it.
         */
        public GuKeGroup(GuKeInfo gukeInfo, int index) {
            this.gukeInfo = gukeInfo;
            this.index = index;
            setSize(220, 330);
            if (gukeInfo != null && gukeInfo.getGukeID() != null
                    && !gukeInfo.getGukeID().equals("")) {
                createNewGuKe(gukeInfo);
            }
        }

        /**
         * @Title: getnewGuKe
         * @Description: 类似于创建新的顾客,前提只要guke_info里保存着就OK了,可以还原客人列表
         * @param newGuKeInfo
         */
        private void getnewGuKe(final GuKeInfo newGuKeInfo) {
            // Resets the per-guest state first so the new guest can be served. It then builds the
            // actors if roleImage is null (the seat was never built, or was emptied after the last
            // guest); otherwise it reuses them by swapping drawables.
            gukeInfo = newGuKeInfo;
            caiPu = caipuMap.get(gukeInfo.getCaipuId());
            // 为true时,点击一次后就失效了
            isEat = false;

            // 吃饭动画计时用的
            lastTime = 0;
            // 顾客的评价
            say = "";
            if (roleImage == null) {
                createNewGuKe(newGuKeInfo);
            } else {
                // In the reuse path, only a non-blank caipuId updates the images; the recipe list
                // is re-read so that a recipe learned in the meantime counts.
                userCaipulist = Singleton.getIntance().getUserCaipulist();
                if (newGuKeInfo.getCaipuId() != null
                        && !newGuKeInfo.getCaipuId().equals("")) {
                    caiPu = Singleton.getIntance().getCaipuMap()
                            .get(newGuKeInfo.getCaipuId());
                    // needCaiPuId has to change here because the click listener built for the
                    // first guest reads this field; without it the seat would serve the old dish.
                    needCaiPuId = caiPu.getId();
                    roleImage.setDrawable(ResFactory.getRes().getDrawable(
                            newGuKeInfo.getGukeID()));
                    caiImage.setDrawable(ResFactory.getRes().getDrawable(
                            newGuKeInfo.getCaipuId()));
                    hasCaipu = false;
                    caiName.setText(caiPu.getName());
                    for (UserCaiPu userCaipu : userCaipulist) {
                        if (userCaipu.getCaipu_id().equals(
                                newGuKeInfo.getCaipuId()))
                            hasCaipu = true;
                    }
                    if (!hasCaipu) {
                        caiImage.setColor(Color.DARK_GRAY);
                        caiImage.getColor().a = 0.8f;
                    }
                }
            }
            // Reached from click and reply handlers, after gukeLabel exists, so every table's
            // label is updated.
            refreshGuKeInfo();
        }

        /**
         * @Title: createNewGuKe
         * @Description: 创建顾客的形象与所点的菜品
         * @param gukeInfo
         */
        private void createNewGuKe(final GuKeInfo gukeInfo) {
            // Requires the guest's caipuId to be in the Singleton caipuMap, since caiPu is
            // dereferenced. The guest image is scaled to 70% and centred horizontally in the
            // 220-wide seat.
            roleImage = new Image(ResFactory.getRes().getDrawable(
                    gukeInfo.getGukeID()));
            roleImage.setSize(roleImage.getWidth() * 0.7f,
                    roleImage.getHeight() * 0.7f);
            roleImage.setPosition((getWidth() / 2 - roleImage.getWidth() / 2),
                    0);
            // 创建菜品的组
            caiGroup = new Group();
            Image bg = new Image(ResFactory.getRes().getDrawable("84"));
            bg.setSize(bg.getWidth() * 1.1f, bg.getHeight() * 1.1f);
            caiGroup.setSize(bg.getWidth(), bg.getHeight());
            caiGroup.addActor(bg);
            // The dish bubble is anchored to the guest image: its right edge sits 40 past the
            // image's horizontal centre and its bottom is 40 below the image's top.
            caiGroup.setPosition(roleImage.getX() + roleImage.getWidth() / 2
                    - caiGroup.getWidth() + 40, roleImage.getHeight() - 40);
            // The bubble is added before the guest image, so the guest is drawn over any overlap.
            addActor(caiGroup);
            addActor(roleImage);
            caiPu = Singleton.getIntance().getCaipuMap()
                    .get(gukeInfo.getCaipuId());
            needCaiPuId = caiPu.getId();

            // 菜的图片,名字
            caiImage = new Image(ResFactory.getRes().getDrawable(needCaiPuId));
            caiImage.setSize(caiImage.getWidth() * 0.9f,
                    caiImage.getHeight() * 0.9f);
            // The dish image, scaled to 90%, is centred with a 5-unit gap below the bubble's top;
            // the name, sized to its scaled text by pack, is centred under it and raised 6 units.
            caiImage.setPosition((caiGroup.getWidth() - caiImage.getWidth())
                    / 2, caiGroup.getHeight() - caiImage.getHeight() - 5);
            caiName = new Label(caiPu.getName(),
                    ResFactory.getRes().getSkin());
            caiName.setFontScale(0.8f);
            caiName.setColor(Color.valueOf("954936"));
            caiName.pack();
            caiName.setPosition((caiGroup.getWidth() - caiName.getWidth()) / 2,
                    caiImage.getY() - caiName.getHeight() + 6);

            List<UserCaiPu> userCaipulist = Singleton.getIntance()
                    .getUserCaipulist();
            hasCaipu = false;
            for (UserCaiPu userCaipu : userCaipulist) {
                if (userCaipu.getCaipu_id().equals(needCaiPuId))
                    hasCaipu = true;
            }
            if (!hasCaipu) {
                caiImage.setColor(Color.DARK_GRAY);
                caiImage.getColor().a = 0.8f;
            }
            HashMap<String, UserBag> userbagMap = Singleton.getIntance()
                    .getUserbagMap();
            hasCai = false;
            count = 0;
            if (userbagMap.containsKey(needCaiPuId)) {
                hasCai = true;
                UserBag userBag = userbagMap.get(needCaiPuId);
                count = userBag.getCount();
            }
            // 食材不够时,让该菜品图片变浅
            if (!hasCai || count <= 0)
                caiImage.getColor().a = 0.5f;
            // The listener covers the whole seat group. It is attached each time the actors are
            // built and is removed by clearListeners when the seat is emptied after the last
            // guest.
            addListener(new SingleClickListener(true) {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    // 没学会该菜谱时不能上菜
                    if (hasCaipu) {
                        // Stock is read again at click time because the tint may be out of date.
                        if (!isEat) {
                            HashMap<String, UserBag> userbagMap = Singleton
                                    .getIntance().getUserbagMap();
                            hasCai = false;
                            count = 0;
                            System.out.println(needCaiPuId);
                            if (userbagMap.containsKey(needCaiPuId)) {
                                hasCai = true;
                                UserBag userBag = userbagMap.get(needCaiPuId);
                                count = userBag.getCount();
                            }
                            // 若已经获取了该菜品与食材都足够
                            if (hasCai && count > 0) {
                                // The guest's pricing factors come from the Singleton guest list
                                // entry whose id matches gukeID, and eat dereferences that entry.
                                List<Guke> gukeList = Singleton.getIntance()
                                        .getGukeList();
                                Guke gk = null;
                                for (Guke guke : gukeList) {
                                    if (guke.getId().equals(
                                            GuKeGroup.this.gukeInfo.getGukeID())) {
                                        gk = guke;
                                        break;
                                    }
                                }
                                eat(needCaiPuId, gk);
                            } else {
                                // 食材不足时去后院或厨房
                                if (needCaiPuId.subSequence(0, 1).equals("D"))
                                    Director.getIntance().pushScene(
                                            new HouYuanScene(true));
                                else
                                    Director.getIntance().pushScene(
                                            new ChuFangScene(true));
                            }
                        }
                    } else {
                        Director.getIntance().showToast(
                                "您暂时没学会这道菜,请努力^_^");
                    }
                }
            });
            caiGroup.addActor(caiImage);
            caiGroup.addActor(caiName);
            // Skipped while the outer constructor is still building seats, because gukeLabel is
            // created only after the seat loop.
            if (gukeLabel != null)
                refreshGuKeInfo();
        }

        /**
         * @Title: eat
         * @Description: 结账的逻辑处理
         * @param needCaiPuId
         * @param gk
         */
        private void eat(final String needCaiPuId, Guke gk) {
            // isEat is set before the request, so further clicks are ignored until getnewGuKe
            // clears it.
            isEat = true;
            userCaipulist = Singleton.getIntance().getUserCaipulist();
            CaiPu caiPu = caipuMap.get(needCaiPuId);
            final String id = caiPu.getId();
            int price = caiPu.getPrice();
            // 最终价格范围
            int price_bottom = (int) (gk.getPrice_bottom() * price);
            int price_max = (int) (gk.getPrice_max() * price);
            int finalPrice = price_bottom;
            if (price_max > price_bottom)
                finalPrice = random.nextInt(price_max - price_bottom)
                        + price_bottom;
            JSONObject obj = new JSONObject();
            try {
                obj.put("eatCai", needCaiPuId);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // 乞丐
            if (gk.getId().equals("gk10")) {
                // 如果是初级菜谱
                if (caiPu.getNeed_lev() <= 6) {
                    tempcount = 0;
                    String[] cai = new String[] { "cb24", "cb25" };
                    qiGaiCaiPu(obj, cai, false);
                }// 中级菜谱
                else if (caiPu.getNeed_lev() <= 8) {
                    tempcount = 0;
                    String[] cai = new String[] { "cb42", "cb43" };
                    qiGaiCaiPu(obj, cai, false);
                    // 高级菜谱
                } else {
                    tempcount = 0;
                    String[] cai = new String[] { "cb60", "cb61" };
                    qiGaiCaiPu(obj, cai, true);
                }
            }
            // 仙人,按菜的等级增加口碑
            else if (gk.getId().equals("gk12")) {
                if (caiPu.getNeed_lev() < 5) {
                    try {
                        obj.put("koubei", 2);
                        say = "恭喜你,仙人很满意你的厨艺,帮你做宣传,增加了2点口碑";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (caiPu.getNeed_lev() <= 6) {
                    try {
                        obj.put("koubei", 4);
                        say = "恭喜你,仙人很满意你的厨艺,帮你做宣传,增加了4点口碑";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (caiPu.getNeed_lev() <= 8) {
                    try {
                        obj.put("koubei", 6);
                        say = "恭喜你,仙人很满意你的厨艺,帮你做宣传,增加了6点口碑";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("koubei", 8);
                        say = "恭喜你,仙人很满意你的厨艺,帮你做宣传,增加了8点口碑";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 皇帝按菜的等级给多倍菜价
            } else if (gk.getId().equals("gk11")) {
                // 菜的等级不足4级：皇帝给2倍菜价
                if (caiPu.getNeed_lev() < 4) {
                    // The multiplier climbs through the tiers: 3× below 6, 4× below 8, 5× up to 9
                    // and 6× above, so price 50 at level 7 sends 200. No random price and no
                    // reputation are sent.
                    try {
                        obj.put("final_price", price * 2);
                        say = "恭喜你,皇帝很满意你的厨艺,给了你2倍金钱";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (caiPu.getNeed_lev() < 6) {
                    try {
                        obj.put("final_price", price * 3);
                        say = "恭喜你,皇帝很满意你的厨艺,给了你3倍金钱";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (caiPu.getNeed_lev() < 8) {
                    try {
                        obj.put("final_price", price * 4);
                        say = "恭喜你,皇帝很满意你的厨艺,给了你4倍金钱";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (caiPu.getNeed_lev() <= 9) {
                    try {
                        obj.put("final_price", price * 5);
                        say = "恭喜你,皇帝很满意你的厨艺,给了你5倍金钱";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("final_price", price * 6);
                        say = "恭喜你,皇帝很满意你的厨艺,给了你6倍金钱";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 客人消费金钱逻辑
            else {
                try {
                    obj.put("final_price", finalPrice);
                    // The random price is compared with the base price. Below it gives money only;
                    // at or above it adds 1 reputation. With base 100, paying 80 is unsatisfied
                    // and paying 105 is satisfied.
                    if (finalPrice < price)
                        say = gk.getName() + "不满意你的厨艺,给了你" + finalPrice
                                + "金币";
                    else {
                        say = gk.getName() + "满意你的厨艺,给了你" + finalPrice
                                + "金币,1点口碑";
                        obj.put("koubei", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String newGuke = "";
            // A replacement guest is requested only if capacity remains after this serving: with 9
            // served of 10, 9 < 9 fails and an empty newGuke is sent. index is sent in both cases.
            if (jieDaiGuKe < gukecount - 1) {
                newGuke = Tools.getNewGuke();
                try {
                    obj.put("newGuke", newGuke);
                    obj.put("index", index);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                try {
                    obj.put("newGuke", newGuke);
                    obj.put("index", index);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Each reply field is applied only when present, so each guest type changes just the
            // fields its request produced.
            Director.getIntance().post("shangcai", obj,
                    new NetDataCallbackAdapter<JSONObject>() {
                        public void callbackSuccess(final JSONObject data) {
                            super.callbackSuccess(data);
                            try {
                                // final_price and koubei are added to the local mcoin and
                                // reputation through userData.update.
                                if (data.has("final_price"))
                                    userData.update("mcoin",
                                            userData.getMcoin()
                                                    + data.getInt("final_price"));
                                if (data.has("koubei"))
                                    userData.update("reputation",
                                            userData.getReputation()
                                                    + data.getInt("koubei"));
                                // A returned user_caipu array replaces the whole Singleton recipe
                                // list rather than merging into it.
                                if (data.has("user_caipu")) {
                                    List<UserCaiPu> userCaipulist = new ArrayList<UserCaiPu>();
                                    JSONArray jsonArray = data
                                            .getJSONArray("user_caipu");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        UserCaiPu userCaipu = Tools
                                                .getObjectByMap(
                                                        jsonArray
                                                                .getJSONObject(i),
                                                        UserCaiPu.class);
                                        userCaipulist.add(userCaipu);
                                    }
                                    Singleton.getIntance().setUserCaipulist(
                                            userCaipulist);
                                }
                                // Capacity is recomputed with the reputation updated just above,
                                // so a reputation gain counts toward the new capacity; the order
                                // of these blocks matters.
                                if (data.has("datang")) {
                                    Singleton
                                            .getIntance()
                                            .setDatangData(
                                                    Tools.getObjectByMap(
                                                                    data.getJSONObject("datang"),
                                                                    DaTangData.class));
                                    datangData = Singleton.getIntance()
                                            .getDatangData();
                                    jieDaiGuKe = datangData.getGuke_count();
                                    gukecount = Tools.getGukeCount(Singleton
                                            .getIntance().getUserData()
                                            .getReputation());
                                    gukecount = gukecount
                                            + datangData.getGuke_count_temp();
                                }
                                Tools.setSingletonBag(data);
                                // updateCaiPuImage runs after the bag update, so the other seats'
                                // tints reflect the used stock.
                                updateCaiPuImage();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 菜肴的图片
                            final Image caiImage = new Image(ResFactory
                                    .getRes().getDrawable(id));
                            caiImage.setPosition(
                                    getX()
                                            + (getWidth() - caiImage
                                                    .getWidth()) / 2,
                                    getY() - caiImage.getHeight() / 4);
                            getParent().addActor(caiImage);
                            final Interpolation.BounceOut out = new Interpolation.BounceOut(
                                    2);
                            positionX = getX();
                            positionY = getY();
                            // The guest sinks 20 units with a bounce; the later moveBy(0, 20)
                            // restores its height.
                            addAction(Actions.sequence(Actions.moveBy(0, -20,
                                    1, out)));
                            // 吃饭动画计时用的
                            lastTime = 0;
                            // Eating animation: each draw checks the shared lastTime. At 0 it
                            // creates the first frame image; afterwards it advances one frame
                            // every 100 ms through drawables 1_y to 5_y and wraps back to 1.
                            final Group eatAnimate = new Group() {
                                Image image;
                                int cout = 1;

                                @Override
                                public void draw(SpriteBatch batch,
                                        float parentAlpha) {
                                    super.draw(batch, parentAlpha);
                                    if (lastTime == 0) {
                                        image = new Image(ResFactory.getRes()
                                                .getDrawable(cout + "_y"));
                                        image.setSize(image.getWidth() * 0.8f,
                                                image.getHeight() * 0.8f);
                                        setSize(image.getWidth(),
                                                image.getHeight());
                                        addActor(image);
                                        cout++;
                                        lastTime = System.currentTimeMillis();
                                    } else {
                                        long curTime = System
                                                .currentTimeMillis();
                                        if (curTime - lastTime > 100) {
                                            if (cout > 5)
                                                cout = 1;
                                            image.setDrawable(ResFactory
                                                    .getRes().getDrawable(
                                                            cout + "_y"));
                                            cout++;
                                            lastTime = curTime;
                                        }
                                    }
                                }
                            };
                            // The fixed 442 by 319 box is used only to centre the animation over
                            // the seat, shifted 50 to the right.
                            eatAnimate.setSize(442, 319);
                            eatAnimate
                                    .setPosition(
                                            getX()
                                                    + (getWidth() - eatAnimate
                                                            .getWidth()) / 2
                                                    + 50,
                                            getY() - eatAnimate.getHeight() / 7);
                            System.out.println(eatAnimate.getX() + ","
                                    + eatAnimate.getY());
                            // After this, the seat runs one sequence. After 5 s the dish and
                            // animation are removed; 0.5 s later the guest rises back and the
                            // feedback toast shows. The guest then slides off by the screen width,
                            // the seat is refilled or cleared, and the group slides back.
                            getParent().addActor(eatAnimate);
                            // 动画播放
                            addAction(Actions.sequence(
                                    Actions.delay(
                                            5,
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    caiImage.remove();
                                                    eatAnimate.remove();
                                                }
                                            })), Actions.delay(0.5f),
                                    Actions.moveBy(0, 20, 1, out),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 提示顾客的评价
                                            Director.getIntance()
                                                    .showToast(say,
                                                            Toast.ShowTime.LONG);
                                        }
                                    }), Actions.delay(0.5f),
                                    Actions.moveBy(Constant.SCREEN_WIDTH, 0,
                                            1.5f, Interpolation.exp10Out),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            roleImage.setDrawable(null);
                                            // Uses the counts refreshed from the reply. Under
                                            // capacity, the next guest comes from the new hall
                                            // data at the same global seat index. Otherwise the
                                            // seat loses its actors and listeners until getnewGuKe
                                            // rebuilds them.
                                            if (jieDaiGuKe < gukecount) {
                                                getnewGuKe(Singleton
                                                        .getIntance()
                                                        .getDatangData()
                                                        .getGuke_info()
                                                        .get(index));
                                            } else {
                                                gukeInfo = null;
                                                roleImage = null;
                                                clearChildren();
                                                clearListeners();
                                            }
                                        }
                                    }), Actions.delay(0.5f),
                                    Actions.moveBy(-Constant.SCREEN_WIDTH, 0,
                                            1.5f, Interpolation.exp10Out)));
                            // The daily mission call and the label refresh run as soon as the
                            // reply arrives, not after the animation.
                            MissionScene.addDailyMission(5);
                            refreshGuKeInfo();
                        }

                    });
        }

        /**
         * Counts how many of the two offered recipes the player already owns, using userCaipulist
         * as re-read at the start of eat, and uses that count as the index into cai: 0 offers
         * cai[0], 1 offers cai[1]. With both owned, no recipe is sent, only 1 reputation and a
         * message chosen by isLast. The caller must zero tempcount first.
         */
        private void qiGaiCaiPu(JSONObject obj, String[] cai, boolean isLast) {
            for (UserCaiPu userCaipu : userCaipulist) {
                if (userCaipu.getCaipu_id().equals(cai[0]))
                    tempcount++;
                else if (userCaipu.getCaipu_id().equals(cai[1]))
                    tempcount++;
            }
            if (tempcount == 0) {
                say = "恭喜你,乞丐很满意你的厨艺,给了你一份失传的食谱'"
                        + caipuMap.get(cai[tempcount]).getName() + "'";
                try {
                    // caipu_qigai names the offered recipe in the request; the updated recipe list
                    // is taken from user_caipu in the reply.
                    obj.put("caipu_qigai", cai[tempcount]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tempcount == 1) {
                say = "恭喜你,乞丐很满意你的厨艺,给了你一份失传的食谱'"
                        + caipuMap.get(cai[tempcount]).getName() + "'";
                try {
                    obj.put("caipu_qigai", cai[tempcount]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tempcount == 2) {
                try {
                    obj.put("koubei", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isLast)
                    say = "恭喜你你已经获得全部的失传食谱了";
                else
                    say = "等你厨艺更高的时候乞丐将会会给你新的食谱";
            }
        }
    }
}
