/*
 * About screen showing the application name, taken from the director's bridge listener when the
 * scene is created, in a wrapped label inside a scroll pane, with the guanyu drawable as its
 * title.
 */
package org.callavia.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;

public class AboutScene extends BaseScenes{
	Label label;
	String infomationString = Director.getIntance().bridgeListener.getAppName();
	@Override
	public void create() {
		super.create();
		label = new Label(infomationString,ResFactory.getRes().getSkin());
		label.setWidth(850);
		label.setWrap(true);
		label.setPosition(50, 200);
		ScrollPane mainSP = new ScrollPane(label);
		mainSP.setScrollX(10);
		// The 850-wide wrapped label is wider than this 750×370 pane, so the label can scroll
		// sideways.
		mainSP.setSize(750, 370);
		mainSP.setPosition(80, 50);
		addActor(mainSP);
	}
	
	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("guanyu");
	}
}
