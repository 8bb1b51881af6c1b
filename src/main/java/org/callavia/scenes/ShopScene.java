/*
 * Builds a shop screen in which the player picks one of three categories from a tab bar, picks an
 * item from a list view, reads its name, description and price in a side panel, and then buys it
 * or opens a recharge scene. create() calls init_good_lv() before building the panel, because the
 * panel's labels read curr_goods when they are made. After that, click() and changeTitleBarItem()
 * change curr_goods and curr_category and redraw the panel through reset_goods_prop_g().
 * curr_category decides both which currency a purchase is checked against and which COST_UNIT
 * entry is shown. The two wallet labels are reread from the shared user data on every show() and
 * after each successful purchase.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.ShopAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ShopBuyDialog;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

import org.callavia.scenes.localdata.GoodsLists;
import org.callavia.scenes.localdata.Shop;

/**
 * 商店
 */
public class ShopScene extends BaseScenes implements TitleBar.TitleBarListener, ListView.ListViewSelectedIndex {
    /**
     * 食物类别，道具类别，礼包类别 的描述字符串分别为
     */
    public static String[] CATEGORYS = { "食材", "道具", "礼包" };
    /**
     * Indexed by curr_category, in the same order as CATEGORYS: food prices are in 金币 and the
     * other two categories in 元宝. Each unit starts with a space so it can follow a number
     * directly, as in "30 金币".
     */
    public static String[] COST_UNIT = { " 金币", " 元宝", " 元宝" };

    private Image title;// 标题
    private TitleBar category_bar;// 类别条
    private Group goods_prop_g;// 商品属性
    private Table goods_desc_t;// 商品描述的布局

    private Label goods_name;// 商品名字
    private Label goods_desc;// 商品描述
    private Label goods_cost;// 商品花费

    private Table shelf;// 一个货架
    private ListView goods_lv;// 货物列表
    // 购买按钮和充值按钮
    private TextButton buy, recharge;

    /**
     * Holds 0, 1 or 2. It selects the item list, the price field (getMcoin for 0, getHcoin
     * otherwise) and the COST_UNIT entry.
     */
    private int curr_category;// 当前类别

    /**
     * The item shown in the side panel and bought by the buy button; it is reset to the first item
     * whenever a list is loaded.
     */
    private Shop curr_goods;// 当前商品
    private GoodsLists goods_lists;// 商品列表
    private ShopAdapter shop_adapter;// 商店适配器
    private LinearGroup user_wallet;// 用户钱包，显示用户的元宝和金币
    private Label hcoin_label;// 元宝
    private Label mcoin_label;// 金币

    /**
     * Only the three containers are built here; their content is added in create().
     */
    public ShopScene() {
        this.shelf = new Table(ResFactory.getRes().getDrawable("19"));
        this.category_bar = new TitleBar();
        this.goods_desc_t = new Table(ResFactory.getRes().getDrawable("19"));

    }

    @Override
    public void create() {
        super.create();
        // 创建货架
        goods_lv = new ListView(485, 296, "default");
        // 初始化商品列表
        init_good_lv();

        title = new Image(ResFactory.getRes().getDrawable("07", Drawable.class));
        bgTable.superAdd(title).pad(0, 0, -10, 0);
        // 创建类别条
        for (int i = 0; i < 3; i++) {
            Label l = new Label(CATEGORYS[i], ResFactory.getRes().getSkin(), "default");
            // 创建标题
            TitleBarItem t_i = new TitleBarItem(l, ResFactory.getRes().getSkin(), "shop");
            category_bar.addTitleBarItem(t_i);
        }
        category_bar.setTitleBarListener(this);
        // /添加到画布
        bgTable.superAdd(category_bar).pad(23, 5, 0, 150).row();

        // 商品属性
        goods_prop_g = new Group();
        // 商品属性背景
        Image goods_prop_bg = new Image(ResFactory.getRes().getDrawable("08", Drawable.class));
        goods_prop_g.addActor(goods_prop_bg);
        goods_prop_g.setSize(goods_prop_bg.getWidth(), goods_prop_bg.getHeight());
        goods_name = new Label(curr_goods.getName(), ResFactory.getRes().getSkin());
        goods_name.setColor(Color.valueOf("c12f2f"));
        goods_name.setFontScale(1.2f);
        goods_desc = new Label(curr_goods.getDesc(), ResFactory.getRes().getSkin(), "default");
        // With curr_category 0 and an item whose getMcoin() is 30, this reads "价格 ：30 金币".
        // reset_goods_prop_g() builds the same text whenever the selection changes.
        goods_cost = new Label("价格 ：" + (curr_category == 0 ? curr_goods.getMcoin() : curr_goods.getHcoin())
                + COST_UNIT[curr_category], ResFactory.getRes().getSkin(), "yellow");
        goods_name.setWidth(goods_prop_g.getWidth() / 2);
        // 居中
        goods_name.setAlignment(Align.center);
        goods_desc.setWidth(goods_prop_g.getWidth());
        goods_desc.setWrap(true);
        goods_desc.setFontScale(0.8f);
        goods_desc.setAlignment(Align.center);
        // The name label is half the panel width W, so the x of (W - W/2) / 2 puts it at W/4,
        // which centres it. Its top edge sits 15 below the top of the panel.
        goods_name.setPosition((goods_prop_g.getWidth() - goods_name.getWidth()) / 2, goods_prop_g.getHeight()
                - goods_name.getPrefHeight() - 15);
        // Placed under the name label, with 10 of spacing below the name.
        goods_desc.setPosition((goods_prop_g.getWidth() - goods_desc.getWidth()) / 2, goods_name.getY()
                - goods_desc.getPrefHeight() - 10);
        // The price label sits 15 above the bottom of the panel and is centred using the label's
        // width at this moment.
        goods_cost.setPosition((goods_prop_g.getWidth() - goods_cost.getWidth()) / 2, 15);
        goods_prop_g.addActor(goods_name);
        goods_prop_g.addActor(goods_desc);
        goods_prop_g.addActor(goods_cost);
        // 将属性托布局添加到画布
        goods_desc_t.superAdd(goods_prop_g).padLeft(-5).row();

        // 创建用户钱包
        user_wallet = new LinearGroup(LinearGroup.HORIZONTAL);
        user_wallet.setMargin(10);

        Group hcoin_g = new Group();
        Image hcoinIcon = new Image(ResFactory.getRes().getDrawable("11", Drawable.class));
        Image hcoinLabelBg = new Image(ResFactory.getRes().getDrawable("18", Drawable.class));
        hcoin_label = new Label(String.valueOf(Singleton.getIntance().getUserData().getHcoin()), ResFactory.getRes()
                .getSkin());
        hcoin_label.setFontScale(0.9f);
        hcoin_label.setColor(Color.YELLOW);
        // The group width uses the background's own width, read before setWidth(70) below
        // stretches it. The label starts 3 to the right of the background's left edge (icon width
        // + 10 against icon width + 7).
        hcoin_g.setSize(hcoinIcon.getWidth() + hcoinLabelBg.getWidth() + 10, hcoinIcon.getHeight());
        hcoinIcon.setX(0);
        hcoinLabelBg.setX(hcoinIcon.getWidth() + 7);
        hcoinLabelBg.setWidth(70);
        hcoin_label.setX(hcoinIcon.getWidth() + 10);
        hcoin_g.addActor(hcoinIcon);
        hcoin_g.addActor(hcoinLabelBg);
        hcoin_g.addActor(hcoin_label);

        // Same layout as the 元宝 group, used for the 金币 balance.
        Group mcoin_g = new Group();
        Image mcoinIcon = new Image(ResFactory.getRes().getDrawable("12", Drawable.class));
        Image mcoinLabelBg = new Image(ResFactory.getRes().getDrawable("18", Drawable.class));
        mcoin_label = new Label(String.valueOf(Singleton.getIntance().getUserData().getMcoin()), ResFactory.getRes()
                .getSkin(), "default");
        mcoin_label.setColor(Color.YELLOW);
        mcoin_label.setFontScale(0.9f);
        mcoin_g.setSize(mcoinIcon.getWidth() + mcoinLabelBg.getWidth() + 10, mcoinIcon.getHeight());
        mcoinIcon.setX(0);
        mcoinLabelBg.setX(mcoinIcon.getWidth() + 7);
        mcoinLabelBg.setWidth(70);
        mcoin_label.setX(mcoinIcon.getWidth() + 10);
        mcoin_g.addActor(mcoinIcon);
        mcoin_g.addActor(mcoinLabelBg);
        mcoin_g.addActor(mcoin_label);

        user_wallet.addActor(hcoin_g);
        user_wallet.addActor(mcoin_g);

        // 将用户数据同添加
        goods_desc_t.superAdd(user_wallet).pad(5, 4, 0, 4).row();

        // 购买按钮的响应
        buy = Tools.createTextButton("购买", ResFactory.getRes().getSkin());
        buy.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // 弹出商品的详细界面--1、金额足够，购买成功
                // -—2、金额不足，
                if (curr_goods != null) {
                    // 只比较当前类别所用的货币
                    if (curr_category == 0
                            ? curr_goods.getMcoin() <= Singleton.getIntance().getUserData().getMcoin()
                            : curr_goods.getHcoin() <= Singleton.getIntance().getUserData().getHcoin()) {
                        // The dialog is subclassed so that, after its own buySuccess handling, the
                        // wallet labels are reread from the user data.
                        ShopBuyDialog shop_buy_d = new ShopBuyDialog(curr_goods, curr_category) {
                            // 当购买成功之后，调用此函数刷新自己的数据
                            @Override
                            public void buySuccess(JSONArray buy_goods_item) {
                                super.buySuccess(buy_goods_item);
                                // 更新用户的金币和元宝
                                reset_user_wallet();
                            }
                        };

                        shop_buy_d.show();
                    } else {
                        // The unit keeps its leading space, so for food the toast reads " 金币不足!".
                        Director.getIntance().showToast(COST_UNIT[curr_category] + "不足!");
                    }
                }
            }
        });
        // 将购买按钮添加到画布
        goods_desc_t.superAdd(buy).pad(3, -145, -10, 0);
        recharge = Tools.createTextButton("充值", ResFactory.getRes().getSkin());
        // 充值按钮添加
        recharge.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // 跳转到充值界面
                Director.getIntance().pushScene(new ChongZhiScene());
            }
        });
        // 将充值按钮添加到画布
        goods_desc_t.superAdd(recharge).pad(3, -125, -10, 0);

        // 将本商店背景添加到画布
        bgTable.superAdd(goods_desc_t).width(290).height(375).spaceBottom(30).pad(-30, 5, -30, 5);

        // 将商品列表添加到货架
        goods_lv.setListViewSelectedIndex(this);
        goods_lv.setPosition(15, 30);
        goods_lv.setMargin(15, 10);

        // 将货架的商品列表添加到画布
        shelf.add(goods_lv).row();

        // 将货架添加到画布
        bgTable.superAdd(shelf).width(560).height(350).pad(-22, 5, -45, 0);
        // 设置层次
        title.setZIndex(100);// 标题层次
        // In scene2d a higher z-index is drawn later, so the title and the category bar are drawn
        // over the panel and shelf that were added after them.
        category_bar.setZIndex(100);

    }

    // 初始化商品列表
    private void init_good_lv() {
        // Starts on the food list as category 0, matching the first tab, with its first item as
        // curr_goods.
        goods_lists = Singleton.getIntance().getGoodsLists();
        shop_adapter = new ShopAdapter(this);
        shop_adapter.setItems(goods_lists.getFood_list());
        curr_goods = shop_adapter.getItem(0);
        curr_category = 0;

        goods_lv.setAdapter(shop_adapter, 4);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void click(int index) {
        // frame_oi is a single shared actor. Because scene2d's addActor first removes an actor
        // from its old parent, the selection frame moves to the clicked item's group rather than
        // being copied.
        shop_adapter.getItems_g().get(index).addActor(ShopAdapter.frame_oi);
        curr_goods = shop_adapter.getItem(index);
        reset_goods_prop_g();

    }

    // 切换商品类别
    @Override
    public void changeTitleBarItem(Actor actor) {
        // The tab actor's name is parsed as the category number, so it must hold a decimal integer
        // or parseInt throws. Any value other than 0 or 1 selects the gift list as category 2.
        int category_id = Integer.parseInt(actor.getName());
        switch (category_id) {
        case 0:
            curr_category = 0;
            reset_goods_lv(goods_lists.getFood_list());
            break;
        case 1:
            curr_category = 1;
            reset_goods_lv(goods_lists.getItem_list());
            break;
        default:
            curr_category = 2;
            reset_goods_lv(goods_lists.getGift_list());
            break;
        }

    }

    // 重置商品列表
    private void reset_goods_lv(List<Shop> item_list) {

        // The steps run in this order: empty the list view, swap the adapter's items, reset
        // curr_goods and the panel, then set the adapter again so the rows are rebuilt from the
        // new items.
        goods_lv.clear();

        shop_adapter.setItems(item_list);

        curr_goods = shop_adapter.getItem(0);
        reset_goods_prop_g();

        goods_lv.setAdapter(shop_adapter, 4);
    }

    /**
     * Needs the labels that create() builds; it is called from click() and reset_goods_lv().
     */
    private void reset_goods_prop_g() {
        goods_name.setText(curr_goods.getName());
        goods_desc.setText(curr_goods.getDesc());

        goods_cost.setText("价格 ：" + (curr_category == 0 ? curr_goods.getMcoin() : curr_goods.getHcoin())
                + COST_UNIT[curr_category]);
    }

    // 重置用户钱包
    private void reset_user_wallet() {
        hcoin_label.setText(String.valueOf(Singleton.getIntance().getUserData().getHcoin()));
        mcoin_label.setText(String.valueOf(Singleton.getIntance().getUserData().getMcoin()));

    }

    @Override
    public Object setTitle() {
        return ResFactory.getRes().getDrawable("05");
    }

    @Override
    public void show() {
        super.show();
        // The wallet is reread on every show, so balances changed while another scene was on top
        // appear when this scene is shown again.
        reset_user_wallet();
        System.out.println("show");

    }

}
