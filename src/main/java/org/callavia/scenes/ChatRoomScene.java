/*
 * Builds a chat screen with a scrolling message list inside a framed panel and an input row
 * holding a label, a text field and a send button. Pressing send checks the text and hands a
 * "chat" object to Director. On create, a background task posts "chatHistory" and fills the list
 * from the reply. History rows and incoming "chat" requests both become {name, time, content}
 * arrays in the shared ChatAdapter, which builds one row actor per entry.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.mina.anotation.Param;
import com.evdevel.gdx.core.mina.anotation.Request;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ListView;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class ChatRoomScene extends BaseScenes {
	/**
	 * Filled from two places: the history callback, and incoming chat requests through getMessage.
	 */
	ChatAdapter adapter;
	ListView listView;

	@Override
	public void create() {
		super.create();
		final LinearGroup layout = new LinearGroup(LinearGroup.VERTICAL);
		layout.setSize(getWidth(), 430);
		layout.setMargin(38);

		adapter = new ChatAdapter();
		listView = new ListView(790, 310);
		listView.setAdapter(adapter);
		listView.getGridLayout().setStyle(ResFactory.getRes().getSkin().get(ScrollPane.ScrollPaneStyle.class));
		listView.setMoveMaxY(true);
		Table chatPane = new Table(ResFactory.getRes().getDrawable("19"));
		chatPane.setSize(getWidth() * .91f, 340);
		Image chatPane_bg2 = new Image(ResFactory.getRes().getDrawable("43", Drawable.class));
		// The pane is 0.91 of the scene width, so this x comes to 10 minus 0.045 of the scene
		// width (for an 800-wide scene, -26). The image therefore starts a little left of the
		// pane's own edge.
		chatPane_bg2.setPosition(chatPane.getWidth() / 2 - getWidth() / 2 + 10, 4);
		chatPane.addActor(chatPane_bg2);
		chatPane.add(listView);

		layout.addActor(chatPane);
		Table sendTable = new Table();
		sendTable.setWidth(layout.getWidth());
		Label send_label = new Label("发送内容", ResFactory.getRes().getSkin(), "default-font", new Color(0.2f, 0.83f, 0.26f, 1));
		send_label.scale(1.4f);
		sendTable.add(send_label);
		final EditView editView = new EditView("", ResFactory.getRes().getSkin(), Director.getIntance().keyBoardInterface);
		EditView.EditViewStyle evs_style = new EditView.EditViewStyle(ResFactory.getRes().getSkin().getFont("default-font"), ResFactory.getRes().getSkin().getColor("white"), ResFactory.getRes().getSkin()
				.getDrawable("cursor"), null, ResFactory.getRes().getDrawable("31"), ResFactory.getRes().getDrawable("31"));
		editView.setStyle(evs_style);
		editView.setSize(getWidth() * 0.64f, 50);
		sendTable.add(editView).padLeft(10);

		TextButton send = Tools.createTextButton("发送", ResFactory.getRes().getSkin());
		sendTable.add(send);
		send.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				String content = editView.getText();
				// Empty text is rejected first, then the sensitive-word filter runs; only text
				// that passes both is sent.
				if (content.equals("")) {
					Toast.makeText(Director.getIntance().gameStage, "请至少输入一个字符").show();
				} else if (MinGanCi.isMinGan(content)) {
					Toast.makeText(Director.getIntance().gameStage, "您输入的内容包含敏感词").show();
				} else {
					JSONObject obj = new JSONObject();
					try {
						obj.put("user_name", Singleton.getIntance().getUserData().getNickname());
						obj.put("id", Singleton.getIntance().getUserData().getId());
						obj.put("content", content);
						Director.getIntance().send("chat", obj);
						// The field is cleared only after the send call returns, so if building
						// the JSON throws, the typed text stays.
						editView.setText("");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		layout.addActor(sendTable);

		layout.setPosition(0, 30);

		addActor(layout);
		// The history request is started from a thread that Director runs, after the whole layout
		// has been added.
		Director.getIntance().runThread(new Runnable() {

			@Override
			public void run() {
				Director.getIntance().post("chatHistory", 0, new NetDataCallbackAdapter<JSONArray>() {
					@Override
					public void callbackSuccess(JSONArray array) {
						// A null reply adds nothing. A row whose fields cannot be read is printed
						// and skipped, and the remaining rows are still added.
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object;
								try {
									object = array.getJSONObject(i);
									// History rows name the sender under "name", while outgoing
									// messages use "user_name".
									adapter.addItem(new String[] { object.getString("name"), object.getString("time"), object.getString("content") });
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		});
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("33");
	}

	/**
	 * Arguments must be in the order name, time, content, because ChatAdapter.getView reads them
	 * by index.
	 */
	public void getMessage(String... data) {
		adapter.addItem(data);
	}

	/**
	 * 聊天静态广播
	 */
	@Request("chat")
	public void chat(@Param("user_name") String name, @Param("time") String time, @Param("content") String content) {
		// The @Request binding fills the three parameters from an incoming message's user_name,
		// time and content fields.
		getMessage(name, time, content);
	}

	class ChatAdapter extends Adapter<String[]> {
		@Override
		public Actor getView(int position) {
			// Index 0 is the sender and index 2 the text; index 1, the time, is not displayed.
			String[] data = getItem(position);
			Table division = new Table();
			Label label_name = new Label(data[0] + " :", ResFactory.getRes().getSkin());
			label_name.setAlignment(Align.left);
			Label label_content = new Label(data[2], ResFactory.getRes().getSkin());
			label_content.setAlignment(Align.left);
			label_content.setWrap(true);

			division.superAdd(label_name).left().top().row();
			// The fixed width of 750 lets the wrapping label break lines inside the 790-wide list.
			division.superAdd(label_content).padLeft(10).top().left().width(750);

			// The row is laid out and packed so it reports its final size to the list before being
			// returned.
			division.layout();
			division.pack();

			return division;
		}
	}
}
