/*
 * Builds a scene2d Group whose background Table holds a pulsing title image, two swinging lanterns
 * and, for the menufirstdialog content type, two rows of menu image buttons plus three panels for
 * account login, registration and registration success. The constructor prepares only the
 * background, title animation and lanterns; draw_content attaches everything, and every position
 * it computes comes from the group and bgTable sizes, so setSize must run first. Every button
 * shares the one ClickListener and carries a numeric name. Of the tables built here, only table_L1
 * is added visible. Callers read and clear the edit fields through the getters and fill the
 * success panel through button_g22_trigger.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.esotericsoftware.tablelayout.Cell;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.EditView.EditViewStyle;

public class MenuFrDialog extends Group {
	public float fadeDuration = 0.4f;

	private Image title;// 标题
	private Group lantern1_g;
	private Group lantern2_g;

	/**
	 * These tables stay null until draw_content runs with menufirstdialog; table_L1 and table_L2
	 * are the two menu rows, and table_L21, table_L22 and table_L23 are the login, registration
	 * and success panels.
	 */
	public Table table_L1, table_L2, table_L21, table_L22, table_L23;
	/**
	 * Exclusive upper bound of the first-row loop, which starts at 1, so that row gets three
	 * buttons; the second-row loop starts at 0 and gets four.
	 */
	private final int L1_ITEM_AMOUNT = 4;
	private final int L2_ITEM_AMOUNT = 4;
	private Group button_g22;
	private Table button_t22;
	private Table button_t23;
	/**
	 * The edit fields and labels below are created by the estab methods, so their getters return
	 * null, and the clear and trigger methods fail, until draw_content has built them.
	 */
	private EditView loginname_ev21;
	private EditView loginname_ev22;
	private EditView password_ev21;
	private Label loginname_l23;
	private Label password_l23;
	private EditView password_ev22;
	private EditView repeat_password_ev22;
	private Image registST_bg;// 注册成功出现的背景
	public Table bgTable;

	/**
	 * Chooses in draw_content whether the menus and account panels are built; none leaves only the
	 * title and lanterns.
	 */
	private CONTENT_TYPE content_type;
	private TransitionType transitionType;
	private ClickListener listener;
	private ILogin iLogin;

	public static enum CONTENT_TYPE {
		menufirstdialog, none
	}

	/**
	 * Keeps the title, listener, content type and login handle, and adds bgTable as the only
	 * child; both lanterns are built here but attached only in draw_content.
	 */
	public MenuFrDialog(Image title, ClickListener listener,
			CONTENT_TYPE content_type, ILogin iLogin) {
		bgTable = new Table();
		bgTable.setBackground(ResFactory.getRes().getDrawable("77"));
		transitionType = TransitionType.SLIDEINT;
		this.title = title;
		// The origin sits 50 units above the title's centre, so the endless pulse, up to 1.2x over
		// 1.2 s and back over 1.2 s, grows from that point.
		this.title.setOrigin(this.title.getWidth() / 2,
				this.title.getHeight() / 2 + 50);
		this.title.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.2f),
				Actions.scaleTo(1f, 1f, 1f))));
		this.lantern1_g = estab_lantern();
		this.lantern2_g = estab_lantern();

		addActor(bgTable);
		this.content_type = content_type;
		this.listener = listener;
		this.iLogin = iLogin;
	}

	/** 自定义添加item */
	public Cell<?> addTo_bgTable(Actor actor) {
		// Returns the Cell so callers can chain layout settings such as pad or width.
		return bgTable.add(actor);
	}

	public Table getBgTable() {
		return bgTable;
	}

	@Override
	public void setSize(float width, float height) {
		// bgTable is resized first so the background fills the group; the layout methods read both
		// sizes afterwards.
		bgTable.setSize(width, height);
		super.setSize(width, height);
	}

	/**
	 * Attaches the title and lanterns, then builds the content for content_type. The title top
	 * ends up 20% of its height above bgTable's top edge, since y is height minus 0.8 of the title
	 * height.
	 */
	public void draw_content() {
		// 标题
		title.setPosition(bgTable.getWidth() / 2 - this.title.getWidth() / 2,
				bgTable.getHeight() - this.title.getHeight() * 0.8f);
		bgTable.addActor(this.title);
		// 灯笼
		lantern1_g.setPosition(lantern1_g.getWidth() * 0.54f, bgTable.getHeight()
				- lantern1_g.getHeight() - 100);
		bgTable.addActor(lantern1_g);
		// Mirrors the first lantern: its x is the first lantern's distance from the left edge
		// taken from the right edge, less 60, at the same height.
		lantern2_g.setPosition(bgTable.getWidth() - lantern1_g.getX() - 60,
				lantern1_g.getY());
		bgTable.addActor(lantern2_g);

		// 正文
		switch (content_type) {
		case menufirstdialog: {
			table_L1 = new Table();
			boolean ishavesdk = Director.getIntance().bridgeListener.isHaveSdk();
			// Builds buttons 1 to 3; button 2 is scaled to 0.88 and the others to 0.75. Top
			// padding 41*|i-1| gives 0, 41 and 82, stepping each button lower; the left pad is 64
			// minus half the button width, so a 100-wide button gets 14.
			for (int i = 1; i < L1_ITEM_AMOUNT; i++) {
				if(ishavesdk ||i!=4){
				ImageButton imageButton = new ImageButton(ResFactory.getRes()
						.getSkin(), "menulevel1");
				if (i != 2) {
					imageButton.setSize(imageButton.getWidth() * 0.75f,
							imageButton.getHeight() * 0.75f);
				} else {
					imageButton.setSize(imageButton.getWidth() * 0.88f,
							imageButton.getHeight() * 0.88f);
				}
				imageButton.setName(String.valueOf(i));
				imageButton.addListener(listener);

				// Text image keys are i + 80, giving "81" to "83"; the image is centred
				// horizontally and at 55% of the button height.
				Image buttonText = new Image(ResFactory.getRes().getDrawable(
						String.valueOf(i + 80), Drawable.class));
				buttonText.setPosition(imageButton.getWidth() / 2
						- buttonText.getWidth() / 2, imageButton.getHeight()
						* 0.55f - buttonText.getHeight() / 2);
				imageButton.addActor(buttonText);

				table_L1.add(imageButton).width(imageButton.getWidth())
						.height(imageButton.getHeight())
						.pad(41 * Math.abs(i - 1), (64 - imageButton.getWidth() / 2),
								0, (i == 1 ? -0.13f * imageButton.getWidth() / 2 : 0));
				/* 第一个按钮往右移0.13*imageButton.getWidth()/2个pix，样式调整中的经验数字 */
				}
			}
			// Placed 68 and 175 units from this group's own x and y.
			table_L1.setPosition(this.getX() + 68, getY() + 175);
			bgTable.addActor(table_L1);

			table_L2 = new Table();
			// Second row of four buttons named "5" to "8" with text keys "85" to "88"; here the
			// first button is the larger one, and top pads run 41, 0, 41, 82.
			for (int i = 0; i < L2_ITEM_AMOUNT; i++) {
				ImageButton imageButton = new ImageButton(ResFactory.getRes()
						.getSkin(), "menulevel1");
				if (i != 0) {
					imageButton.setSize(imageButton.getWidth() * 0.75f,
							imageButton.getHeight() * 0.75f);
				} else {
					imageButton.setSize(imageButton.getWidth() * 0.88f,
							imageButton.getHeight() * 0.88f);
				}
				imageButton.setName(String.valueOf(i + 5));
				imageButton.addListener(listener);

				Image buttonText = new Image(ResFactory.getRes().getDrawable(
						String.valueOf(i + 85), Drawable.class));
				buttonText.setPosition(imageButton.getWidth() / 2
						- buttonText.getWidth() / 2, imageButton.getHeight()
						* 0.55f - buttonText.getHeight() / 2);
				imageButton.addActor(buttonText);

				// The negative right pad on i == 1 pulls the third button toward the second by
				// 0.065 of its width.
				table_L2.add(imageButton).width(imageButton.getWidth())
						.height(imageButton.getHeight())
						.pad(41 * Math.abs(i - 1), (70 - imageButton.getWidth() / 2),
								0, (i == 1 ? -0.13f * imageButton.getWidth() / 2 : 0));
				/* 第二个按钮往右移0.13*imageButton.getWidth()/2个pix，样式调整中的经验数字 */
			}
			// Same spot as table_L1, so the rows overlap; this one starts hidden.
			table_L2.setPosition(this.getX() + 68, getY() + 175);
			table_L2.setVisible(false);
			bgTable.addActor(table_L2);
			/*
			 * 以下是布局：账户登录，账户注册，注册成功三页面
			 */
			// 布局：账户登录页面
			estab_switchAccountTable();
			// 布局：账户注册页面
			estab_registTable();
			// 布局：注册成功页面
			estab_registSuccTable();
		}
			break;
		case none:
			break;
		}
	}

	/** 灯笼布局 */
	public Group estab_lantern() {
		// Group height is half the nail height plus the lantern height minus 3, so the nail near
		// the top overlaps the lantern's upper end. The lantern swings between -5 and 5 degrees,
		// 0.8 s each way, about origin (23, 88); the nail is added last so it draws over the
		// lantern.
		Group lanternGroup = new Group();
		Image nail = new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern1 = new Image(ResFactory.getRes().getDrawable("13"));
		lanternGroup
				.setSize(lantern1.getWidth(), nail.getHeight() / 2
						+ lantern1.getHeight() - 3);
		lantern1.setOrigin(23, 88);
		lantern1.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5, 0.8f),
				Actions.rotateTo(5, 0.8f))));
		nail.setPosition(lanternGroup.getWidth() / 2 - nail.getWidth() / 2,
				lanternGroup.getHeight() - nail.getHeight() - 2);
		lantern1.setPosition(
				lanternGroup.getWidth() / 2 - lantern1.getWidth() / 2, 0);
		lanternGroup.addActor(lantern1);
		lanternGroup.addActor(nail);
		return lanternGroup;
	}

	public EditView getLoginname_ev21() {
		return loginname_ev21;
	}

	public EditView getPassword_ev21() {
		return password_ev21;
	}

	public void clear_ev21() {
		loginname_ev21.setText("");
		password_ev21.setText("");
	}

	/** 账号登录页面 */
	public void estab_switchAccountTable() {
		table_L21 = new Table();

		Group loginname_g = new Group();
		Label loginnameLabel = new Label("账号: ",
				ResFactory.getRes().getSkin(), "green1");
		EditViewStyle evsStyle = new EditViewStyle(ResFactory.getRes()
				.getSkin().getFont("default-font"), ResFactory.getRes()
				.getSkin().getColor("white"), ResFactory.getRes().getSkin()
				.getDrawable("cursor"), null, ResFactory.getRes().getDrawable(
				"31"), ResFactory.getRes().getDrawable("31"));
		loginname_ev21 = new EditView("", evsStyle, Director.getIntance().keyBoardInterface);
		loginname_ev21.setSize(bgTable.getWidth() * 0.4f, 46);
		loginnameLabel.setPosition(5, loginname_ev21.getHeight() / 2
				- loginnameLabel.getHeight() / 2);
		loginname_g.addActor(loginnameLabel);
		loginname_ev21.setPosition(loginnameLabel.getWidth() + 15, 0);
		loginname_g.addActor(loginname_ev21);
		table_L21.add(loginname_g).pad(90, 0, 0, 0).row();

		Group password_g = new Group();
		Label passwordLabel = new Label("密码: ",
				ResFactory.getRes().getSkin(), "green1");
		password_ev21 = new EditView("", evsStyle, Director.getIntance().keyBoardInterface);
		password_ev21.setSize(bgTable.getWidth() * 0.4f, 46);
		password_ev21.setPasswordCharacter('*');
		password_ev21.setPasswordMode(true);
		passwordLabel.setPosition(5, password_ev21.getHeight() / 2
				- passwordLabel.getHeight() / 2);
		password_g.addActor(passwordLabel);
		password_ev21.setPosition(passwordLabel.getWidth() + 15, 0);
		password_g.addActor(password_ev21);
		table_L21.add(password_g).pad(80, 0, 0, 0).row();

		Group button_g = new Group();
		TextButton regist_tb = new TextButton("注册新账号",
				ResFactory.getRes().getSkin(), "long");
		regist_tb.setName("210");
		regist_tb.addListener(listener);

		TextButton ok_tb = new TextButton("进入游戏",
				ResFactory.getRes().getSkin(), "long");
		ok_tb.setName("211");
		ok_tb.addListener(listener);

		button_g.addActor(regist_tb);
		// The second button sits 40 units right of the first inside the unsized group.
		ok_tb.setPosition(regist_tb.getX() + regist_tb.getWidth() + 40, 0);
		button_g.addActor(ok_tb);
		table_L21.add(button_g).pad(95, -10, 0, 0);

		// Horizontal start is the group centre minus half a field, half a label and 20 more.
		table_L21.setPosition(getWidth() / 2f - loginname_ev21.getWidth() / 2f
				- passwordLabel.getWidth() / 2f - 20, getY() + 165);
		table_L21.setVisible(false);
		bgTable.addActor(table_L21);

	}

	public EditView getLoginname_ev22() {
		return loginname_ev22;
	}

	public EditView getPassword_ev22() {
		return password_ev22;
	}

	public EditView getRepeat_password_ev22() {
		return repeat_password_ev22;
	}

	public void clear_ev22() {
		loginname_ev22.setText("");
		password_ev22.setText("");
		repeat_password_ev22.setText("");
	}

	/** 账号注册页面 */
	public void estab_registTable() {
		table_L22 = new Table();

		Group loginname_g = new Group();
		Label loginnameLabel = new Label("账号:         ",
				ResFactory.getRes().getSkin(), "green");
		EditViewStyle evsStyle = new EditViewStyle(ResFactory.getRes()
				.getSkin().getFont("default-font"), ResFactory.getRes()
				.getSkin().getColor("white"), ResFactory.getRes().getSkin()
				.getDrawable("cursor"), null, ResFactory.getRes().getDrawable(
				"31"), ResFactory.getRes().getDrawable("31"));
		loginname_ev22 = new EditView("", evsStyle, Director.getIntance().keyBoardInterface);
		loginname_ev22.setSize(bgTable.getWidth() * 0.4f, 46);
		loginnameLabel.setPosition(5, loginname_ev22.getHeight() / 2
				- loginnameLabel.getHeight() / 2);
		loginname_g.addActor(loginnameLabel);
		loginname_ev22.setPosition(loginnameLabel.getWidth() + 15, 0);
		loginname_g.addActor(loginname_ev22);
		table_L22.add(loginname_g).pad(60, 0, 0, 0).row();

		Group password_g = new Group();
		Label passwordLabel = new Label("密码:         ",
				ResFactory.getRes().getSkin(), "green");
		password_ev22 = new EditView("", evsStyle, Director.getIntance().keyBoardInterface);
		password_ev22.setSize(bgTable.getWidth() * 0.4f, 46);
		passwordLabel.setPosition(5, password_ev22.getHeight() / 2
				- passwordLabel.getHeight() / 2);
		password_g.addActor(passwordLabel);
		password_ev22.setPasswordCharacter('*');
		password_ev22.setPasswordMode(true);
		password_ev22.setPosition(passwordLabel.getWidth() + 15, 0);
		password_g.addActor(password_ev22);
		table_L22.add(password_g).pad(60, 0, 0, 0).row();

		Group repeat_password_g = new Group();
		Label repeatPasswordLabel = new Label("重复密码: ",
				ResFactory.getRes().getSkin(), "green");
		repeat_password_ev22 = new EditView("", evsStyle, Director.getIntance().keyBoardInterface);
		repeat_password_ev22.setSize(bgTable.getWidth() * 0.4f, 46);
		repeatPasswordLabel.setPosition(5, repeat_password_ev22.getHeight() / 2
				- repeatPasswordLabel.getHeight() / 2);
		repeat_password_g.addActor(repeatPasswordLabel);
		repeat_password_ev22.setPasswordCharacter('*');
		repeat_password_ev22.setPasswordMode(true);
		repeat_password_ev22.setPosition(repeatPasswordLabel.getWidth() + 15, 0);
		repeat_password_g.addActor(repeat_password_ev22);
		table_L22.add(repeat_password_g).pad(60, 0, 0, 0).row();

		button_t22 = new Table();
		TextButton regist_tb22 = new TextButton("注册",
				ResFactory.getRes().getSkin(), "long");
		regist_tb22.setName("220");
		regist_tb22.addListener(listener);
		button_t22.add(regist_tb22).pad(0, 0, 0, 0).row();

		// A left pad of half the group width minus 5 pushes the single "220" button to the right.
		table_L22.add(button_t22).pad(32, getWidth() / 2 - 5, 0, 0);

		// Centres using the repeat-password label width, the widest of the three.
		table_L22.setPosition(getWidth() / 2f - loginname_ev22.getWidth() / 2f
				- repeatPasswordLabel.getWidth() / 2f - 20, getY() + 165);
		table_L22.setVisible(false);
		bgTable.addActor(table_L22);
	}

	public void button_g22_trigger(int target, String loginname, String password) {
		// With only a default branch, any target copies both strings into the success panel
		// labels.
		switch (target) {

		default:
			loginname_l23.setText(loginname);
			password_l23.setText(password);
			break;
		}
	}

	/** 注册成功页面 */
	public void estab_registSuccTable() {
		table_L23 = new Table();
		Image topImage = new Image(ResFactory.getRes().getDrawable("175"));
		table_L23.add(topImage).width(topImage.getWidth())
				.height(topImage.getHeight()).pad(30, 0, 0, 0).row();

		Table label_t_L23 = new Table();
		registST_bg = new Image(ResFactory.getRes().getDrawable("168"));
		// Added with addActor rather than as a cell, so the table layout ignores it and it is
		// sized and placed by hand below.
		table_L23.addActor(registST_bg);

		Image loginnameImage = new Image(ResFactory.getRes().getDrawable("173"));
		label_t_L23.add(loginnameImage).width(loginnameImage.getWidth())
				.height(loginnameImage.getHeight()).pad(-5, 55, 0, 0);
		loginname_l23 = new Label("", ResFactory.getRes().getSkin());
		loginname_l23.setColor(Color.valueOf("A52A2A"));
		loginname_l23.setFontScale(1.3f);
		label_t_L23.add(loginname_l23).pad(-10, 40, 0, 65).row();

		Image passwordImage = new Image(ResFactory.getRes().getDrawable("174"));
		label_t_L23.add(passwordImage).width(passwordImage.getWidth())
				.height(passwordImage.getHeight()).pad(0, 55, 15, 0);
		password_l23 = new Label("", ResFactory.getRes().getSkin());
		password_l23.setColor(Color.valueOf("A52A2A"));
		password_l23.setFontScale(1.3f);
		label_t_L23.add(password_l23).pad(-5, 40, 15, 65);
		table_L23.add(label_t_L23).pad(30, 0, 0, 0).row();
		// Preferred width is read before the button row is added, so only the image and label rows
		// count; the backdrop is 1.6 times that wide, is 55 units taller than two password images,
		// and its centre sits 5 units below table_L23's origin.
		registST_bg.setSize(table_L23.getPrefWidth() * 1.6f,
				passwordImage.getHeight() * 2 + 55);
		registST_bg.setPosition(-registST_bg.getWidth() / 2,
				-registST_bg.getHeight() / 2 - 5);

		button_t23 = new Table();
		TextButton ok_tb23 = new TextButton("选择角色",
				ResFactory.getRes().getSkin(), "long");
		ok_tb23.setName("231");
		ok_tb23.addListener(listener);
		button_t23.add(ok_tb23).pad(0, 0, 0, 13).row();
		table_L23.add(button_t23).pad(32, 5, 0, 0);

		table_L23.setPosition(getWidth() / 2 - 15,
				getY() + 165);
		table_L23.setVisible(false);
		bgTable.addActor(table_L23);
	}
}
