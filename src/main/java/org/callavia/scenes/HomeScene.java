/*
 * Builds the home screen of a restaurant game, where every clickable image or button carries a
 * numeric name that one shared click listener turns into a dialog or a pushed scene. loadData
 * fills the shared Singleton with static tables and this player's data on a background thread,
 * then sets up a guide walkthrough. The walkthrough's step is chosen from the player's saved teach
 * progress and the progress held in Singleton. Each frame, act recomputes online time and shows or
 * hides three marker animations that flag unclaimed daily, culinary and online rewards. The reward
 * flag arrays are static, so every instance shares them, and they hold their last loaded values
 * until the next load.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.ArenaDialog;
import com.evdevel.gdx.core.dialogs.CulinaryDialog;
import com.evdevel.gdx.core.dialogs.DaysDialog;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.OnlineDialog;
import com.evdevel.gdx.core.dialogs.SystemDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.PlayerHeadUI;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.callavia.actor.AnimEffectActor;
import org.callavia.scenes.core_interface.RewardIndexInterface;
import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.GoodsLists;
import org.callavia.scenes.localdata.Guan;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.localdata.LevUpCostList;
import org.callavia.scenes.localdata.Shop;
import org.callavia.scenes.userdata.UserCaiPu;

/**
 * Registers itself as an InfoListener in create and removes itself in dispose, so the head UI
 * refreshes whenever user info changes while the scene exists.
 */
public class HomeScene extends Scene implements InfoListener, RewardIndexInterface, INFGuideScene {
    /**
     * Reward flags indexed Sunday = 0 to Saturday = 6, filled from the "days" object in
     * loadUserData; a 0 entry is what makes isIndexDays show marker 0. The starting value of 1
     * keeps the marker hidden until real data arrives.
     */
    public static int[] listDays = {1, 1, 1, 1, 1, 1, 1};
    /**
     * Ten culinary reward flags filled from the "chuyi" object; isIndexCulinary shows marker 1
     * when a reached slot holds 0.
     */
    public static int[] listCulinary = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Five online-time reward flags filled from the "online" object; isIndexOnline shows marker 2
     * when a reached slot holds 0.
     */
    public static int[] listOnline = {1, 1, 1, 1, 1};
    /**
     * Count read from the "zaixian" field; isIndexDays checks this many leading entries of
     * listDays.
     */
    public static int days = 0;
    /**
     * Set once, when the class is loaded, so every instance measures elapsed time from the same
     * moment.
     */
    public static long basicTime = System.currentTimeMillis();
    /**
     * Online time in milliseconds reported by the server; act adds local elapsed time to it.
     */
    long duration;
    /**
     * Holds the three marker actors named "300", "301" and "302" that showIndex and hideIndex
     * toggle. create later builds a local variable of the same name for the bottom menu, and this
     * field stays on the marker group.
     */
    public LinearGroup hGroup2;
    public PlayerHeadUI headUI;
    UserData userData = Singleton.getIntance().getUserData();
    /**
     * Teach progress at or above this value counts as a finished guide in loadData.
     */
    private int GUIDE_OVER_NUM = 400;
    // 教学是否完成过 以 true 为完成
    private boolean GUIDE_OVER_MARK = false;
    /**
     * Guide step boundaries; loadData compares guide_schedule against entries 0, 2, 3 and 5 to
     * choose the intercept actor and the guide window.
     */
    private int[] guide_schedule_a = {1, 6, 101, 201, 211, 301};
    private GuideWindow guide_w;
    private int guide_schedule;
    /**
     * Set in create to the bottom menu image named "9", then handed to the guide window in
     * loadData.
     */
    private Actor exit_actor;
    /**
     * The actor loadData picks for the current guide step, looked up by name among the actors
     * added in create.
     */
    private Actor intercept_actor;
    /**
     * Shared by every menu image and button. The actor's name must parse as an int, or parseInt
     * throws before the switch is reached.
     */
    public ClickListener menuClickListener = new SingleClickListener(true) {

        @Override
        public void onClick(InputEvent event, float x, float y) {

            int name;
            Actor actor = event.getListenerActor();
            // Default route taken when no guide window exists.
            name = Integer.parseInt(actor.getName());
            if (guide_w != null) {
                if (GUIDE_OVER_MARK) {
                    name = Integer.parseInt(actor.getName());
                } else {
                    // While the guide runs, the guide window may map the clicked name to a
                    // different value, which then decides the route.
                    name = guide_w.filter_nointercept_actor_name(Integer.parseInt(actor.getName()));
                }
            }
            if (!GUIDE_OVER_MARK) {
                // Any route above 0 other than 9 (the system dialog) moves the guide one step on;
                // 0 does not.
                if (name > 0 && name != 9) {
                    if (guide_w != null) {
                        guide_w.next_step();
                    }
                }

            }

            System.out.println(name);
            // Names with no case here, such as 6 or 10, do nothing. Dialog cases open on this
            // stage, and scene cases push a new scene through Director.
            switch (name) {
                case 0:
                    //每日
                    DaysDialog ddDialog = new DaysDialog(HomeScene.this, listDays);
                    ddDialog.show(getStage());

                    break;
                case 1:
                    //厨艺大赛
                    CulinaryDialog cdDialog = new CulinaryDialog(HomeScene.this, listCulinary);
                    cdDialog.show(getStage());

                    break;
                case 2:
                    //online
                    OnlineDialog olDialog = new OnlineDialog(HomeScene.this, listOnline);
                    olDialog.show(getStage());

                    break;
                case 3:
                    //竞技场
                    ArenaDialog ad = new ArenaDialog();
                    ad.show(getStage());

                    break;
                case 4:
                    //行囊
                    Director.getIntance().pushScene(new BagScene());
                    break;
                case 5:
                    //任务
                    Director.getIntance().pushScene(new MissionScene());
                    break;
                case 7:
                    //好友
                    Director.getIntance().pushScene(new FriendScene());
                    break;
                case 8:
                    //排行榜
                    Director.getIntance().pushScene(new RankScene());
                    break;
                case 9:
                    //系统
                    SystemDialog system_d = new SystemDialog();
                    system_d.show();
                    break;
                case 11:
                    //充值
                    Toast.makeText(getStage(), "该功能暂未开放！").show();
                    break;
                case 12:
                    //商城
                    Director.getIntance().pushScene(new ShopScene());
                    break;
                case 13:
                    //聊天室
                    Director.getIntance().pushScene(new ChatRoomScene());
                    break;
                case 14:
                    //活动
                    Director.getIntance().pushScene(new ChapterScene());
                    break;
                case 15:
                    //闯关
                    Director.getIntance().pushScene(new ChallengeScene());
                    break;
                case 16:
                    //后院
                    Director.getIntance().pushScene(new HouYuanScene(false));
                    break;
                case 17:
                    //厨房
                    Director.getIntance().pushScene(new ChuFangScene(false));
                    break;
                case 18:
                    //账台
                    Director.getIntance().pushScene(new OfficeScenes());
                    break;
                case 19:
                    //大厅
                    Director.getIntance().pushScene(new DaTangScene());
                    break;
            }
        }
    };

    @Override
    public void create() {

        // Everything below must run before loadData's guide setup, which looks these actors up by
        // name.
        super.create();
        userData.addInfoListener(this);

        //背景
        Image background = new Image(ResFactory.getRes().getDrawable("bg"));
        background.setSize(getWidth(), getHeight());
        addActor(background);

        headUI = new PlayerHeadUI();
        headUI.setPosition(0, getHeight() - headUI.getHeight());
        addActor(headUI);
        PlayerHeadUI.update();


        LinearGroup hGroup = new LinearGroup(LinearGroup.HORIZONTAL);
        hGroup.setSize(60, 90);
        hGroup.setMargin(15);
        // Only i == 1 passes, so this group holds a single image: drawable "114", named "1", which
        // opens the culinary dialog.
        for (int i = 0; i < 4; i++) {
            if (i == 1) {

                Image img = new Image(ResFactory.getRes().getDrawable((113 + i) + ""));
                img.setName(i + "");
                img.addListener(menuClickListener);
                hGroup.addActor(img);
            }
        }
        hGroup.setPosition(getWidth() - hGroup.getWidth() - 130, getHeight() - hGroup.getHeight() - 10);
        addActor(hGroup);

        hGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);
        hGroup2.setMargin(77);
        hGroup2.setSize(240, 90);

        AnimEffectActor aea;
        // The three markers get names "300", "301", "302" from 30 + "" + i. They are not touchable
        // so clicks pass through, and they start hidden until a reward check shows them.
        for (int i = 0; i < 3; i++) {
            aea = new AnimEffectActor();
            aea.setTouchable(Touchable.disabled);
            aea.setName(30 + "" + i);
            hGroup2.addActor(aea);
        }

        hGroup2.setPosition(getWidth() - hGroup2.getWidth() - 253, getHeight() - hGroup2.getHeight() - 40);
        hGroup2.setTouchable(Touchable.disabled);
        addActor(hGroup2);

        hGroup2.findActor(300 + "").setVisible(false);
        hGroup2.findActor(301 + "").setVisible(false);
        hGroup2.findActor(302 + "").setVisible(false);


        Image imgSofa = new Image(ResFactory.getRes().getDrawable("126"));
        imgSofa.setPosition(getWidth() / 2 - imgSofa.getWidth() / 2, 0);
        addActor(imgSofa);

        LinearGroup hGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);
        hGroup2.setGravity(LinearGroup.CENTER);
        hGroup2.setSize(550, 120);
        hGroup2.setMargin(50);

        // Skipping i = 2, 3 and 4 leaves drawables "120", "121" and "125", named "4", "5" and "9".
        // That gives bag, missions and system.
        for (int i = 0; i < 6; i++) {
            if (i != 2 && i != 3 && i != 4) {

                Image img = new Image(ResFactory.getRes().getDrawable((120 + i) + ""));
                img.setName((i + 4) + "");
                img.addListener(menuClickListener);
                // The image named "9" opens the system dialog and is kept as exit_actor for the
                // guide window.
                if (i + 4 == 9) {
                    exit_actor = img;
                }
                hGroup2.addActor(img);
            }
        }
        hGroup2.setPosition(getWidth() / 2 - hGroup2.getWidth() / 2, 0);
        addActor(hGroup2);

        addFour();
        addHall();

    }

    @Override
    public void dispose() {
        super.dispose();
        userData.removeInfoListener(this);

    }

    @Override
    public void loadData() {
        // Table loading runs off the calling thread. The guide setup after this block runs right
        // away and does not wait for it to finish.
        Director.getIntance().runThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The progress indicator is hidden after the try block, so it clears even when
                    // a query throws JSONException.
                    Director.getIntance().showProgress();
                    /**
                     * 加载guan表
                     */
                    if (Singleton.getIntance().getGuanList() == null) {
                        JSONArray guanArray = Director.getIntance().bridgeListener.getJson("select * from guan");
                        List<Guan> guanList = new ArrayList<Guan>();
                        for (int i = 0; i < guanArray.size(); i++) {
                            try {
                                JSONObject obj = guanArray.getJSONObject(i);
                                Guan guan = Tools.getObjectByMap(obj, Guan.class);
                                guanList.add(guan);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Singleton.getIntance().setGuanList(guanList);
                    }

                    /**
                     * 加载guke表
                     */
                    if (Singleton.getIntance().getGukeList() == null) {
                        JSONArray gukeArray = Director.getIntance().bridgeListener.getJson("select * from guke");
                        List<Guke> gukeList = new ArrayList<Guke>();
                        for (int i = 0; i < gukeArray.size(); i++) {
                            try {
                                JSONObject obj = gukeArray.getJSONObject(i);
                                Guke guke = Tools.getObjectByMap(obj, Guke.class);
                                gukeList.add(guke);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Singleton.getIntance().setGukeList(gukeList);
                    }

                    // Missions are kept both as a list in query order and as a map keyed by the
                    // "id" string. A duplicate id keeps only the last row in the map, while the
                    // list keeps both rows.
                    if (Singleton.getIntance().getMissionList() == null) {
                        JSONArray array = Director.getIntance().bridgeListener.getJson("select * from missions");
                        List<JSONObject> mList = new ArrayList<JSONObject>();
                        HashMap<String, JSONObject> missionMap = new HashMap<String, JSONObject>();
                        for (int i = 0; i < array.size(); i++) {
                            try {
                                JSONObject j = array.getJSONObject(i);
                                mList.add(j);
                                missionMap.put(j.getString("id"), j);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Singleton.getIntance().setMissionList(mList);
                        Singleton.getIntance().setMissionMap(missionMap);
                    }

                    if (Singleton.getIntance().getGoodsLists() == null) {
                        JSONArray shop_a = Director.getIntance().bridgeListener.getJson("select * from shop");
                        GoodsLists goodsLists = new GoodsLists();
                        for (int i = 0, n = shop_a.size(); i < n; i++) {
                            try {
                                // Each shop row is converted to Shop and grouped by
                                // GoodsLists.addGoodTheOneList.
                                goodsLists.addGoodTheOneList(Tools.getObjectByMap(shop_a
                                        .getJSONObject(i), Shop.class));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Singleton.getIntance().setGoodsLists(goodsLists);
                    }

                    if (Singleton.getIntance().getLevUpCostList() == null) {
                        // Rows are ordered by id before being handed whole to the LevUpCostList
                        // constructor.
                        JSONArray levUpCost_a = Director.getIntance().bridgeListener.getJson("select * from levupcost order by id");
                        LevUpCostList levUpCostList = new LevUpCostList(levUpCost_a);
                        Singleton.getIntance().setLevUpCostList(levUpCostList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Director.getIntance().hiddenProgress();

                // Runs whether or not the tables loaded, on the same background thread.
                loadUserData();
            }
        });


        // Takes the larger of the saved teach progress and the progress in Singleton. Only when
        // the saved value is at least as large can GUIDE_OVER_MARK be set, and the Singleton value
        // is updated then.
        guide_schedule = Singleton.getIntance().getUserData().getTeach_progress();
        if (guide_schedule >= Singleton.getIntance().getGuide_schedule()) {
            // Example: saved progress 400 with Singleton at 300 gives guide_schedule 400 and marks
            // the guide finished; saved 100 with Singleton at 201 keeps 201 and leaves the mark
            // false.
            GUIDE_OVER_MARK = Singleton.getIntance().getUserData().getTeach_progress() >= GUIDE_OVER_NUM ? true : false;
            Singleton.getIntance().setGuide_schedule(guide_schedule);
        } else {
            guide_schedule = Singleton.getIntance().getGuide_schedule();
        }
        // Step 200 is moved straight to 300 and stored, which sends it to the last intercept and
        // guide branch below (<= 301).
        if (guide_schedule == 200) {
            guide_schedule = 300;
            Singleton.getIntance().setGuide_schedule(guide_schedule);
        }
        if (!GUIDE_OVER_MARK) {
            // Chooses the actor the guide points at. Up to 1 it is the hall button "19", up to 101
            // the account button "18", up to 201 the actor named "15", and up to 301 "18" again.
            if (guide_schedule <= guide_schedule_a[0]) {
                intercept_actor = findActor("19");
            } else if (guide_schedule <= guide_schedule_a[2]) {
                intercept_actor = findActor("18");
            } else if (guide_schedule <= guide_schedule_a[3]) {
                intercept_actor = findActor("15");
            } else if (guide_schedule <= guide_schedule_a[5]) {
                intercept_actor = findActor("18");
            }

            // Every branch except the second creates its window on the game stage and adds a
            // first-click listener. That listener hands over the intercept actors, swaps in a
            // plain ClickListener and advances one step.
            if (guide_schedule <= guide_schedule_a[0]) {
                guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, Director.getIntance().gameStage, null, null, null);
                guide_w.add_guide_listener(new SingleClickListener(true) {

                    @Override
                    public void onClick(InputEvent event, float x, float y) {
                        guide_w.add_intercept_actor(exit_actor, null, intercept_actor);
                        guide_w.add_guide_listener(new ClickListener());
                        guide_w.next_step();
                    }
                });
            } else if (guide_schedule <= guide_schedule_a[2]) {
                // For steps 2 to 101 the window gets exit_actor and intercept_actor when it is
                // built, with no extra first-click listener.
                guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, null, exit_actor, null, intercept_actor);
            } else if (guide_schedule <= guide_schedule_a[3]) {
                guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, Director.getIntance().gameStage, null, null, null);
                guide_w.add_guide_listener(new SingleClickListener(true) {

                    @Override
                    public void onClick(InputEvent event, float x, float y) {
                        guide_w.add_intercept_actor(exit_actor, null, intercept_actor);
                        guide_w.add_guide_listener(new ClickListener());
                        guide_w.next_step();
                    }
                });
            } else if (guide_schedule <= guide_schedule_a[5]) {
                guide_w = new GuideWindow("gk10", ResFactory.getRes().getSkin(), "", this, Director.getIntance().gameStage, null, null, null);
                guide_w.add_guide_listener(new SingleClickListener(true) {

                    @Override
                    public void onClick(InputEvent event, float x, float y) {
                        guide_w.add_intercept_actor(exit_actor, null, intercept_actor);
                        guide_w.add_guide_listener(new ClickListener());
                        guide_w.next_step();
                        // The first click at this step also sends request 108 with the user id and
                        // "cb02,". update_success matches this serial number when the server
                        // replies.
                        JSONObject data = new JSONObject();
                        JSONArray my_menu = new JSONArray();

                        try {
                            my_menu.add(Integer.valueOf(Singleton.getIntance().getUserData().getId()));
                            my_menu.add("cb02,");
                            data.put("menu", my_menu);
                            data.put("serial_number", 108);
                            Singleton.getIntance().synthesize_update(data, HomeScene.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (guide_schedule == GuideWindow.GUIDE_OVER_SCHEDULE) {
                guide_schedule = Singleton.getIntance().getUserData().getTeach_progress();
                Singleton.getIntance().setGuide_schedule(guide_schedule);
                guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, Director.getIntance().gameStage, null, null, null);
                guide_w.add_guide_listener(new SingleClickListener(true) {

                    @Override
                    public void onClick(InputEvent event, float x, float y) {
                        guide_w.next_step();
                        GUIDE_OVER_MARK = true;
                    }
                });
            }

        }
    }


    /**
     * Callback from Singleton.synthesize_update. Only serial number 108 is handled, and other
     * numbers are ignored.
     */
    @Override
    public void update_success(JSONObject object) {

        try {
            JSONObject jsonObject = object.getJSONObject("data");
            int serial_number = jsonObject.getInt("serial_number");
            switch (serial_number) {
                case 108:
                    JSONObject jsonObject1 = object.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("menu");
                    try {
                        // Only the first entry of the returned "menu" array is read. It is stored
                        // with proficiency 70 in both the recipe map, keyed by id, and the recipe
                        // list.
                        UserCaiPu unlockedMenu = Tools.getObjectByMap(jsonArray.getJSONObject(0), UserCaiPu.class);
                        unlockedMenu.setProficient(70f);
                        Singleton.getIntance().getMycaiPuMap().put(unlockedMenu.getId(), unlockedMenu);
                        Singleton.getIntance().getUserCaipulist().add(unlockedMenu);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the server's "info" text. This runs even when the recipe conversion
                    // above failed.
                    Director.getIntance().showToast(object.getJSONObject("data").getString("info"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update_fail(JSONObject object) {

    }

    /**
     * The four buttons are named 16 to 19 and placed at fixed coordinates. The click listener
     * routes those names to the yard, kitchen, account and hall scenes.
     */
    public void addHall() {
        TextImageButton tbYard = new TextImageButton(ResFactory.getRes().getDrawable("101", TextureRegion.class), ResFactory.getRes().getSkin(), "token");
        TextImageButton tbKitchen = new TextImageButton(ResFactory.getRes().getDrawable("104", TextureRegion.class), ResFactory.getRes().getSkin(), "token");
        TextImageButton tbAccount = new TextImageButton(ResFactory.getRes().getDrawable("103", TextureRegion.class), ResFactory.getRes().getSkin(), "token");
        TextImageButton tbHall = new TextImageButton(ResFactory.getRes().getDrawable("100", TextureRegion.class), ResFactory.getRes().getSkin(), "token");
        tbYard.setPosition(250, 220);
        tbYard.setName(16 + "");
        tbKitchen.setPosition(800, 170);
        tbKitchen.setName(17 + "");
        tbAccount.setPosition(110, 150);
        tbAccount.setName(18 + "");
        tbHall.setPosition(500, 220);
        tbHall.setName(19 + "");

        tbYard.addListener(menuClickListener);
        tbKitchen.addListener(menuClickListener);
        tbAccount.addListener(menuClickListener);
        tbHall.addListener(menuClickListener);

        addActor(tbYard);
        addActor(tbKitchen);
        addActor(tbAccount);
        addActor(tbHall);
    }

    /**
     * Names 11, 12 and 14 route to recharge (a "not open yet" toast), shop and chapter scenes. The
     * store image sits in the top-right corner and the activity image in the bottom-right.
     */
    public void addFour() {
        Image imgCZ = new Image(ResFactory.getRes().getDrawable("chongzhi"));
        imgCZ.setName(11 + "");
        imgCZ.setPosition(5, 200);

        Image imgStore = new Image(ResFactory.getRes().getDrawable("118"));
        imgStore.setName(12 + "");
        imgStore.setPosition(getWidth() - imgStore.getWidth(), getHeight() - imgStore.getHeight());

        Image imgAttact = new Image(ResFactory.getRes().getDrawable("117"));
        imgAttact.setName(14 + "");
        imgAttact.setPosition(getWidth() - imgAttact.getWidth(), 5);

        imgCZ.addListener(menuClickListener);
        imgStore.addListener(menuClickListener);
        imgAttact.addListener(menuClickListener);

        addActor(imgStore);
        addActor(imgAttact);
    }

    /**
     * A single "getOtherUserInfo" request supplies bag, recipes, online duration, task progress
     * and the three reward flag sets. Any exception stops the method, and everything stored before
     * the failure point stays stored.
     */
    public void loadUserData() {
        try {
            JSONObject json = (JSONObject) Director.getIntance().controller.post("getOtherUserInfo", new JSONObject());
            HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
            HashMap<String, UserCaiPu> caipuMap = new HashMap<String, UserCaiPu>();
            List<UserBag> listBag = new ArrayList<UserBag>();
            List<UserCaiPu> listCaipu = new ArrayList<UserCaiPu>();

            UserBag ubag;
            UserCaiPu cp;
            JSONArray bagArray = json.getJSONArray("userbag");
            JSONArray caipuArray = json.getJSONArray("caipu");
            JSONObject dObject = json.getJSONObject("duration");
            JSONObject progressObject = json.getJSONObject("progress");
            JSONObject daysObject = json.getJSONObject("days");
            JSONObject chuyiObject = json.getJSONObject("chuyi");
            JSONObject onlineObject = json.getJSONObject("online");

            // Bag entries go into a list in server order and a map keyed by goods_id; a repeated
            // goods_id keeps only the last entry in the map.
            for (int i = 0; i < bagArray.size(); i++) {
                ubag = Tools.getObjectByMap(bagArray.getJSONObject(i), UserBag.class);
                bagMap.put(ubag.getGoods_id(), ubag);
                listBag.add(ubag);
            }
            Singleton.getIntance().setListBag(listBag);
            Singleton.getIntance().setUserbagMap(bagMap);
            for (int i = 0; i < caipuArray.size(); i++) {
                cp = Tools.getObjectByMap(caipuArray.getJSONObject(i), UserCaiPu.class);
                caipuMap.put(cp.getId(), cp);
                listCaipu.add(cp);
            }
            Singleton.getIntance().setMycaiPuMap(caipuMap);
            Singleton.getIntance().setUserCaipulist(listCaipu);

            // Server-side online time in milliseconds; act adds local elapsed time on top of it.
            duration = dObject.getLong("duration");


            int cook5 = progressObject.getInt("cook5");
            int collect5 = progressObject.getInt("collect5");
            int friend3 = progressObject.getInt("friend3");
            int arena3 = progressObject.getInt("arena3");
            int sold3 = progressObject.getInt("sold3");
            int cookall = progressObject.getInt("cookAll");

            Singleton.getIntance().setCook5(cook5);
            Singleton.getIntance().setCollect5(collect5);
            Singleton.getIntance().setFriend3(friend3);
            Singleton.getIntance().setArena3(arena3);
            Singleton.getIntance().setSold3(sold3);
            Singleton.getIntance().setCookAll(cookall);

            // Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one as returned by getDay.
            listDays[0] = daysObject.getInt("sunday");
            listDays[1] = daysObject.getInt("monday");
            listDays[2] = daysObject.getInt("tuesday");
            listDays[3] = daysObject.getInt("wednesday");
            listDays[4] = daysObject.getInt("thirsday");
            listDays[5] = daysObject.getInt("friday");
            listDays[6] = daysObject.getInt("saturday");
            days = daysObject.getInt("zaixian");

            listCulinary[0] = chuyiObject.getInt("first");
            listCulinary[1] = chuyiObject.getInt("second");
            listCulinary[2] = chuyiObject.getInt("third");
            listCulinary[3] = chuyiObject.getInt("fourth");
            listCulinary[4] = chuyiObject.getInt("fifth");
            listCulinary[5] = chuyiObject.getInt("sixth");
            listCulinary[6] = chuyiObject.getInt("seventh");
            listCulinary[7] = chuyiObject.getInt("eighth");
            listCulinary[8] = chuyiObject.getInt("nineth");
            listCulinary[9] = chuyiObject.getInt("tenth");

            listOnline[0] = onlineObject.getInt("first");
            listOnline[1] = onlineObject.getInt("second");
            listOnline[2] = onlineObject.getInt("third");
            listOnline[3] = onlineObject.getInt("fourth");
            listOnline[4] = onlineObject.getInt("fifth");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any info change refreshes the player head UI, whatever the Info value.
     */
    @Override
    public void update(Info info, Object val) {
        PlayerHeadUI.update();

    }

    /**
     * Checks the first days entries in order. The first 0 found shows marker 0 and stops; each
     * nonzero entry hides it. With days at 0 nothing runs and the marker keeps its state.
     */
    public void isIndexDays() {

        for (int i = 0; i < days; i++) {
            if (listDays[i] == 0) {
                showIndex(0);
                break;
            } else {
                hideIndex(0);
            }
        }

    }

    /**
     * The culinary score is compared with ascending thresholds, and point becomes the index of the
     * first threshold above it.
     */
    public void isIndexCulinary() {
        int point = 0;
        int[] culinary = {100, 250, 500, 1000, 2000, 4000, 6000, 8500, 10000, 12000, 100000};
        for (int i = 0; i < culinary.length; i++) {
            // Example: score 300 is below 500, so point is 2 and listCulinary[0] and [1] are
            // checked. A score of 100000 or more leaves point at 0, so nothing is checked.
            if (Singleton.getIntance().getUserData().getChuyi() < culinary[i]) {
                point = i;
                break;
            }
        }

        for (int i = 0; i < point; i++) {
            if (listCulinary[i] == 0) {
                showIndex(1);
                break;
            } else {
                hideIndex(1);
            }
        }
    }

    /**
     * A reward counts as reached once onlineTime passes its time threshold: 5, 10, 20, 30 and 60 minutes.
     * For onlineTime = 12 min, point is 2, so listOnline[0] and [1] are checked. At 600 minutes or more no
     * threshold is below onlineTime, point stays 0, and nothing is checked.
     */
    public void isIndexOnline(long onlineTime) {
        long[] times = {1000 * 60 * 5, 1000 * 60 * 10, 1000 * 60 * 20, 1000 * 60 * 30, 1000 * 60 * 60, 1000 * 60 * 600};
        int point = 0;
        for (int i = 0; i < times.length; i++) {
            if (onlineTime < times[i]) {
                point = i;
                break;
            }
        }
        // Same rule as the other checks: the first 0 among the reached rewards shows marker 2, and
        // a nonzero entry hides it.
        for (int i = 0; i < point; i++) {
            if (listOnline[i] == 0) {
                showIndex(2);
                break;
            } else {
                hideIndex(2);
            }
        }
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the date in the default time zone, 1 for Sunday through 7
     * for Saturday.
     */
    public static int getDay(Date date) {
        int day = 0;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        day = cal.get(Calendar.DAY_OF_WEEK);

        return day;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // now equals server duration plus time since basicTime. Example: duration 5 min and 2 min
        // since class load gives 7 min, so isIndexOnline checks listOnline[0].
        long orign = basicTime - duration;
        long now = System.currentTimeMillis() - orign;
        // Runs every frame, so the stored online time and all three markers track the clock
        // continuously.
        Singleton.getIntance().getUserData().setOnlineTime(now);
        isIndexOnline(now);
        isIndexDays();
        isIndexCulinary();

    }

    @Override
    public void showIndex(int i) {
        // Index 0, 1 or 2 becomes marker name "300", "301" or "302" in the field hGroup2; other
        // indexes find no marker actor there.
        hGroup2.findActor(30 + "" + i).setVisible(true);
    }

    @Override
    public void hideIndex(int i) {
        hGroup2.findActor(30 + "" + i).setVisible(false);
    }
}
