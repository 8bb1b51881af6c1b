package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;

public class ListView extends Group{

	protected Adapter<?> adapter;
	protected GridLayout gridLayout;
	protected ListViewSelectedIndex listViewSelectedIndex;
	protected String scrollPanyStyleName = "";
	protected float marginX;
	protected float marginY;
	/**更新数据或添加item后是否自动滚动到最底部**/
	protected boolean moveMaxY;
	/**
	 * A shared listener that reads the clicked actor's name as its list position, so every item
	 * actor must carry a numeric name.
	 */
	protected ClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(listViewSelectedIndex!=null)
				listViewSelectedIndex.click(Integer.parseInt(event.getListenerActor().getName()));
		}
	};
	protected Adapter.AdapterListener adapterListener = new Adapter.AdapterListener(){

		@Override
		public void addItem(int position) {
			// Items added through the adapter are named with their position, as in setAdapter.
			Actor actor = adapter.getView(position);
			actor.setName(""+position);
			actor.addListener(clickListener);
			gridLayout.add(actor);
			//刷新
			ScrollPane pane = gridLayout.getPane();
			// The pane is laid out first so getMaxY reflects the new item before scrolling to the
			// bottom.
			pane.layout();
			if(moveMaxY)
				pane.setScrollY(pane.getMaxY());
		}

		@Override
		public void removeItem(int position) {
			gridLayout.remove(position);
			// The later items move up one place, so their names follow their new positions.
			for (int i = position; i < gridLayout.getItems().size; i++)
				gridLayout.getItems().get(i).setName(""+i);
		}
		
	};
	/**
	 * @param width 布局grid的width
	 * @param height	"" height
	 */
	public ListView(float width , float height){
		this.w = width;
		this.h = height;
	}
	/**
	 * 
	 * @param width 布局grid的width
	 * @param height	"" height
	 * @param scrollPanyStyleName 皮肤scrollpanyStyle名称
	 */
	public ListView(float width , float height,String scrollPanyStyleName){
		this.w = width;
		this.h = height;
		this.scrollPanyStyleName = scrollPanyStyleName;
	}
	/**
	 * 每行一item
	 * @param adapter
	 */
	public void setAdapter(Adapter<?> adapter)
	{
		setAdapter(adapter , 1);
	}
	/**
	 * 设置适配器及列数
	 * @param adapter
	 * @param col
	 */
	public void setAdapter(Adapter<?> adapter ,int col)
	{
		// The old adapter is detached first so its later changes stop reaching this view.
		if(this.adapter!=null)
			this.adapter.setAdapterListener(null);
		if(adapter!=null)
		{
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			int length = adapter.getCount();
			// A new GridLayout is built on every call, in place of the old one; margins set earlier
			// are passed in so they carry over.
			if(gridLayout!=null)
				gridLayout.remove();
			gridLayout = new GridLayout(col, w, h, scrollPanyStyleName,marginX,marginY);
			// Immediate updates are disabled while items are bulk-added, and one
			// notifyDataSetChanged lays them all out at the end.
			gridLayout.setUpdateimmediately(false);
			for (int i = 0; i < length; i++) {
				Actor actor = adapter.getView(i);
				// The name is the position index that clickListener parses back into an int.
				actor.setName(""+i);
				actor.addListener(clickListener);
				gridLayout.add(actor);
			}
			gridLayout.notifyDataSetChanged();
			gridLayout.setUpdateimmediately(true);
		}else {
			// Passing null when no adapter was ever set leaves gridLayout null, and this line then
			// throws.
			gridLayout.clear();
		}
		addActor(gridLayout);
		setSize(gridLayout.getWidth(), gridLayout.getHeight());
	}
	public Adapter<?> getAdapter(){
		return adapter;
	}
	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
	}
	/**
	 * 获取布局
	 * @return
	 */
	public GridLayout getGridLayout() {
		return gridLayout;
	}
	/**
	 * 调用{@link GridLayout#setMargin(float,float)}，并刷新布局
	 * @param marginX
	 * @param marginY
	 */
	public void setMargin(float marginX ,float marginY){
		// Margins are stored so a later setAdapter builds its grid with them; an existing grid is
		// updated and relaid out at once.
		this.marginX = marginX;
		this.marginY = marginY;
		if(gridLayout!=null){
			gridLayout.setMargin(marginX, marginY);
			gridLayout.notifyDataSetChanged();
		}
	}
	/**
	 * 调用{@link GridLayout#setMarginY(float)}，并刷新布局
	 * @param marginY
	 */
	public void setMarginY(float marginY){
		this.marginY = marginY;
		if(gridLayout!=null){
			gridLayout.setMarginY(marginY);
			gridLayout.notifyDataSetChanged();
		}
	}
	/**
	 * 调用{@link GridLayout#setMarginX(float)}，并刷新布局
	 * @param marginX
	 */
	public void setMarginX(float marginX){
		this.marginX = marginX;
		if(gridLayout!=null){
			gridLayout.setMarginX(marginX);
			gridLayout.notifyDataSetChanged();
		}
	}
	/**是否自动滚动到最底部**/
	public boolean isMoveMaxY() {
		return moveMaxY;
	}
	/**更新数据或添加item后是否自动滚动到最底部**/
	public void setMoveMaxY(boolean moveMaxY) {
		this.moveMaxY = moveMaxY;
	}
	/**
	 * list item 索引事件回调
	 */
	public interface ListViewSelectedIndex{
		void click(int i);
	}
	protected float w;
	protected float h;
}
