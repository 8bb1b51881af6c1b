/*
 * A progress bar with a centred label that reads current over total, such as 2/3. The percent uses
 * integer division, so 2 of 3 gives 66, and a total of 0 throws. Each draw pushes the stored
 * values to the bar and the label again and resets the position.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.Orderable;

/**
 * 任务进度百分比控件，文字显示（如2/3）、进度条
 */
public class MissionProcess extends Progress implements Orderable{
	private int last,full;
	private Label label;
	public MissionProcess(int current ,int total) {
		super(ResFactory.getRes().getSkin(), "hp_short");
		this.last = current;
		this.full = total;
		label = new Label(current+"/"+total, ResFactory.getRes().getSkin());
		label.setSize(getWidth(), getHeight());
		// 居中
		label.setAlignment(Align.center);
		label.setFontScale(.6f);
		addActor(label);
		setPercent(current*100/total);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		processTo(last*100/full);
		label.setText(last+"/"+full);
		setPosition(0, 0);
		super.draw(batch, parentAlpha);
	}
	public void setPosition(Vector2 p){
		setPosition(p.x, p.y);
	}
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#setX(float)
	 */
	@Override
	public void setX(float x) {
		// Subtracts half the screen width. For example, with a width of 800, setX(400) stores 0.
		super.setX(x - Constant.SCREEN_WIDTH/2);
	}
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#setY(float)
	 */
	@Override
	public void setY(float y) {
		super.setY(y - Constant.SCREEN_HEIGHT/2);
	}
	@Override
	public float getOrderY() {
		return 0;
	}
}
