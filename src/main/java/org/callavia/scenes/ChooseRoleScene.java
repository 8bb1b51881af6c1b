/*
 * Role-selection screen that lets the player switch between two roles and submit the chosen one.
 * It draws a dimmed background, a ring of images around a centre image and a wrapping description
 * label, and adds a MenuScDialog. Clicks from the dialog reach listener1, which uses each actor's
 * numeric name to decide whether to rotate the dialog, pick a role directly, or submit. Submitting
 * adds role_id to the dialog's role info and passes it to Singleton, which reports back through
 * submit_success or submit_fail.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.MenuScDialog;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.ISubmitRole;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Singleton;

public class ChooseRoleScene extends Scene implements ISubmitRole {
	private MenuScDialog menu_sc_dialog;
	private Label role_desc_l;
	/**
	 * Holds only 1 or 2 and picks the description through strings[curr_role - 1].
	 */
	private int curr_role = 1;
	private String strings[] = { "叶枫：母夜叉孙二娘的外甥。二娘年迈，准备将十里坡的酒店转让给叶枫经营，不知这小子是不是个开店的料。", "叶桐：母夜叉孙二娘的外甥女。二娘年迈，准备将十里坡的酒店转让给叶桐经营，不知这小子是不是个开店的料。" };

	@Override
	public void create() {
		super.create();
		/** background */
		Image background = new Image(ResFactory.getRes().getDrawable("menu_bg", Drawable.class));
		background.setSize(getWidth(), getHeight());
		background.setColor(new Color(0.41f, 0.41f, 0.41f, 1.0f));
		this.addActor(background);

		/** david star group */
		Group david_star_g = new Group();
		Image david_star = new Image(ResFactory.getRes().getDrawable("141", Drawable.class));
		david_star_g.setSize(david_star.getWidth(), david_star.getHeight());
		david_star_g.addActor(david_star);

		Image centerImage = new Image(ResFactory.getRes().getDrawable("142", Drawable.class));
		Vector2 dsg_cen = new Vector2(david_star_g.getWidth() / 2 - centerImage.getWidth() / 2, david_star_g.getHeight() / 2 - centerImage.getHeight() / 2);
		centerImage.setPosition(dsg_cen.x, dsg_cen.y);
		david_star_g.addActor(centerImage);

		Image orbitImage;
		float radius = 112;
		int len = 6;
		// The step is about 1.047 rad (60°), and the start angle of about 1.571 rad (90°) puts
		// image 0 straight above the centre.
		float delta_theta = 2 * 3.1415f / len;
		float front_theta = 3.1415f / 2;
		// Traced angles: i = 0 is at 90°, 112 above the centre point; i = 3 is at 270°, 112 below
		// it; i = 6 reaches 450°, the same spot as i = 0.
		for (int i = 0; i < 7; i++) {
			orbitImage = new Image(ResFactory.getRes().getDrawable(String.valueOf(i + 142), Drawable.class));
			orbitImage.setOrigin(orbitImage.getWidth() / 2, orbitImage.getHeight() / 2);
			orbitImage.setPosition(dsg_cen.x + (float) (radius * Math.cos(i * delta_theta + front_theta)), dsg_cen.y + (float) (radius * Math.sin(i * delta_theta + front_theta)));
			david_star_g.addActor(orbitImage);
		}
		david_star_g.setPosition(15, getHeight() - david_star_g.getHeight() - 45);
		this.addActor(david_star_g);

		/** role_desc */
		role_desc_l = new Label(strings[0], ResFactory.getRes().getSkin(), "yellow");
		role_desc_l.setWidth(david_star.getWidth());
		role_desc_l.setWrap(true);
		// x is (width − 680) / 2, minus half the label width, plus 13.
		role_desc_l.setPosition((getWidth() - (300 + 380)) / 2 - role_desc_l.getWidth() / 2 + 13, getHeight() / 2 - david_star.getHeight() / 2 - 30);
		this.addActor(role_desc_l);

		/** menu_sc_bg */
		menu_sc_dialog = new MenuScDialog(new Image(ResFactory.getRes().getDrawable("menu_logo", Drawable.class)), listener1, MenuScDialog.CONTENT_TYPE.chooseroledialog);
		menu_sc_dialog.setSize(380 + 288, 508);
		menu_sc_dialog.setPosition(595 - 300, -3);
		this.addActor(menu_sc_dialog);
		// Content is drawn only after the dialog has been sized and added to the scene.
		menu_sc_dialog.draw_content();
	}

	SingleClickListener listener1 = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {

			final Actor source_actor = event.getListenerActor();
			// Every clicked actor's name must parse as an integer, or parseInt throws before the
			// switch runs.
			int source_actor_name = Integer.parseInt(source_actor.getName());
			switch (source_actor_name) {
			/** 选择上一个角色 */
			case -1:
				// With only two roles, both previous and next simply flip the role; only the
				// dialog's rotation direction differs.
				toggle_curr_role();
				menu_sc_dialog.whirl_one_step(-1);
				break;
			/** 选择下一个角色 */
			case 1:
				toggle_curr_role();
				menu_sc_dialog.whirl_one_step(1);
				break;
			/** 选择第一个角色 */
			case 2:
				change_curr_role(1);
				break;
			/** 选择第二个角色 */
			case 3:
				change_curr_role(2);
				break;
			/** 选择，确定 */
			case 10:
				JSONObject extraData = menu_sc_dialog.get_role_info();

				try {
					String nickname = extraData.getString("nickname");
					if (MinGanCi.isMinGan(nickname)) {
						Director.getIntance().showToast("名字含有敏感词，请重新输入");
						// This break leaves the switch, so nothing is submitted and the player can
						// enter another name.
						break;
					}
				} catch (JSONException e1) {
					// If the nickname cannot be read, the error is printed and submission still
					// goes ahead.
					e1.printStackTrace();
				}

				try {
					extraData.put("role_id", curr_role);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This scene is passed as the callback, so the outcome arrives in submit_success
				// or submit_fail.
				Singleton.getIntance().submit_role(extraData, ChooseRoleScene.this);

				break;
			}
		}
	};

	public void change_curr_role(int target_role) {
		// Any actual change rotates the dialog one step back, whatever the target. Choosing the
		// current role only refreshes the description.
		if (curr_role != target_role) {
			menu_sc_dialog.whirl_one_step(-1);
			curr_role = target_role;
		}
		role_desc_l.setText(strings[curr_role - 1]);
	}

	public void toggle_curr_role() {
		// Any value other than 2 becomes 2, so repeated calls alternate 1, 2, 1.
		if (curr_role == 2) {
			curr_role = 1;
		} else {
			curr_role = 2;
		}
		role_desc_l.setText(strings[curr_role - 1]);
	}

	@Override
	public void submit_success(JSONObject object) {
		try {
			// The reply must contain data.info; if it does not, the error is printed and the scene
			// change still happens.
			Director.getIntance().showToast(object.getJSONObject("data").getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/** 提交成功，进入游戏主场景 */
		Director.getIntance().changeScene(TransitionType.SLIDEINR, new HomeScene(), 3, Director.LoadType.UNLOAD_LOAD);
		/**清空场景记录*/
		if (!Director.getIntance().scenes.isEmpty()){
			// Runs after the HomeScene change has been requested.
			Director.getIntance().scenes.clear();
		}
	}

	@Override
	public void submit_fail(JSONObject object) {
		try {
			// Failure only shows the message and leaves this scene open for another try.
			Director.getIntance().showToast(object.getJSONObject("data").getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
