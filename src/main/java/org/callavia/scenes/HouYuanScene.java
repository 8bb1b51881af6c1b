/*
 * Builds the backyard cooking screen: one tab per unlocked cooker, a scrolling row of recipe boxes
 * for the chosen tab, a row showing each ingredient of the selected recipe with the user's count,
 * and four action buttons. Tab changes go through updateTitleBarItemInfo, which rebuilds the boxes
 * and selects the first one. Box clicks and purchase replies go through updateCaiPuInfo, which
 * redraws the ingredient row and refills nonCailiaoList. HouYuanClickListener, with its dialog and
 * callbacks, shares the selected box, the missing-material list and the purchase price and ids
 * through package-private fields.
 */
package org.callavia.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.userdata.UserCaiPu;

public class HouYuanScene extends BaseScenes implements TitleBar.TitleBarListener {
    /**
     * Cooker names in tab order. create compares each recipe's needed cooker with these, and
     * getJiu() decides how many tabs exist, so it must not exceed three.
     */
    String[] jiu = { "磨盘", "酱缸", "酒缸" };
    /**
     * One recipe list per tab, at the index that is also the tab's name.
     */
    private List<List<UserCaiPu>> userCaipu = new ArrayList<List<UserCaiPu>>();
    private LinearGroup caiListGroup;
    private ScrollPane caiScrollPane;
    private LinearGroup caiLiaoGroup;
    private LinearGroup bottomGroup;
    private List<CaiBoxGroup> caiBoxGroupList = new ArrayList<CaiBoxGroup>();
    /**
     * The selected recipe box, or null when the current tab has no recipes. The click listener
     * checks it before buying or cooking.
     */
    CaiBoxGroup curCaiGBoxGroup;
    /**
     * Ids of the selected recipe's ingredients the user has none of. updateCaiPuInfo rebuilds it,
     * and the buy and cook actions read it.
     */
    List<String> nonCailiaoList = new ArrayList<String>();
	WarningDialog dialog;
	public Random random = new Random();
    /**
     * One listener instance serves all four bottom buttons and tells them apart by actor name.
     */
    SingleClickListener clickListener = new HouYuanClickListener(this,true);

    /**
     * The one-click purchase case fills these, and ConfirmBuyListener and BuyCallback read them.
     * The ids form a comma-terminated list such as a,b,.
     */
    int a_key_to_buy_price = 0;
    String a_key_to_buy_cailaio = "";
	/**
	 * When true, the DaTang button pops this scene instead of pushing a new DaTang scene.
	 */
	public boolean isFromDaTang;
    
	public HouYuanScene(boolean isFromDaTang) {
		super();
		this.isFromDaTang = isFromDaTang;
	}

	@Override
    public Object setTitle() {
        return ResFactory.getRes().getDrawable("57");
    }
    
    public void create() {
        super.create();
        Group bgGroup = new Group();
        Image bgImage = new Image(ResFactory.getRes().getDrawable("19"));
        bgImage.setSize(885, 355);
        bgGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
        bgGroup.setPosition(36, 35);
        bgGroup.addActor(bgImage);  // 背景
        Image imgbg2 = new Image(ResFactory.getRes().getDrawable("toumd"));
        imgbg2.setPosition(0, 20);
        bgGroup.addActor(imgbg2); // 遮罩层
        this.addActor(bgGroup);
        
        List<UserCaiPu> userCaipulist = Singleton.getIntance()
                .getUserCaipulist();
        TitleBar titleBar = new TitleBar(true, false);
        for (int i = 0; i < Singleton.getIntance().getUserData().getJiu(); i++) {
            List<UserCaiPu> caipuList = new ArrayList<UserCaiPu>();
            // A recipe joins a tab when its needed cooker equals that tab's name, so a recipe
            // needing no unlocked cooker appears in no tab.
            for (UserCaiPu caipu : userCaipulist) {
                if (caipu.getCaiPu().getNeed_chuju().equals(jiu[i])) {
                    caipuList.add(caipu);
                }
            }
            userCaipu.add(caipuList);
            TitleBarItem item = new TitleBarItem(jiu[i], ResFactory.getRes()
                    .getSkin(), "mission");
            titleBar.addTitleBarItem(item);
            // The tab's name is its index, which changeTitleBarItem parses back to pick the
            // matching userCaipu list.
            item.setName(i + "");
        }
        titleBar.setTitleBarListener(this);
        titleBar.setPosition(bgGroup.getX() + 30,
                bgGroup.getY() + bgGroup.getHeight() - 7.5f);
        this.addActor(titleBar);
        
        caiListGroup = new LinearGroup(LinearGroup.HORIZONTAL);
        caiScrollPane = new ScrollPane(caiListGroup);
        caiScrollPane.getStyle().background = ResFactory.getRes().getDrawable(
                "130");
        caiScrollPane.setSize(840, 150);
        // Centred horizontally with a 20-unit gap from the top: x = (885-840)/2 = 22.5 and y =
        // 355-150-20 = 185.
        caiScrollPane.setPosition(
                bgGroup.getWidth() / 2 - caiScrollPane.getWidth() / 2,
                bgGroup.getHeight() - caiScrollPane.getHeight() - 20);
        bgGroup.addActor(caiScrollPane);
        
        // 所需材料
        caiLiaoGroup = new LinearGroup(LinearGroup.HORIZONTAL);
        Drawable caiLiaoBg = ResFactory.getRes().getDrawable("27");
        caiLiaoGroup.setBackground(caiLiaoBg);
        caiLiaoGroup.setSize(810, 90);
        caiLiaoGroup.setOffx(40);
        caiLiaoGroup.setGravity(LinearGroup.CENTER | LinearGroup.LEFT);
        // Placed 10 units under the scroll pane: x = 442.5-405 = 37.5 and y = 355-150-20-90-10 =
        // 85.
        caiLiaoGroup.setPosition(bgGroup.getWidth() / 2
                - caiLiaoGroup.getWidth() / 2, bgGroup.getHeight()
                - caiScrollPane.getHeight() - 20 - caiLiaoGroup.getHeight()
                - 10);
        bgGroup.addActor(caiLiaoGroup);
        
        // 底部
        bottomGroup = new LinearGroup(LinearGroup.HORIZONTAL);
        bottomGroup.setMargin(90);
        for (int i = 0; i < 4; i++) { // 野外、一键购买、大唐、烹饪 按钮
            Image image = new Image(ResFactory.getRes().getDrawable((51 + i)+""));
            bottomGroup.addActor(image);
            // The names 0 to 3 are the case labels HouYuanClickListener switches on, so reordering
            // this loop changes which action each image triggers.
            image.setName(i+"");
            image.addListener(clickListener);
        }
        bottomGroup.setPosition(
                bgGroup.getWidth() / 2 - bottomGroup.getWidth() / 2, 10);
        bgGroup.addActor(bottomGroup);

        // Shows the first tab on entry. With no tabs, userCaipu is empty and the method returns
        // early, leaving no selection.
        updateTitleBarItemInfo(0);
    }

    // 改变_titlebar
    @Override
    public void changeTitleBarItem(Actor actor) {
        int titleBarIndex = Integer.valueOf(actor.getName());
        updateTitleBarItemInfo(titleBarIndex);
    }

    /**
     * Drops the previous tab's boxes and builds one box per recipe of the given tab. It selects
     * the first box, which also redraws the ingredients; an empty tab leaves no selection and an
     * empty ingredient row.
     */
    private void updateTitleBarItemInfo(int titleBarIndex) {
        caiListGroup.clear();
        caiBoxGroupList.clear();
        caiListGroup.setSize(0, 0);
        if (userCaipu.size() <= 0)
            return;
        List<UserCaiPu> list = userCaipu.get(titleBarIndex);
        for (UserCaiPu userCaipu : list) {
            CaiPu caiPu = userCaipu.getCaiPu();
            CaiBoxGroup box = new CaiBoxGroup(caiPu);
            caiBoxGroupList.add(box);
            caiListGroup.addActor(box);
        }
        if (caiBoxGroupList.size() > 0) {
            curCaiGBoxGroup = caiBoxGroupList.get(0);
            curCaiGBoxGroup.setSelect(true);
            updateCaiPuInfo();
        } else {
            curCaiGBoxGroup = null;
            caiLiaoGroup.clear();
        }
    }

    // 更新 材料信息
    public void updateCaiPuInfo() {
        // Both are cleared first, so the ingredient row and nonCailiaoList reflect only the
        // current selection and the current bag map.
        caiLiaoGroup.clear();
        nonCailiaoList.clear();
        if (curCaiGBoxGroup == null)
            return;
        Label caiLiaoLabel = new Label("材料 = ", ResFactory.getRes().getSkin(),
                "brown");
        caiLiaoLabel.pack();
        caiLiaoGroup.addActor(caiLiaoLabel);
        List<String> shiCaiList = curCaiGBoxGroup.caipu.getShiCaiList();
        HashMap<String, UserBag> userbagMap = Singleton.getIntance()
                .getUserbagMap();
        // The material id serves as the drawable key, as the key into the material map for the
        // display name, and as the key into the bag map, so the material map must hold every id.
        for (String s : shiCaiList) {
            // 材料图片 和 材料名 Group
            LinearGroup shiCaiImageAndNameGroup = new LinearGroup(LinearGroup.VERTICAL);
            shiCaiImageAndNameGroup.setSize(65, 90);
            shiCaiImageAndNameGroup.setMargin(-5);
            Image shicaiImage = new Image(ResFactory.getRes().getDrawable(s));
            shicaiImage.setSize(shicaiImage.getWidth() * 0.65f,
                    shicaiImage.getHeight() * 0.65f);
            Label shicaiNameLabel = new Label(Singleton.getIntance()
                    .getCailiaoMap().get(s).getName(), ResFactory.getRes()
                    .getSkin(), "brown");
            shicaiNameLabel.setFontScale(0.7f);
            shicaiNameLabel.pack();
            shiCaiImageAndNameGroup.addActor(shicaiImage);
            shiCaiImageAndNameGroup.addActor(shicaiNameLabel);
            caiLiaoGroup.addActor(shiCaiImageAndNameGroup);
            // 玩家材料量
            if (userbagMap.containsKey(s)) {
                int count = userbagMap.get(s).getCount();
                Label countLabel = new Label(" X " + count, ResFactory
                        .getRes().getSkin(), "brown");
                countLabel.pack();
                caiLiaoGroup.addActor(countLabel);
                if (count == 0)
                    nonCailiaoList.add(s);
            } else {
                nonCailiaoList.add(s);
                Label countLabel = new Label(" X 0 ", ResFactory.getRes()
                        .getSkin(), "brown");
                countLabel.pack();
                caiLiaoGroup.addActor(countLabel);
            }
        }
    }
    
    // 菜谱图片 名字框
    class CaiBoxGroup extends Group {
        public CaiPu caipu;
        private Image frameImage;
        public CaiBoxGroup(CaiPu caiPu) {
            super();
            this.caipu = caiPu;
            Image boxImage = new Image(ResFactory.getRes().getDrawable("47"));
            boxImage.setSize(boxImage.getWidth() * 0.8f,
                    boxImage.getHeight() * 0.8f);
            Image bottomNameImage = new Image(ResFactory.getRes().getDrawable(
                    "48"));
            // The width is the name plate's, and the height stacks the box on the plate. The box
            // is then raised by three quarters of the plate height, so the two overlap.
            setSize(bottomNameImage.getWidth(),
                    boxImage.getHeight() + bottomNameImage.getHeight());
            boxImage.setPosition(getWidth() / 2 - boxImage.getWidth() / 2 + 5,
                    bottomNameImage.getHeight() / 4 * 3);
            Label caiNameLabel = new Label(caiPu.getName(), ResFactory.getRes()
                    .getSkin());
            caiNameLabel.setAlignment(Align.center);
            caiNameLabel.setFontScale(0.8f);
            caiNameLabel.setSize(110, 20);
            caiNameLabel.setColor(Color.valueOf("954936"));
            // Centres the label on the name plate, which stays at the group's origin, then raises
            // it 3 units.
            caiNameLabel.setPosition(
                    bottomNameImage.getX()
                            + (bottomNameImage.getWidth() - caiNameLabel
                                    .getWidth()) / 2,
                    bottomNameImage.getY()
                            + (bottomNameImage.getHeight() - caiNameLabel
                                    .getHeight()) / 2 + 3);

            Image caipuImage = new Image(ResFactory.getRes().getDrawable(
                    caiPu.getId()));
            // The recipe picture is centred horizontally and hangs 8 units below the group's top
            // edge.
            caipuImage.setPosition(getWidth() / 2 - caipuImage.getWidth() / 2,
                    getHeight() - caipuImage.getHeight() - 8);
            addActor(boxImage);
            addActor(caipuImage);
            addActor(bottomNameImage);
            addActor(caiNameLabel);
            addListener(new SingleClickListener() {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    // curCaiGBoxGroup is not null here, because boxes exist only after
                    // updateTitleBarItemInfo has selected the first of them.
                    curCaiGBoxGroup.setSelect(false);
                    curCaiGBoxGroup = CaiBoxGroup.this;
                    curCaiGBoxGroup.setSelect(true);
                    updateCaiPuInfo();
                }
            });
            // The selection frame is added last so it draws over the other children. It is 5 units
            // larger and centred, and stays hidden until setSelect(true).
            frameImage = new Image(ResFactory.getRes().getDrawable("29"));
            frameImage.setSize(this.getWidth() + 5, getHeight() + 5);
            frameImage.setPosition(getWidth() / 2 - frameImage.getWidth() / 2,
                    getHeight() / 2 - frameImage.getHeight() / 2);
            addActor(frameImage);
            frameImage.setVisible(false);
        }

        public void setSelect(boolean selected) {
            if (selected) {
                frameImage.setVisible(true);
            } else {
                frameImage.setVisible(false);
            }
        }
    }

}
