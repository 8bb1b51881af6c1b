/*
 * Base for upgrade scenes. It holds a confirmation dialog, three flags tracking whether a dialog,
 * a listener or a network callback is in progress, and fixed messages for max level, too few coins
 * and too low a cooking level. esta_operation_f44 builds one row: icon with caption, current
 * level, description, upgrade button, cost and a trailing image. It stores the level label,
 * description, button and cost label in protected fields for subclasses to update.
 */
package org.callavia.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.WarningDialog;

import org.callavia.actor.FrameImage;
import org.callavia.actor.FrameLabel;

public class BaseLevUpScene extends BaseScenes {
	
	protected WarningDialog warningDialog;
	protected TextButton $LU_b;// 升级按钮
	protected Label $cLUCost_l;// 升级花费标签
	protected Label $clev_l;
	protected FrameLabel $desc_fl;
	
	public final String ISMAXLEV = "已达到最高等级！";
	public final String LACKCOINS = "金币不足，无法升级！";
	public final String NOTENOUGHLEV = "厨艺等级不足，暂无法研发！";
	public final String ISMAXLEV_COST = "--";

	/**
	 * The dialog's hide handlers keep dialog_processing equal to callback_processing ||
	 * listener_processing, so it stays true while a callback is still pending.
	 */
	protected boolean dialog_processing = false;// 是否弹出对话框了
	protected boolean listener_processing = false;// 是否处理监听器
	protected boolean callback_processing = false;// 是否处理回调

	public BaseLevUpScene() {
		warningDialog = new WarningDialog("升级将花费金币，是否继续?", "确定", "取消") {
			@Override
			public void leftHide() { // left or right only one method run to
				// turn off listener_processing.
				super.leftHide();
				listener_processing = false;
				dialog_processing = callback_processing || listener_processing;
				System.out.println("//== leftHide ==");
			}

			@Override
			public void rightHide() {// left or right only one method run to
				super.rightHide();
				listener_processing = false;
				dialog_processing = callback_processing || listener_processing;
			}
		};
	}

	@Override
	public Object setTitle() {
		return null;
	}

	/*
	 * the template of operation
	 */
	public Table esta_operation_f44(String icon_name, String label1_text, int curr_lev, String desc_text,
			String button_text, String button_SN, int cost) {
		// Each call overwrites the four protected widget fields, so after several rows they refer
		// to the last row built. The row is 89% of bgTable's width and as tall as the background's
		// minimum height.
		Table $table = new Table();
		Drawable $drawable = ResFactory.getRes().getDrawable("44", Drawable.class);
		$table.setBackground($drawable);
		$table.setSize(bgTable.getWidth() * 0.89f, $drawable.getMinHeight());

		// set icon template
		FrameImage $icon_fi = new FrameImage(1.05f, 1.05f, ResFactory.getRes().getDrawable("47", TextureRegion.class),
				ResFactory.getRes().getDrawable(icon_name, TextureRegion.class), -7f, 1f);
		FrameLabel $icon_fl = new FrameLabel(0, 0, ResFactory.getRes().getDrawable("48", TextureRegion.class),
				label1_text, ResFactory.getRes().getSkin(), "black");
		// Centers the caption under the icon, shifted 3 left and 8 down.
		$icon_fl.setPosition($icon_fi.getWidth() / 2 - $icon_fl.getWidth() / 2-3f, -8);
		$icon_fi.addActor($icon_fl);
		$table.add($icon_fi).pad(0, -30, 0, 0);

		// set clev
		$clev_l = new Label("X" + curr_lev, ResFactory.getRes().getSkin(), "gold");
		$clev_l.setFontScale(1.5f);
		$table.add($clev_l).width(62f).pad(0, -15, 0, 0);

		// set description template
		$desc_fl = new FrameLabel(bgTable.getWidth() * 0.3f, $drawable.getMinHeight() * 0.53f,
				ResFactory.getRes().getDrawable("130", Drawable.class), desc_text, ResFactory.getRes().getSkin(),
				"default", 23f, -4f);
		$table.add($desc_fl).pad(0, -5, 0, 0);

		$LU_b = new TextButton(button_text, ResFactory.getRes().getSkin(), button_SN);
		$table.add($LU_b).pad(0, 23f, 0, 0);
		// A cost of 0 or less shows "--"; 500 shows "500".
		$cLUCost_l = new Label((cost > 0 ? String.valueOf(cost) : ISMAXLEV_COST), ResFactory.getRes().getSkin(), "gold");
		$cLUCost_l.setFontScale(1.5f);
		$table.add($cLUCost_l).width(90f).pad(0, 15f, 0, 0);
		Image $img = new Image(ResFactory.getRes().getDrawable("111", Drawable.class));
		$table.add($img).pad(0, 15f, 0, 5f);
		return $table;
	}

	public void get_lAndFl(Label x_clev_l, FrameLabel x_desc_fl, TextButton x_LU_b, Label x_cLUCost_l) {
		x_clev_l = $clev_l;
		x_desc_fl = $desc_fl;
		x_LU_b = $LU_b;
		x_cLUCost_l = $cLUCost_l;
	}
}
