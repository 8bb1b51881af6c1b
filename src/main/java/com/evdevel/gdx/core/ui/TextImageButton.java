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
 * 带旋转光效和边框图片的按钮
 */
public class TextImageButton extends Button {

    protected TextImageButtonStyle style;
    protected TextureRegion border;
    protected Image light;
    protected int z;
    private boolean effect=true;
    /**
     * Creates a button with the specified border image.
     * 
     * @param border may be null
     */
    public TextImageButton(TextureRegion border, TextImageButtonStyle style) {
        super(style);
        this.style = style;
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
        this.border = border;
        // The ray spins forever around its centre, at one turn every 1.5 seconds, and is centred
        // on the button's preferred size.
        if (style.ray != null){
            light = new Image(style.ray);
            light.setOrigin(light.getWidth()/2, light.getHeight()/2);
            light.setPosition((getWidth()-light.getWidth())/2, (getHeight()-light.getHeight())/2);
            light.addAction(Actions.forever(Actions.rotateBy(360, 1.5f)));
            add(light);
        }
    }

    /**
     * Creates a button with the style
     * <code>skin.get({@link TextImageButtonStyle});</code>
     * 
     * @param border may be null
     */
    public TextImageButton(TextureRegion border, Skin skin) {
        this(border, skin.get(TextImageButtonStyle.class));
        setSkin(skin);
    }

    /**
     * Creates a button with the style,
     * <code>skin.get(styleName, {@link TextImageButtonStyle});</code>
     * 
     * @param border may be null
     * @param styleName
     *            Stylename of the button style. Should be defined in skin c'tor.
     */
    public TextImageButton(TextureRegion border, Skin skin, String styleName) {
        this(border, skin.get(styleName, TextImageButtonStyle.class));
        setSkin(skin);
    }

    
    private float offx,offy;
    
    /**
     * @return the offx
     */
    public float getOffx() {
        return offx;
    }

    /**
     * @param offx the offx to set
     */
    public void setOffx(float offx) {
        this.offx = offx;
    }

    /**
     * @return the offy
     */
    public float getOffy() {
        return offy;
    }

    /**
     * @param offy the offy to set
     */
    public void setOffy(float offy) {
        this.offy = offy;
    }
    
    /**
     * Only hides the ray. Its rotation action keeps running.
     */
    public void setEffect(boolean effect) {
        if(this.effect!=effect){
            this.effect=effect;
             if(light!=null){
                 light.setVisible(effect);
             }
        }
    }
    public Image getLight() {
        return light;
    }
    /**
     * Grows the button so the ray fits.
     */
    public float getPrefWidth () {
        float width = super.getPrefWidth();
        if (style.ray != null) width = Math.max(width, style.ray.getRegionWidth());
        return width;
    }

    public float getPrefHeight () {
        float height = super.getPrefHeight();
        if (style.ray != null) height = Math.max(height, style.ray.getRegionHeight());
        return height;
    }
    
    public void setIconZIndex(int z){
        this.z=z;
    }
    /**
     * Both overloads keep this.style in step with Button's style, so getPrefWidth and draw see the
     * same ray.
     */
    public void setStyle (ButtonStyle style) {
        if (!(style instanceof TextImageButtonStyle))
            throw new IllegalArgumentException("style must be a TextButtonStyle.");
        this.style = (TextImageButtonStyle)style;
        super.setStyle(this.style);
    }

    
    public void setStyle (TextImageButtonStyle style) {
        super.setStyle(style);
        this.style = style;

    }
    
    public void setBorder(TextureRegion border) {
        this.border = border;
    }

    /**
     * z chooses the layering. When z is 0 or more, the button and its children are drawn under the
     * border. When z is below 0, the border is drawn first and the button goes on top.
     */
    public void draw (SpriteBatch batch, float parentAlpha) {
        if(z>=0){
            super.draw(batch, parentAlpha);
        }
        Color color = getColor();
        // The actor's own alpha is multiplied by parentAlpha for the batch; the stored color is
        // left as it is.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (border != null) {
            // The border is centred on the button, plus offx and offy. It is drawn unscaled and
            // unrotated, whatever the actor's scale or rotation.
            batch.draw(border, getX() + ((getWidth() - this.border.getRegionWidth()) / 2)+offx, getY()
                    + ((getHeight() - this.border.getRegionHeight()) / 2)+offy, getOriginX(), getOriginY(),
                    this.border.getRegionWidth(), this.border.getRegionHeight(), 1, 1, 0);
        }
        if(z<0){
            super.draw(batch, parentAlpha);
        }
    }

    
    static public class TextImageButtonStyle extends ButtonStyle {
        public TextureRegion ray;

        public TextImageButtonStyle () {
        }

        public TextImageButtonStyle (Drawable up, Drawable down, Drawable checked) {
            super(up, down, checked);
        }
        
        public TextImageButtonStyle(Drawable up, Drawable down, Drawable checked,TextureRegion ray){
            this(up, down, checked);
            this.ray=ray;
        }

        public TextImageButtonStyle (TextImageButtonStyle style) {
            super(style);
            this.ray = style.ray;
        }
    }

    /**
     * Sets the region drawn as the border of this button.
     */
    public void setFont (TextureRegion border) {
        this.border = border;
    }

}
