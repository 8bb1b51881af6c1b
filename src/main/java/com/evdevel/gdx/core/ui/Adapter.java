package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items behind a list view and reports each add or removal, by position, to a single
 * optional listener.
 */
public abstract class Adapter<E> {
	/**
	 * item
	 */
	protected List<E> items = new ArrayList<E>();
	protected AdapterListener adapterListener;

	/**
	 * 得到数量
	 * 
	 * @return
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * 添加
	 * 
	 * @param e
	 */
	public void addItem(E e) {
		if (e != null) {
			items.add(e);
			/************** 事件 *****************/
			if (adapterListener != null) {
				// The new item is always appended, so its position is the last index.
				adapterListener.addItem(items.size() - 1);
			}
		}
	}

	/**
	 * 根据位置移除
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0..size-1, and then no listener
		// event is sent.
		items.remove(position);
		/************** 事件 *****************/
		if (adapterListener != null) {
			adapterListener.removeItem(position);
		}
	}

	/**
	 * 根据对象移除
	 * 
	 * @param e
	 */
	public void removeItem(E e) {
		// If the item is absent, indexOf returns -1 and the remove below throws.
		int position = items.indexOf(e);
		items.remove(position);
		/************** 事件 *****************/
		if (adapterListener != null) {
			adapterListener.removeItem(position);
		}
	}

	/**
	 * The list given is kept as is, not copied, and no listener event is sent for it.
	 */
	public void setItems(List<E> items) {
		this.items = items;
	}

	/**
	 * 得到
	 * 
	 * @param position
	 * @return
	 */
	public E getItem(int position) {
		return items.get(position);
	}

	/**
	 * 得到位置
	 * 
	 * @param e
	 * @return
	 */
	public int getItem(E e) {
		return items.indexOf(e);
	}

	/**
	 * 得到 items
	 * 
	 * @return
	 */
	public List<E> getItems() {
		return items;
	}

	/*
	 * tag，绑定私有东东的
	 */
	private Object tag;

	public Object getTag() {
		return tag;
	}

	/**
	 * 设置标志
	 * 
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 得到View
	 * 
	 * @param position
	 * @return
	 */
	public abstract Actor getView(int position);

	/************** 事件监听 **********************/
	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public interface AdapterListener {
		public void addItem(int position);

		public void removeItem(int position);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		if (adapterListener != null) {
			// Reports every old index in descending order before the list is emptied, so the
			// listener sees each index while the items still exist.
			for (int i = items.size() - 1; i >= 0; i--)
				adapterListener.removeItem(i);
		}
		items.clear();
	}
}
