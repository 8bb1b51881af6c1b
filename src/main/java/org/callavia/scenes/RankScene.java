/*
 * Shows three ranking categories as tabs above a shared header row and a one-column grid of player
 * rows. create builds the tabs, the five-column header and the empty grid. loadData posts a
 * "getRank" request; its callback parses one JSON array per category into a new RankLists,
 * replaces the field, and renders category 0. After that, each tab change re-renders the grid
 * through change_rank_gl with the category index, which also relabels the last two header columns.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.RankLists;
import com.evdevel.gdx.core.datas.UserRank;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Tools;

import java.text.DecimalFormat;

public class RankScene extends BaseScenes implements TitleBar.TitleBarListener,ListView.ListViewSelectedIndex {
	/**
	 * The array index is the category id. It selects the row of header_l45_texts, the list inside
	 * RankLists and the case in change_rank_gl's switch.
	 */
	public static String[] CATEGORYS = {"厨艺排行","财富排行","竞技排行"};
	private Label[] header_ls;
	private RankLists rank_lists = new RankLists();
	private GridLayout user_gl;
	private Table rank_list = new Table();
	private TitleBar category_bar = new TitleBar();
	private Table header = new Table();
	private String[] header_l123_texts = {"排名","昵称","人物等级"};
	/**
	 * Column 4 and 5 header texts for each category, one row per entry of CATEGORYS.
	 */
	private String[][] header_l45_texts = new String[][]{
			{"厨艺","菜谱数量"},
			{"金币","顾客数量"},
			{"胜场","   胜率     "}
	};
	/**
	 * Header spacing. Inside create's loop, entry i+1 is label i's right pad and entry i+2 is the
	 * right pad of the separator after it, so one entry serves both. For example, 35 pads label 0,
	 * 50 pads the first separator and also label 1, and 31 pads the second separator and also
	 * label 2. Entries 4 and 5 pad the fourth label and the last separator.
	 */
	private float[] header_ls_padding_a = {-25,35,50,31,45,50};
	/**
	 * Step sizes added to a running x across each row. Starting at 65, the columns sit at 65, 195,
	 * 341, 486 and 641.
	 */
	private float[] user_gl_padding_a = {65,130,146,145,155};
	
	/**
	 * Win rate is a fraction shown as a whole percent, so 0.25 becomes "25%".
	 */
	private final DecimalFormat df = new DecimalFormat("0%");
	public void create() {
		super.create();
		user_gl = new GridLayout(1, bgTable.getWidth()*0.82f, bgTable.getHeight()*0.5f);
		user_gl.setMargin(0, 17);
		user_gl.getPane().setPosition(user_gl.getPane().getX()+10,
				user_gl.getPane().getY()+10);
		
		for(int i=0;i<CATEGORYS.length;i++){
			Label categoryLabel = new Label(CATEGORYS[i], 
					ResFactory.getRes().getSkin(),"default");
			TitleBarItem item = new TitleBarItem(categoryLabel,ResFactory.getRes().getSkin(),"shop");
			category_bar.addTitleBarItem(item);
		}
		header = new Table();
		header.setBackground(ResFactory.getRes().getDrawable("41", Drawable.class));
		header.setSize(bgTable.getWidth()*0.82f, 52);
		header_ls = new Label[5];
		Image img;
		for(int i=0;i<3;i++){//构建前三个标签
			header_ls[i] = new Label(header_l123_texts[i], 
					ResFactory.getRes().getSkin(),"yellow");
			// Only the first label gets a left pad, the negative -25, which pulls the header row
			// leftwards.
			header.add(header_ls[i]).pad(0,(i==0)?header_ls_padding_a[0]:0,0,header_ls_padding_a[i+1]);
			img=new Image(ResFactory.getRes().getDrawable("42", Drawable.class));
			header.add(img).padRight(header_ls_padding_a[i+2]);
		}
		// Columns 4 and 5 start with the category 0 texts; change_rank_gl replaces them when
		// another tab is shown.
		header_ls[3] = new Label(header_l45_texts[0][0], 
				ResFactory.getRes().getSkin(),"yellow");
		header.add(header_ls[3]).padRight(header_ls_padding_a[4]);
		img=new Image(ResFactory.getRes().getDrawable("42", Drawable.class));
		header.add(img).padRight(header_ls_padding_a[5]);
		header_ls[4] = new Label(header_l45_texts[0][1],
				ResFactory.getRes().getSkin(),"yellow");
		header.add(header_ls[4]);
		category_bar.setTitleBarListener(this);
		System.out.println("//===="+category_bar.getWidth()+"==//=="+bgTable.getWidth());
		// The left pad is 20 minus half the table width, so with a 1000-wide table the tab bar is
		// pulled 480 left.
		bgTable.add(category_bar).pad(31,20-bgTable.getWidth()/2,0,0).row();
		rank_list.setBackground(ResFactory.getRes().getDrawable("19", Drawable.class));
		bgTable.add(rank_list).width(bgTable.getWidth()*0.9f).height(bgTable.getHeight()*0.67f).pad(-7,0,-25,0);
		
		// setZIndex past the sibling count moves the tab bar to the end of bgTable's children, so
		// it draws above the rank list it overlaps.
		category_bar.setZIndex(100);
		img = new Image(ResFactory.getRes().getDrawable("43", Drawable.class));
		img.setPosition(-15,4);
		// Added as a free actor rather than a table cell, so it keeps its fixed position and is
		// not placed by the table layout.
		rank_list.addActor(img);
		rank_list.add(header).width(header.getWidth()).height(header.getHeight()).pad(48, 10, 0, 34).row();
		rank_list.add(user_gl).pad(13, -20, 35, 0);
	}

	/**
	 * target_index must be 0 to 2, since it indexes header_l45_texts rows before any row is built.
	 * Each call empties the grid and rebuilds every row for that category.
	 */
	private void change_rank_gl(int target_index){
		user_gl.clearLayout();
		String line3Text=null,line4Text=null;
		UserRank one_rank;
		header_ls[3].setText(header_l45_texts[target_index][0]);
		header_ls[4].setText(header_l45_texts[target_index][1]);
		// rank_lists stays empty until loadData's request succeeds, so a tab shows no rows before.
		int n = rank_lists.getOne_rl(target_index).size();
		Group rankLine;
		Image img;
		Label lab,lab1;
		float y;
		for(int i=0;i<n;i++){
			float x=user_gl_padding_a[0];
			one_rank = rank_lists.getOne_rl(target_index).get(i);
			rankLine= new Group();
			img = new Image(ResFactory.getRes().getDrawable("37", Drawable.class));
			img.setSize(rank_list.getWidth()*0.86f,rank_list.getHeight()*0.1f);
			rankLine.setSize(img.getWidth(), img.getHeight());
			rankLine.addActor(img);
			// The top three rows get a rank icon (drawable keys "38" to "40") centred on the first
			// column; later rows show i+1 as text whose left edge sits on the column.
			if(i<3){
				img = new Image(ResFactory.getRes().getDrawable(String.valueOf(i+38), Drawable.class));//排名图标
				// This y is computed from the icon's preferred height and then replaced by the
				// nickname's, so the level and value labels below use the nickname's vertical
				// centre.
				y=(rankLine.getHeight()/2)-(img.getPrefHeight()/2);
				img.setPosition(x-img.getWidth()/2, y);
				rankLine.addActor(img);
				
				x+=user_gl_padding_a[1];
				lab = new Label(one_rank.getNickname(),ResFactory.getRes().getSkin());//昵称
				lab.setColor(Color.valueOf("cd4f39"));
				y=(rankLine.getHeight()/2)-(lab.getPrefHeight()/2);
				lab.setPosition(x-lab.getWidth()/2, y);
				rankLine.addActor(lab);
			}else{
				lab = new Label(String.valueOf(i+1),ResFactory.getRes().getSkin());//排名
				lab.setColor(Color.valueOf("cd4f39"));
				// In this branch y comes from the rank-number label and is reused for every later
				// label in the row.
				y=(rankLine.getHeight()/2)-(lab.getPrefHeight()/2);
				lab.setPosition(x, y);
				rankLine.addActor(lab);
				
				x+=user_gl_padding_a[1];
				lab1 = new Label(one_rank.getNickname(),ResFactory.getRes().getSkin());//昵称
				lab1.setColor(Color.valueOf("cd4f39"));
				lab1.setPosition(x-lab1.getWidth()/2, y);
				rankLine.addActor(lab1);
			}
			
			x+=user_gl_padding_a[2];
			lab = new Label(String.valueOf(one_rank.getLev()),ResFactory.getRes().getSkin());//人物等级
			lab.setColor(Color.valueOf("cd4f39"));
			// Labels from here on are centred on their column: each is placed at x minus half its
			// width.
			lab.setPosition(x-lab.getWidth()/2, y);
			rankLine.addActor(lab);
			
			switch (target_index) {
			case 0:
				line3Text = String.valueOf(one_rank.getChuyi());
				line4Text = String.valueOf(one_rank.getMenu_amount());
				break;
			case 1:
				line3Text= String.valueOf(one_rank.getMcoin());
				line4Text= String.valueOf(one_rank.getCustomer_amount());
				break;
			case 2:
				line3Text = String.valueOf(one_rank.getWin()); 
				line4Text = df.format(one_rank.getWin_rate());
				break;

			default:
				break;
			}
			x+=user_gl_padding_a[3];
			lab1 = new Label(line3Text,ResFactory.getRes().getSkin());// 3label
			lab1.setColor(Color.valueOf("cd4f39"));
			lab1.setPosition(x-lab1.getWidth()/2, y);
			rankLine.addActor(lab1);
			
			x+=user_gl_padding_a[4];
			Label lab2 = new Label(line4Text,ResFactory.getRes().getSkin());// 4label
			lab2.setColor(Color.valueOf("cd4f39"));
			lab2.setPosition(x-lab2.getWidth()/2, y);
			rankLine.addActor(lab2);
			
			user_gl.add(rankLine);
		}
	}
	
	public void setRank_lists(RankLists rank_lists) {
		this.rank_lists = rank_lists;
	}
	
	/**
	 * Rows appear only after the request succeeds; until then every tab renders an empty grid.
	 */
	public void loadData(){
		super.loadData();
		Director.getIntance().post("getRank",0, new NetDataCallbackAdapter<JSONArray>() {
			JSONArray rankArray;
			// Each request gets its own RankLists, which replaces the scene's field only after all
			// three categories are parsed.
			RankLists rankLists = new RankLists();
			@Override
			public void callbackSuccess(JSONArray data) {
				user_gl.setUpdateimmediately(false);
				for(int i=0;i<3;i++){
					try {
						// The response must be an array whose element i holds category i's users.
						// A JSONException in one category is printed and the loop goes on with the
						// next, keeping the users already added.
						rankArray = data.getJSONArray(i);
					 	int n=rankArray.size();
					 	for(int j=0;j<n;j++){
					 		rankLists.addUserTheOneList
					 		(Tools.getObjectByMap(rankArray.getJSONObject(j), UserRank.class),i);
					 	}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				setRank_lists(rankLists);
				// After new data arrives, category 0 is shown, whatever tab was selected before.
				change_rank_gl(0);
				// The grid is rebuilt between setUpdateimmediately(false) and the
				// notifyDataSetChanged call that follows it.
				user_gl.notifyDataSetChanged();
				user_gl.setUpdateimmediately(true);
			}
		});
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("36", Drawable.class);
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// The category id is taken from the tab actor's name, which must parse as an integer.
		// Every case passes it unchanged to change_rank_gl.
		int category_id = Integer.parseInt(actor.getName());
		switch (category_id) {
		case 0:
			change_rank_gl(category_id);
			break;
		case 1:
			change_rank_gl(category_id);
			break;
		default:
			change_rank_gl(category_id);
			break;
		}
	}

	@Override
	public void click(int index) {
		
	}


}
