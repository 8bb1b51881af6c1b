/*
 * Shows a mail editor that either composes a new message to a given user or displays a received
 * one with a reply option. The constructor used decides the mode: stuff stays null for a new
 * message or holds the received text. loadData builds the editor through viewGroup and adds it to
 * the scene. The send button checks the body, posts it with toId, and closes the scene when the
 * server reports success. In read mode the body is locked and the reply button swaps it back into
 * compose mode.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Tools;

public class SendMailScene extends BaseScenes {
	
	EditView ev1; // 接收人
	EditView ev2;// 内容
	Label lTo; // To
	TextButton tbSend; // 发送
	TextButton tbResponse;//回复
	public Group vGroup;
	/**
	 * Non-null means read mode: viewGroup shows this text, locks the body and offers reply instead
	 * of send.
	 */
	public String stuff=null;//邮件内容
	public MailScene.MailItem mItem=null;
	/**
	 * The message always goes to this id; the name below is shown only as a hint in the locked
	 * recipient field.
	 */
	public int toId; // 收件人id
	public String nameString; // 收件人昵称


	// 新消息的构造函数
	public SendMailScene(int toId, String nameString) {
		super();
		this.toId = toId;
		this.nameString = nameString;
		stuff = null;
		
	}
	
	//回复邮件
	public SendMailScene(int toId,String nameString, String response) {
		super();
		this.toId=toId;
		this.nameString=nameString;
		stuff=response;
	}


	@Override
	public void create() {
		super.create();
	
		
	}

	@Override
	public void loadData() {
		super.loadData();
		// The editor is built here, not in create, and rebuilt each time loadData runs.
		vGroup=viewGroup();
		addActor(vGroup);
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("34");
	}

	// 邮件编辑窗口
	public Group viewGroup() {

		final Group viewGroup = new Group();
		viewGroup.setSize(900, 340);
		
		Image imgbg=new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(870, 400);
		imgbg.setPosition(40,40);
		viewGroup.addActor(imgbg);
	
		//下面的代码是搞收件人的
		if (stuff != null) {
			lTo = new Label("发件人", ResFactory.getRes().getSkin());
		} else {
			lTo = new Label("收件人", ResFactory.getRes().getSkin());
		}
		lTo.setColor(Color.BLACK);
		lTo.setPosition(80, 380);
		viewGroup.addActor(lTo);

		ev1 = new EditView("", ResFactory.getRes().getSkin(),
				Director.getIntance().keyBoardInterface);
		EditView.EditViewStyle style1 = new EditView.EditViewStyle(
				ResFactory.getRes().getSkin().getFont("default-font"),
				ResFactory.getRes().getSkin().getColor("white"),
				ResFactory.getRes().getDrawable("42"), null,
				ResFactory.getRes().getDrawable("31"),
				ResFactory.getRes().getDrawable("29"));
		ev1.setSize(300, 35);
		ev1.setStyle(style1);
		ev1.setPosition(180, 380);
		ev1.setHint(nameString);

		// The recipient field cannot be touched, so its text never changes where the mail goes.
		ev1.setTouchable(Touchable.disabled);
		viewGroup.addActor(ev1);
		
		
		//下面的代码是搞邮件内容的
		ev2 = new EditView("", ResFactory.getRes().getSkin(),
				Director.getIntance().keyBoardInterface);
		EditView.EditViewStyle style2 = new EditView.EditViewStyle(
				ResFactory.getRes().getSkin().getFont("default-font"),
				ResFactory.getRes().getSkin().getColor("white"),
				ResFactory.getRes().getDrawable("42"), null,
				ResFactory.getRes().getDrawable("31"),
				ResFactory.getRes().getDrawable("29"));
		ev2.setSize(800, 280);
		ev2.setPosition(70, 80);
		ev2.setStyle(style2);

		viewGroup.addActor(ev2);

		tbSend = Tools.createTextButton("发送", ResFactory.getRes().getSkin());
		tbSend.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// An empty body only prints a message and sends nothing. Text containing a word
				// flagged by MinGanCi shows a toast instead and also sends nothing.
				if (ev2.getText() == null || ev2.getText().equals("")) {
					System.out.print("发送内容不能为空");
				}  else if(MinGanCi.isMinGan(ev2.getText())){
					Toast.makeText(Director.getIntance().gameStage,
							"您输入的内容包含敏感词").show();

				}else {
					JSONObject jo = new JSONObject();
					try {
						jo.put("to_id", toId);
						jo.put("stuff", ev2.getText());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Director.getIntance().post("sendEmail1", jo,
							new NetDataCallbackAdapter<JSONObject>() {

								@Override
								public void callbackSuccess(JSONObject data) {
									try {
										// The scene closes only when the response code equals
										// Constant.SUCCESS; any other code leaves the editor open
										// with its text.
										if (data.getInt("code") == Constant.SUCCESS) {

											Director.getIntance().popScene();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

				}
			}
		});
		tbResponse = Tools.createTextButton("回复", ResFactory.getRes().getSkin());
		tbResponse.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Reply clears the received text, unlocks the body and swaps the two buttons,
				// which turns the scene into compose mode for the same toId.
				ev2.setText("");
				ev2.setTouchable(Touchable.enabled);
				tbSend.setVisible(true);
				tbResponse.setVisible(false);
			}
		});
		// Both buttons share one position. In compose mode both stay visible, and tbSend, added
		// last, draws on top and is hit first.
		tbResponse.setPosition(700, 370);
		tbSend.setPosition(700,370);
		viewGroup.addActor(tbResponse);
		viewGroup.addActor(tbSend);
		// Read mode is applied after the buttons exist because it hides tbSend and shows
		// tbResponse.
		if (stuff != null) {
			ev2.setText(stuff);
			ev2.setTouchable(Touchable.disabled);
			tbSend.setVisible(false);
			tbResponse.setVisible(true);
		
		}

		return viewGroup;
	}

}
