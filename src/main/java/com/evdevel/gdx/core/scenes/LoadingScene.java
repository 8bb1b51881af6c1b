/*
 * Shows a loading screen with a bar that fills toward a target percentage. The constructor loads
 * the loading atlas into ResFactory and reads the bar and star regions. Once loadData sets
 * isloadData, act drives Director's cycle each frame and steps nowPercent toward toPercent.
 * processTo raises toPercent, and progressFinish turns true at 100.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;

/**
 * @Description 加载场景
 */
public class LoadingScene extends Scene {
	/**
	 * Full width of the bar region. The bar is drawn by shrinking the region itself, so this is
	 * the only record of its width.
	 */
	private float width;
	private TextureRegion imgStar; // 星星图片
	private TextureRegion progressBg; // 进度背景图片
	private TextureRegion progressRegion;// 进度
	private int nowPercent; // 当前进度
	private int toPercent;// 目标进度
	private boolean progressFinish;
	private boolean isloadData;

	public LoadingScene(float width, float height) {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("loading.pack"));
		Skin skin = new Skin();
		skin.addRegions(atlas);
		ResFactory.getRes().putDrawable("loading.pack", skin);
		progressBg = ResFactory.getRes().getDrawable("170", TextureRegion.class);
		progressRegion = ResFactory.getRes().getDrawable("171", TextureRegion.class);
		Image bg = new Image(ResFactory.getRes().getDrawable("loading_bg"));
		bg.setSize(width, height);
		this.addActor(bg);
		// Read before reset, because reset calls update(0) and sets the region width to 0.
		this.width = progressRegion.getRegionWidth();
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		imgStar = ResFactory.getRes().getDrawable("172", TextureRegion.class);
		reset();
	}

	@Override
	public void loadData() {
		isloadData = true;
	}

	/**
	 * 控制进度，0%~100%
	 */
	public void processTo(float process) {
		// The target only grows. For example, processTo(0.6) after processTo(0.8) leaves toPercent
		// at 80.
		this.toPercent = Math.max(toPercent, (int) (process * 100));
	}

	public void reset() {
		update(0);
		this.nowPercent = 0;
		this.toPercent = 25;
		progressFinish = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isloadData) {
			Director.getIntance().cycle(); // cycle事件
			if (nowPercent < toPercent) { // 如果有push进去让它到达的进度则进度继续升
				// The bar fills five times faster once the target is 100. Going from 60 to 100
				// takes 8 frames instead of 40.
				if (toPercent == 100) {
					nowPercent += 5;
				} else {
					nowPercent += 1;
				}
			}
			// nowPercent can pass 100 in steps of 5, for example 98 becomes 103. update caps the
			// fill at the full width.
			update(nowPercent * 1f / 100);
			if (nowPercent >= 100) {
				progressFinish = true;
			}
		}
	}

	/**
	 * 绘制进度条和星星
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// 进度背景
		batch.draw(progressBg, (this.getX() + (this.getWidth() - progressBg.getRegionWidth()) / 2), (this.getY() + 50), this.getOriginX(), this.getOriginY(),
				progressBg.getRegionWidth(), progressBg.getRegionHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		// 进度
		batch.draw(progressRegion, (this.getX() + (this.getWidth() - width) / 2), this.getY() + 50 + (progressBg.getRegionHeight() - progressRegion.getRegionHeight()) / 2, this.getOriginX(), this.getOriginY(),
				progressRegion.getRegionWidth(), progressRegion.getRegionHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		// The star is drawn only while nowPercent is from 1 to 100. Its x of fraction*width+50 and
		// its y of 30 are absolute, not relative to the scene.
		if (nowPercent > 0 && nowPercent <= 100) {
			batch.draw(imgStar, (int) (Math.min(1, nowPercent * 1f / 100) * width) + 50, 30);
		}
	}

	/**
	 * The fill is the capped fraction times the full width. With width 400, update(0.5) gives a
	 * region width of 200.
	 */
	public void update(float precent) {
		progressRegion.setRegionWidth((int) (Math.min(1, precent) * width));
	}

	public boolean isIsloadData() {
		return isloadData;
	}

	public void setIsloadData(boolean isloadData) {
		this.isloadData = isloadData;
	}

	public boolean isProgressFinish() {
		return progressFinish;
	}

	public void setProgressFinish(boolean progressFinish) {
		this.progressFinish = progressFinish;
	}
}
