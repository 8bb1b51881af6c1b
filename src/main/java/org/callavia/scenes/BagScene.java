/*
 * Shows the player's bag as a scene, with a detail panel on the left and a tabbed, scrollable grid
 * of slots on the right. setValues splits the bag list held by Singleton into four categories by
 * the first letter of each goods id. convertList then turns each category into grid slots.
 * exhibition fills the grid from one slot list and selects its first slot, which introduce shows
 * on the left. Use and discard post the selected slot to the server; on success the returned bag
 * replaces Singleton's copy and the slot lists are rebuilt.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.BagUiItem;
import com.evdevel.gdx.core.dialogs.AbandonDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.callavia.scenes.data.UserBag;

public class BagScene extends BaseScenes implements TitleBar.TitleBarListener, AbandonDialog.IAbandon {

    /**
     * Selected slot, or null when the tab shown is empty; exhibition sets it to the first slot of
     * each list it shows, and the use and discard paths read it. Being static, it is shared with
     * the dialog and outlives this scene instance.
     */
    public static BagUiItem currentItem;

    /**
     * Set by each constructor call, so getInstance returns the most recently built scene, or null
     * before any is built.
     */
    private static BagScene instance;
    public Label lGoodsName;
    public Label lIntroduce;
    public TextButton tbUse, tbAbandon;
    Group lGroup, rGroup;
    ScrollPane bagSc;
    private TitleBar mtb;
    private Table table;
    /**
     * Raw bag entries per category, filled by setValues; an entry whose goods id starts with any
     * other letter lands in none of them.
     */
    private List<UserBag> delicious = new ArrayList<UserBag>();
    private List<UserBag> material = new ArrayList<UserBag>();
    private List<UserBag> prop = new ArrayList<UserBag>();
    private List<UserBag> gift = new ArrayList<UserBag>();
    /**
     * Grid slots built from the raw lists by convertList, one list per tab; these are what
     * exhibition puts in the grid.
     */
    private List<BagUiItem> deliciousList = new ArrayList<BagUiItem>();
    private List<BagUiItem> materialList = new ArrayList<BagUiItem>();
    private List<BagUiItem> propList = new ArrayList<BagUiItem>();
    private List<BagUiItem> giftList = new ArrayList<BagUiItem>();
    private final int PageNum = 20;

    public BagScene() {
        instance = this;
    }

    public static BagScene getInstance() {
        return instance;
    }

    @Override
    public void create() {
        super.create();
        // create runs before loadData, so the lists are filled when rightGroup's first
        // exhibition call shows the dish tab.
        setValues();
    }

    @Override
    public void loadData() {
        super.loadData();

        table = new Table();
        Image imgbg2 = new Image(ResFactory.getRes().getDrawable("toumd"));
        imgbg2.setPosition(100, 60);
        addActor(imgbg2);
        lGroup = leftGroup();
        lGroup.setPosition(30, 0);
        addActor(lGroup);

        rGroup = rightGroup();
        rGroup.setPosition(300, 0);
        addActor(rGroup);

    }

    /**
     * Builds the detail panel: the name and description labels that introduce rewrites, and the
     * use and discard buttons whose visibility and position introduce also sets.
     */
    public Group leftGroup() {
        Group leftGroup = new Group();
        Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
        imgbg.setSize(250, 380);
        imgbg.setPosition(10, 35);
        leftGroup.addActor(imgbg);

        Image imgtitle = new Image(ResFactory.getRes().getDrawable("07"));
        imgtitle.setPosition(60, 390);
        leftGroup.addActor(imgtitle);

        Image imgbg2 = new Image(ResFactory.getRes().getDrawable("08"));
        imgbg2.setSize(230, 210);
        imgbg2.setPosition(20, 180);
        leftGroup.addActor(imgbg2);
        lGoodsName = new Label("Name", ResFactory.getRes().getSkin());
        lGoodsName.setAlignment(Align.center);
        lGoodsName.setFontScale(1.2f);
        lGoodsName.setColor(Color.valueOf("c12f2f"));
        lGoodsName.setPosition(110, 340);
        lIntroduce = new Label("introduce", ResFactory.getRes().getSkin());
        lIntroduce.setFontScale(0.8f);
        lIntroduce.setPosition(50, 260);
        lIntroduce.setWidth(220);
        lIntroduce.setWrap(true);
        tbUse = Tools.createTextButton("使用", ResFactory.getRes().getSkin());
        tbAbandon = Tools.createTextButton("丢弃", ResFactory.getRes().getSkin());
        tbUse.setPosition(20, 50);
        tbAbandon.setPosition(140, 50);
        leftGroup.addActor(lGoodsName);
        leftGroup.addActor(lIntroduce);

        leftGroup.addActor(tbUse);
        tbUse.addListener(new SingleClickListener(true) {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Use always sends a quantity of 1 for the selected slot.
                useBag(1);
            }
        });
        leftGroup.addActor(tbAbandon);
        tbAbandon.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // This scene is passed as the dialog's IAbandon target, whose abandonTo forwards
                // the quantity to abandonGoods.
                AbandonDialog ad = new AbandonDialog(currentItem, BagScene.this);
                ad.show(getStage());
            }
        });

        return leftGroup;
    }

    /**
     * Builds the tabbed grid. Tabs are added as dishes, ingredients, props, gift packs, the same
     * order as cases 0 to 3 in changeTitleBarItem. It replaces table, so exhibition fills the
     * table inside bagSc.
     */
    public Group rightGroup() {
        Group rightGroup = new Group();

        mtb = new TitleBar(true);
        TitleBarItem t1 = new TitleBarItem("菜肴", ResFactory.getRes().getSkin(), "mission");
        mtb.addTitleBarItem(t1, false, 5);

        TitleBarItem t2 = new TitleBarItem("食材", ResFactory.getRes().getSkin(), "mission");
        mtb.addTitleBarItem(t2, false, 5);
        TitleBarItem t3 = new TitleBarItem("道具", ResFactory.getRes().getSkin(), "mission");
        mtb.addTitleBarItem(t3, false, 5);
        TitleBarItem t4 = new TitleBarItem("礼包", ResFactory.getRes().getSkin(), "mission");
        mtb.addTitleBarItem(t4, false, 5);
        mtb.setPosition(20, 390);
        mtb.setTitleBarListener(this);
        rightGroup.addActor(mtb);

        Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
        imgbg.setSize(600, 360);
        imgbg.setPosition(10, 35);
        rightGroup.addActor(imgbg);
        table = new Table();

        bagSc = new ScrollPane(table);
        bagSc.setSize(570, 310);
        bagSc.setPosition(25, 50);
        rightGroup.addActor(bagSc);

        exhibition(deliciousList, 1);
        return rightGroup;
    }

    /**
     * Rebuilds all eight lists from Singleton's bag. Sorting looks only at the first character and
     * is case-sensitive: "c" to dishes, "F" to ingredients, "g" to gift packs, "i" to props. An
     * empty or null goods id throws inside the loop; the exception is printed and the rest is
     * skipped, so the slot lists keep their previous content.
     */
    public void setValues() {
        try {
            delicious.clear();
            material.clear();
            gift.clear();
            prop.clear();
            List<UserBag> listBags = Singleton.getIntance().getListBag();// 获取背包信息
            for (int i = 0; i < listBags.size(); i++) {
                String gooods_id = listBags.get(i).getGoods_id();// 获得每一个物品的id
                if (gooods_id.subSequence(0, 1).equals("c")) {
                    delicious.add(listBags.get(i));
                } else if (gooods_id.subSequence(0, 1).equals("F")) {
                    material.add(listBags.get(i));
                } else if (gooods_id.subSequence(0, 1).equals("g")) {
                    gift.add(listBags.get(i));
                } else if (gooods_id.subSequence(0, 1).equals("i")) {
                    prop.add(listBags.get(i));
                }
            }

            // Cleared here because convertList only appends.
            deliciousList.clear();
            materialList.clear();
            propList.clear();
            giftList.clear();
            // The second argument is the category flag given to each slot: 0 dishes, 1
            // ingredients, 2 props, 3 gift packs; introduce offers use only for flags above 1.
            convertList(delicious, 0);
            convertList(material, 1);
            convertList(prop, 2);
            convertList(gift, 3);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends slots per entry to the list chosen by flag. For flags 0 to 2 a count is split into
     * stacks of at most 99: 250 gives 250 / 99 = 2 slots of 99 plus one of 250 % 99 = 52, while
     * exactly 99 takes the else branch and yields one slot. Counts of zero or less add nothing.
     * Each slot also gets the entry's position in array, not in the full bag.
     */
    public void convertList(List<UserBag> array, int flag) {
        try {
            System.out.println("d");
            for (int i = 0; i < array.size(); i++) {
                UserBag obj = array.get(i);// 获得背包中的每一件物品信息
                String id = obj.getGoods_id();// 获得每件物品的id
                int count = obj.getCount();// 获取当前物品的数量
                int realId = obj.getId();// 获取当前物品的id
                if (flag == 0 || flag == 1 || flag == 2) {// 这里不包括礼包，每格最多99个
                    if (count > 99) {
                        int temp = count / 99;
                        BagUiItem bItem = null;
                        for (int j = 0; j < temp; j++) {
                            bItem = new BagUiItem(realId, id, 99, flag, i);
                            switch (flag) {
                                case 0:
                                    deliciousList.add(bItem);
                                    break;
                                case 1:
                                    materialList.add(bItem);
                                    break;
                                case 2:
                                    propList.add(bItem);
                                    break;
                            }
                        }
                        // Skipped for exact multiples of 99, so 198 gives two full slots and no
                        // remainder slot.
                        if (count % 99 > 0) {
                            bItem = new BagUiItem(realId, id, count % 99, flag, i);
                            switch (flag) {
                                case 0:
                                    deliciousList.add(bItem);
                                    break;
                                case 1:
                                    materialList.add(bItem);
                                    break;
                                case 2:
                                    propList.add(bItem);
                                    break;
                            }
                        }
                    } else {
                        // Built even for a count of 0, but added only when the count is positive.
                        BagUiItem bItem = new BagUiItem(realId, id, count, flag, i);
                        if (count > 0) {
                            switch (flag) {
                                case 0:
                                    deliciousList.add(bItem);
                                    break;
                                case 1:
                                    materialList.add(bItem);
                                    break;
                                case 2:
                                    propList.add(bItem);
                                    break;
                            }
                        }
                    }
                } else {// 礼包每格只放一个
                    if (count > 0) {
                        for (int j = 0; j < count; j++) {
                            BagUiItem bItem = new BagUiItem(realId, id, 1, flag, i);

                            giftList.add(bItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refills the grid with list, five cells per row, padding with empty slots so at least three
     * rows show. Under 15 slots gives 15 cells; otherwise the size is rounded down to a multiple
     * of 5 and one row added, so 17 slots give 17 - 2 + 5 = 20 cells and 20 give 25, one row fully
     * empty. The first slot is selected and highlighted after the old one is unhighlighted; an
     * empty list clears the selection. introduce then shows the selection.
     */
    public void exhibition(List<BagUiItem> list, int currentpage) {
        int count;


        if (list.size() < 15)
            count = 15;
        else
            count = list.size() - list.size() % 5 + 5;

        // Drops the previous tab's cells before the new ones are added.
        table.clear();

        for (int i = 0; i < count; i++) {
            if (i < list.size() && list.size() > 0) {
                table.add(list.get(i)).pad(5);
                if (i == 0) {
                    if (currentItem != null) {
                        currentItem.setNotClick();
                    }
                    currentItem = list.get(0);
                    currentItem.setClick();
                }
            } else {
                table.add(new BagUiItem(0, null, 0, 0, 0)).pad(5);
                if (list.size() == 0 && currentItem != null) {
                    currentItem.setNotClick();
                    currentItem = null;
                }
            }
            if ((i + 1) % 5 == 0) {
                table.row();
            }
        }
        introduce(currentItem);
    }

    /**
     * Adjusts the slot locally once the server accepted a change: a slot holding 5 with number 2
     * gets substract(2), while number 5 or more calls abandon. setValues then rebuilds the slot
     * lists from the bag the callback just stored in Singleton; it does not call exhibition
     * itself.
     */
    public void caculateGoods(BagUiItem item, int number) {

        if (item.getGoodsNumber() > number) {
            item.substract(number);
        } else
            item.abandon();

        setValues();

    }

    /**
     * Posts a use request for the selected slot. currentItem must be non-null, as the
     * NullPointerException from getId is not caught by the JSONException handler.
     */
    public void useBag(int number) {
        final BagUiItem item = currentItem;
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", currentItem.getId());
            jo.put("goods_id", currentItem.getGoodsId());
            if (currentItem.shop != null)
                jo.put("goods_info", currentItem.shop.getItem_info());
            jo.put("delta", number);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Director.getIntance().post("useBagGoods", jo, new NetDataCallbackAdapter<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject data) {
                try {
                    // Any other code leaves the bag and the scene unchanged.
                    if (data.getInt("code") == Constant.SUCCESS) {
                        JSONArray array = data.getJSONArray("bag_info");

                        // Keyed by goods id, so when two entries share one the later wins in the
                        // map while both stay in the list.
                        HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
                        List<UserBag> listBag = new ArrayList<UserBag>();
                        for (int i = 0; i < array.size(); i++) {
                            UserBag ubag = Tools.getObjectByMap(array.getJSONObject(i), UserBag.class);
                            bagMap.put(ubag.getGoods_id(), ubag);
                            listBag.add(ubag);
                        }
                        // Both shared copies are replaced before caculateGoods, because its
                        // setValues call reads the new list.
                        Singleton.getIntance().setListBag(listBag);
                        Singleton.getIntance().setUserbagMap(bagMap);
                        // Local count of the slot sent is reduced by 1 whatever number was sent;
                        // the only caller passes 1.
                        caculateGoods(item, 1);

                        Toast.makeText(getStage(), "使用成功！").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Asks the server to drop number items of the selected slot.
     */
    public void abandonGoods(int number) {

        // Same request body as useBag, posted to abandonGoods with the given quantity; currentItem
        // must be non-null here too.
        final BagUiItem item = currentItem;
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", currentItem.getId());
            jo.put("goods_id", currentItem.getGoodsId());
            if (currentItem.shop != null)
                jo.put("goods_info", currentItem.shop.getItem_info());
            jo.put("delta", number);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Director.getIntance().post("abandonGoods", jo, new NetDataCallbackAdapter<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                try {
                    if (data.getInt("code") == Constant.SUCCESS) {
                        JSONArray array = data.getJSONArray("bag_info");
                        HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
                        List<UserBag> listBag = new ArrayList<UserBag>();
                        for (int i = 0; i < array.size(); i++) {
                            UserBag ubag = Tools.getObjectByMap(array.getJSONObject(i), UserBag.class);
                            bagMap.put(ubag.getGoods_id(), ubag);
                            listBag.add(ubag);
                        }
                        Singleton.getIntance().setListBag(listBag);
                        Singleton.getIntance().setUserbagMap(bagMap);
                        // caculateGoods adjusts the slot sent, even if the selection changed
                        // meanwhile.
                        caculateGoods(item, number);

                        Toast.makeText(getStage(), "丢弃成功！").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Fills the left panel from item. Use is shown for flags above 1 (props and gift packs), with
     * discard beside it at x 140; for dishes and ingredients discard moves alone to x 80. A null
     * item blanks both labels and hides both buttons.
     */
    public void introduce(BagUiItem item) {
        if (item != null) {
            lGoodsName.setText(item.getGoodsName());
            lIntroduce.setText(item.getInfomation());
            tbAbandon.setVisible(true);
            if (item.getFlag() > 1) {
                tbUse.setVisible(true);
                tbAbandon.setPosition(140, 50);
            } else {
                tbUse.setVisible(false);
                tbAbandon.setPosition(80, 50);
            }

        } else {
            lGoodsName.setText("");
            lIntroduce.setText("");
            tbUse.setVisible(false);
            tbAbandon.setVisible(false);
        }
    }

    @Override
    public Object setTitle() {
        return ResFactory.getRes().getDrawable("beibao");
    }

    /**
     * The actor's name is parsed as an integer, so a non-numeric name throws
     * NumberFormatException; numbers other than 0 to 3 change nothing.
     */
    @Override
    public void changeTitleBarItem(Actor actor) {
        int name = Integer.parseInt(actor.getName());
        switch (name) {
            case 0:
                exhibition(deliciousList, 1);
                if (deliciousList.size() == 0) {
                    introduce(null);
                }
                break;
            case 1:
                exhibition(materialList, 1);
                if (materialList.size() == 0)
                    introduce(null);
                break;
            case 2:
                exhibition(propList, 1);
                if (propList.size() == 0)
                    introduce(null);
                break;
            case 3:
                exhibition(giftList, 1);
                if (giftList.size() == 0)
                    introduce(null);
                break;
        }
    }

    @Override
    public void abandonFail() {

    }

    @Override
    public void abandonTo(int number) {
        abandonGoods(number);

    }


}
