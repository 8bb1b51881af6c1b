/*
 * A Button that can carry a spinning ray image and draws a border region centred on itself. When
 * the style has a ray, the constructor wraps it in an Image centred on the button that turns 360
 * degrees every 1.5 seconds forever, and setEffect shows or hides it. When z is zero or more, draw
 * puts the Button's own drawing under the border, and when z is negative it puts it over. The
 * preferred size grows to fit the ray's region size.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 特效按钮
 */
public class EffectButton extends Button {
	/**
	 * Tracks the state last set through setEffect; it is true from the start when the style has
	 * a light, which starts visible.
	 */
	private boolean effect = false;

	public static class TextImageButtonStyle extends ButtonStyle {
		/**
		 * 特效
		 */
		public TextureRegion ray;

		public TextImageButtonStyle() {
		}

		public TextImageButtonStyle(Drawable up, Drawable down, Drawable checked) {
			super(up, down, checked);
		}

		public TextImageButtonStyle(Drawable up, Drawable down, Drawable checked, TextureRegion ray) {
			this(up, down, checked);
			this.ray = ray;
		}

		public TextImageButtonStyle(TextImageButtonStyle style) {
			super(style);
			this.ray = style.ray;
		}

	}
	public EffectButton(TextureRegion border,TextImageButtonStyle style) {
		super(style);
		// Assigned before the size calls, because getPrefWidth and getPrefHeight read style.ray.
		this.style = style;
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		this.border = border;
		if(style.ray!=null)
		{
			light = new Image(style.ray);

			light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
			// Uses the button size set just above, so the ray's centre matches the button's. For
			// example, a 100-wide button and a 160-wide ray give an x of -30.
			light.setPosition((getWidth() - light.getWidth()) / 2, (getHeight() - light.getHeight()) / 2);
			light.addAction(Actions.forever(Actions.rotateBy(360, 1.5f)));

			add(light);
			effect = true;
		}
	}
	
	public EffectButton(TextureRegion border,Skin skin) {
		this(border,skin.get(TextImageButtonStyle.class));
		setSkin(skin);
	}

	public EffectButton(TextureRegion border,Skin skin, String styleName) {
		this(border, skin.get(styleName, TextImageButtonStyle.class));
		setSkin(skin);
	}


	/**
	 * 设置特效
	 * 
	 * @param effect
	 */
	public void setEffect(boolean effect) {
		// Only a change of state touches the light. With no ray, the flag still changes, but
		// nothing is shown or hidden.
		if (this.effect != effect) {
			this.effect = effect;
			if (light != null)
				light.setVisible(effect);
		}
	}

	/**
	 * 得到特效
	 * 
	 * @return
	 */
	public boolean getEffect() {
		return effect;
	}

	protected TextureRegion border;
	protected Image light;

	protected TextImageButtonStyle style;

	/**
	 * 得到光
	 * 
	 * @return
	 */
	public Image getLight() {
		return light;
	}

	@Override
	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.ray != null)
			width = Math.max(width, style.ray.getRegionWidth());
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.ray != null)
			height = Math.max(height, style.ray.getRegionHeight());
		return height;
	}

	protected int z;

	public void setIconZIndex(int z) {
		this.z = z;
	}

	/**
	 * 设置风格
	 * 
	 * @param style
	 */
	@Override
	public void setStyle(ButtonStyle style) {
		if (!(style instanceof TextImageButtonStyle))
			throw new IllegalArgumentException("style must be a TextButtonStyle.");
		this.style = (TextImageButtonStyle) style;
		super.setStyle(this.style);
	}

	/**
	 * 设置
	 * 
	 * @param style
	 */
	public void setStyle(TextImageButtonStyle style) {
		// Unlike the ButtonStyle overload, this one does no type check, and it assigns the field
		// after the superclass call.
		super.setStyle(style);
		this.style = style;
	}

	public void setBorder(TextureRegion border) {
		this.border = border;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (z >= 0) {
			super.draw(batch, parentAlpha);
		}

		Color color = getColor();
		// The actor's own alpha is multiplied by parentAlpha for the batch; the stored color is
		// left as it is.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// The border is drawn at its region size with scale 1 and rotation 0, so it ignores the
		// actor's own scale and rotation. Centring puts a 120-wide border on a 100-wide button at
		// getX() - 10.
		if (border != null)
			batch.draw(border, getX() + (getWidth() - border.getRegionWidth()) / 2, getY() + (getHeight() - border.getRegionHeight()) / 2, getOriginX(), getOriginY(), border.getRegionWidth(), border.getRegionHeight(), 1, 1, 0);
		if (z < 0) {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * @param border
	 *            设置边框图
	 */
	public void setFont(TextureRegion border) {
		// Sets the same border field as setBorder.
		this.border = border;
	}

}
