/*
 * Builds a system-settings dialog inside the base dialog's bgTable. The constructor adds a row of
 * image buttons as the first-level menu, then a password-change form and a hidden page with volume
 * and effect sliders. One shared click listener dispatches on each button's numeric name. Name 0
 * opens HelpScene, 1 swaps the menu for the slider page, and 3 asks for confirmation before
 * returning to MenuScene. Name 121 submits the form and 122 brings the menu back. Submitting
 * validates the two password fields and posts "modify", and on success stores the new password in
 * the Singleton account and user data before hiding.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.Singleton;

import org.callavia.scenes.HelpScene;
import org.callavia.scenes.MenuScene;

/**
 * 系统设置
 * 
 */
public class SystemDialog extends BaseDialog2 {
	/**
	 * Button 2 sets this to 12 and button 122 resets it to 1.
	 */
	private int curr_menu_level = 1;// 当前菜单层级
	private final int L1_ITEM_AMOUNT = 4;// 一级菜单项数量
	/**
	 * Indexed in step with myCenterEv_a; the form loop starts at 1, so the first entry is never
	 * shown.
	 */
	private String[] myCenter_fields = { "昵称：", "账号：", "密码：", "重复密码：" };
	private Table table_L1, table_L11;
	/**
	 * Four slots, but only indices 2 and 3 ever receive an EditView; 0 and 1 stay null.
	 */
	private EditView myCenterEv_a[];

	/**
	 * Both the menu image buttons and the form's text buttons use this one listener, so every
	 * button name must be a distinct number.
	 */
	private SingleClickListener listener = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			Button source_actor = (Button) event.getListenerActor();
			// Names are set as numeric strings when each button is created; a non-numeric name
			// here would throw NumberFormatException.
			int source_actor_name = Integer.parseInt(source_actor.getName());
			switch (source_actor_name) {
			case 0:
				Director.getIntance().pushScene(new HelpScene());
				break;
			case 1:
				table_L1.setVisible(false);
				table_L11.setVisible(true);
				break;
			case 2:
				// Hides the menu without making any other table visible.
				curr_menu_level = 12;
				table_L1.setVisible(false);
				break;
			// 回主菜单
			case 3:
				WarningDialog warningDialog = new WarningDialog("您确定要回主菜单?", "确定", "取消");
				warningDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// The scene change only happens when send("offline", 0) returns true;
						// otherwise the warning closes and play stays where it is.
						if (Director.getIntance().send("offline", 0)) {
							Director.getIntance().changeScene(TransitionType.SLIDEINR, new MenuScene(), 1, Director.LoadType.UNLOAD_LOAD);
						}
					}
				});
				warningDialog.show();
				break;
			case 121:
				myCenter_sure();
				break;
			case 122:
				curr_menu_level = 1;
				table_L1.setVisible(true);
				break;
			}
		}
	};

	@Override
	public Object setTitle() {
		return null;
	}

	public SystemDialog() {
		table_L1 = new Table();// 菜单
		// Matching bgTable's size lets the table centre its cells over the dialog background.
		table_L1.setSize(bgTable.getWidth(), bgTable.getHeight());
		ImageButton esta_imageb_f;
		for (int i = 0; i < L1_ITEM_AMOUNT; i++) {
			// Index 2 is skipped, so only three buttons are added, named "0", "1" and "3", with
			// label regions "s81", "s82" and "s84".
			if(i!=2){
				esta_imageb_f = esta_imageb_f("menulevel1", .75f, .75f, String.valueOf(i), listener, ResFactory.getRes()
						.getDrawable("s" + (i + 81), TextureRegion.class));
				table_L1.add(esta_imageb_f).width(esta_imageb_f.getWidth()).height(esta_imageb_f.getHeight()).pad(10, 30, 0, 0);
			}
		}
		// Offsets are relative to the dialog's own position, so moving the dialog before
		// construction shifts the menu too.
		table_L1.setPosition(getX() - 27, getY() + 5);
		bgTable.addActor(table_L1);
		// Must run after bgTable exists; esta_setting_table also assigns table_L11, which the
		// case-1 click needs.
		estab_myCenter_table();// 建立“我的信息”页
		esta_setting_table();// 建立“设置”页
	}

	/**
	 * Null slots 0 and 1 are skipped, so only the two password inputs are emptied.
	 */
	public void clear_myCenterEv_a() {
		for (EditView view : myCenterEv_a) {
			// 只有密码行有输入框
			if (view != null) {
				view.setText("");
			}
		}
	}

	/** 我的信息 **/
	public void estab_myCenter_table() {
		// One style object is shared by both password inputs.
		EditView.EditViewStyle $eys_style = new EditView.EditViewStyle(ResFactory.getRes().getSkin().getFont("default-font"), ResFactory.getRes().getSkin()
				.getColor("white"), ResFactory.getRes().getSkin().getDrawable("cursor"), null, ResFactory.getRes().getDrawable("131"), ResFactory
				.getRes().getDrawable("131"));
		myCenterEv_a = new EditView[4];
		// Row 1 shows account[1] as a read-only label, and rows 2 and 3 get masked inputs.
		for (int i = 1; i < 4; i++) {
			Group $line_group = new Group();
			$line_group.setSize(bgTable.getWidth() * .66f, 34);
			Label $lab = new Label(myCenter_fields[i], ResFactory.getRes().getSkin(), "set");
			if (i == 1) {
				String[] account = Singleton.getIntance().getAccount();
				Label loginname_l = new Label(account[1], ResFactory.getRes().getSkin());
				loginname_l.setColor(Color.valueOf("A52A2A"));
				// Each label's right edge sits at 30% of the row width (x = 0.3w − prefWidth) and
				// is vertically centred against its neighbour.
				$lab.setPosition($line_group.getWidth() * .3f - $lab.getPrefWidth(), loginname_l.getHeight() / 2 - $lab.getPrefHeight() / 2);
				loginname_l.setPosition($line_group.getWidth() * .32f + 10, 0);
				$line_group.addActor($lab);
				$line_group.addActor(loginname_l);
			} else {
				myCenterEv_a[i] = new EditView("", $eys_style, Director.getIntance().keyBoardInterface);
				myCenterEv_a[i].setSize($line_group.getWidth() * .67f, $line_group.getHeight());
				myCenterEv_a[i].setPasswordCharacter('*');
				myCenterEv_a[i].setPasswordMode(true);
				$lab.setPosition($line_group.getWidth() * .3f - $lab.getPrefWidth(), myCenterEv_a[i].getPrefHeight() / 2 - $lab.getPrefHeight()
						/ 2);
				// Inputs start at 32% of the row, leaving a 2% gap after the right-aligned label.
				myCenterEv_a[i].setPosition($line_group.getWidth() * .32f, 0);
				$line_group.addActor($lab);
				$line_group.addActor(myCenterEv_a[i]);
			}
		}

		Group $line_group = new Group();
		TextButton ok_tb = new TextButton("确认修改", ResFactory.getRes().getSkin(), "default");
		// "121" and "122" route clicks through the shared listener to myCenter_sure and back to
		// the menu.
		ok_tb.setName("121");
		ok_tb.addListener(listener);
		TextButton cancel_tb = new TextButton("返回", ResFactory.getRes().getSkin(), "default");
		cancel_tb.setName("122");
		cancel_tb.addListener(listener);
		$line_group.addActor(ok_tb);
		// The cancel button sits right of OK, after a gap of a quarter of bgTable's width.
		cancel_tb.setPosition(ok_tb.getWidth() + bgTable.getWidth() * .25f, 0);
		$line_group.addActor(cancel_tb);
		$line_group.setSize(bgTable.getWidth() * .65f, ok_tb.getHeight());
	}

	/** 基本设置 **/
	public void esta_setting_table() {
		table_L11 = new Table();
		table_L11.setSize(bgTable.getWidth(), bgTable.getHeight());

		Group $line_group = new Group();
		Image $img = new Image(ResFactory.getRes().getDrawable("139", TextureRegion.class));
		// Range 0 to 1 in steps of 0.1, seeded from Director's current volume.
		Slider $slider = new Slider(0, 1, .1f, false, ResFactory.getRes().getSkin(), "setting");
		$slider.setValue(Director.getIntance().getVolume());
		$slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Applied on every change, so dragging adjusts volume live, with no confirm step.
				Director.getIntance().setVolume(((Slider) actor).getValue());
			}
		});

		$line_group.setSize(bgTable.getWidth() * .65f, $img.getHeight());
		$img.setPosition($line_group.getWidth() * .3f - $img.getPrefWidth(), 0);
		$line_group.addActor($img);
		$slider.setWidth($line_group.getWidth() * .76f);
		// The slider starts at 40% of the row, right of the icon whose right edge is at 30%, and
		// is vertically centred on it.
		$slider.setPosition($line_group.getWidth() * .4f, $line_group.getHeight() / 2 - $slider.getHeight() / 2);
		$line_group.addActor($slider);
		table_L11.add($line_group).pad(0, 0, 0, 16).row();

		Group $line_group1 = new Group();
		Image $img1 = new Image(ResFactory.getRes().getDrawable("140", TextureRegion.class));
		Slider $slider1 = new Slider(0, 1, .1f, false, ResFactory.getRes().getSkin(), "setting");
		$slider1.setValue(Director.getIntance().getEffect());
		$slider1.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Director.getIntance().setEffect(((Slider) actor).getValue());
			}
		});

		$line_group1.setSize(bgTable.getWidth() * .65f, $img1.getHeight());
		$img1.setPosition($line_group1.getWidth() * .3f - $img1.getPrefWidth(), 0);
		$line_group1.addActor($img1);
		$slider1.setWidth($line_group1.getWidth() * .76f);
		$slider1.setPosition($line_group1.getWidth() * .4f, $line_group1.getHeight() / 2 - $slider1.getHeight() / 2);
		$line_group1.addActor($slider1);
		table_L11.add($line_group1).pad(40, 0, 0, 16);

		table_L11.setPosition(getX() - 45, getY() + 2);
		// Starts hidden; menu button 1 makes it visible.
		table_L11.setVisible(false);
		bgTable.addActor(table_L11);
	}

	/**
	 * Scales the skin button's default size, names it for listener dispatch, and overlays the
	 * label image centred horizontally at 55% of the button's height.
	 */
	public ImageButton esta_imageb_f(String styleName, float scaleX, float scaleY, String name, SingleClickListener listener, TextureRegion region) {
		ImageButton $image_button = new ImageButton(ResFactory.getRes().getSkin(), styleName);
		$image_button.setSize($image_button.getWidth() * scaleX, $image_button.getHeight() * scaleY);
		$image_button.setName(name);
		$image_button.addListener(listener);
		Image $button_text = new Image(region);
		$button_text.setPosition($image_button.getWidth() / 2 - $button_text.getWidth() / 2, $image_button.getHeight() * .55f
				- $button_text.getHeight() / 2);
		$image_button.addActor($button_text);
		return $image_button;
	}

	/** 我的信息界面确认提交 **/
	public void myCenter_sure() {
		boolean isNotAllEVNull = false;
		JSONObject user = new JSONObject();
		try {
			// Only the new-password field decides whether anything is sent; if it is empty, the
			// code falls through to the "nothing to modify" toast.
			if (myCenterEv_a[2].getText() != null && !"".equals(myCenterEv_a[2].getText())) {
				// Accepts at most 9 characters; a 10-character entry is rejected.
				if (myCenterEv_a[2].getText().length() > 9) {
					Director.getIntance().showToast("密码长度不可超过10个字符!");
					return;
				}
				// A filled password with an empty repeat field is rejected before the equality
				// check.
				if (myCenterEv_a[3].getText() == null || "".equals(myCenterEv_a[3].getText())) {
					Director.getIntance().showToast("重复密码不能为空!");
					return;
				}
				if (!myCenterEv_a[2].getText().equals(myCenterEv_a[3].getText())) {
					Director.getIntance().showToast("密码与重复密码不一致!");
					return;
				}
				isNotAllEVNull = true;
				// The success callback reads this same key to learn the new password.
				user.put("password=t", myCenterEv_a[2].getText());
			}
			if (!isNotAllEVNull) {
				Director.getIntance().showToast("未填写任何需修改的信息!");
			} else {
				// The request is asynchronous; the callback captures user so it can copy the
				// submitted password after the server replies.
				Director.getIntance().post("modify", user, new NetDataCallbackAdapter<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject data) {
						try {
							switch (data.getInt("code")) {
							case Constant.SUCCESS:
								String[] account = Singleton.getIntance().getAccount();
								// Replaces account[1] with the submitted password when the key is
								// present, then writes it to both the Singleton account and the
								// stored user data.
								account[1] = user.has("password=t") ? user.getString("password=t") : account[1];
								Singleton.getIntance().setAccount(account[0], account[1]);
								Singleton.getIntance().getUserData().update("password",account[1]);
								
								Director.getIntance().showToast(data.getJSONObject("data").getString("info"));
								// The dialog closes only on success; on failure it stays open so
								// the user can retry.
								SystemDialog.this.hide();
								break;
							// Any code other than SUCCESS or FAIL is ignored without feedback.
							case Constant.FAIL:
								Director.getIntance().showToast(data.getJSONObject("data").getString("info"));
								break;
							}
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

	@Override
	public void hide() {
		// Pure delegation to BaseDialog2.hide.
		super.hide();
	}
}
