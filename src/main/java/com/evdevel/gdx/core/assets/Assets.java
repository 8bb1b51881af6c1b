/*
 * Drives asset loading per game state, where each state id maps to a loader set that shares one
 * GameAssetManager. setStated queues that state's files, and handler is polled to advance loading
 * and report progress. Once the manager and the listener both report completion, build copies the
 * loaded objects into ResFactory. The public state also pulls in the menu set, so both load in the
 * same pass.
 */
package com.evdevel.gdx.core.assets;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源加载器管理类
 */
public class Assets {

	/**
	 * 游戏公共
	 */
	public final static int STATED_PUB = 0;
	/**
	 * 主菜单
	 */
	public final static int STATED_MENU = 1;
	/**
	 * 战斗
	 */
	public final static int STATED_FIGHT = 2;
	/**
	 * 游戏主菜单
	 */
	public final static int STATED_HOME = 3;
	/** 游戏状态*/
	public int stated = -1;
	
	/**老状态*/
	public int oldstated = -1;
	
	/**加载完成*/
	protected boolean finish;
	
	
	/**
	 * Static, but every Assets constructor replaces it with a new map bound to that instance's
	 * manager.
	 */
	public static Map<Integer,LoadObjectAssets> statedAssets;
	
	protected GameAssetManager assetManager;
	
	protected LoadEventListener listener;
	
	public Assets() {
		assetManager = new GameAssetManager();
		statedAssets = new HashMap<Integer, LoadObjectAssets>();
		statedAssets.put(STATED_PUB, new LoadPubAssets(assetManager));
		statedAssets.put(STATED_MENU, new LoadMenuAssets(assetManager));
		statedAssets.put(STATED_FIGHT, new LoadFightingAssets(assetManager));
		statedAssets.put(STATED_HOME, new LoadHomeAssets(assetManager));
	}
	

    /**
     * 异步加载资源
     */
    public void loadAssets(){
    	//判断状态是否存在
    	if(statedAssets.get(stated)!=null)
    		statedAssets.get(stated).loadAssets();
    	// Queuing the public state also queues the menu set, so both finish in the same loading
    	// pass.
    	if(stated==STATED_PUB){
    		//公共层
    		statedAssets.get(STATED_MENU).loadAssets();
    	}
    }
    
    /**
     * 卸载资源
     */
    public void unloadAssets(){
    	if(statedAssets.get(stated)!=null){
    		// For the public state only the menu set is released; the public set stays loaded.
    		if(stated==STATED_PUB){
    			statedAssets.get(STATED_MENU).unloadAssets();
    		}else{
    			statedAssets.get(stated).unloadAssets();
    		}
    	}

    }
    
    /**
     * 更新加载进度，全部加载完成时创建资源
     */
    public void handler(){
    	// After completion this does nothing until setStated clears finish again.
    	if(!finish){
    		// update() advances loading by one step and returns true only when the queue is empty.
    		// build runs only when the listener also reports it is done; otherwise progress in the
    		// range 0..1 is reported.
    		if(assetManager.update()&&listener.isFinish()){
        		//加载完成
        		build();
        		finish = true;
        		listener.loadFinish();
    		}else{
    			listener.getProgress(assetManager.getProgress());
    		}
    	}
    }
    
	/**
	 * Objects are first stored in ResFactory, then each set's extra step runs, for the current
	 * state and, for the public state, the menu set.
	 */
	protected void build() {
		//创建所有资源
		getTextures();
		loadTextures();
	}
	
	 /**
     * 将所有纹理对象实例化
     */
    protected void getTextures(){
    	if(statedAssets.get(stated)!=null)
    		statedAssets.get(stated).getTextures();
    	if(stated==STATED_PUB){
    		statedAssets.get(STATED_MENU).getTextures();
    	}
    }
    
    /**
     * 声音与其他操作
     */
    protected void loadTextures(){
    	if(statedAssets.get(stated)!=null)
    		statedAssets.get(stated).loadTextures();
    	if(stated==STATED_PUB){
    		statedAssets.get(STATED_MENU).loadTextures();
    	}
    }
    
    /**
     * 设置新状态
     * @param stated 新状态
     */
    public void setStated(int stated,LoadEventListener listener){
    	// The previous state is kept so setState can roll back to it. Clearing finish makes
    	// handler poll again.
    	oldstated = this.stated;
        this.stated = stated;
        finish = false;
    	loadAssets();
    	// handler reads this listener, so setStated must run before the first handler call.
    	this.listener = listener;
    }
    
    /**
     * 回滚状态
     */
    public void setState(){
    	// A second rollback sets stated to -1, which matches no set, so load and unload then do
    	// nothing.
    	this.stated = oldstated;
    	oldstated = -1;
    }
    
    /**
     * 资源加载事件监听器
     */
    public interface LoadEventListener {

    	/**
    	 * 进度显示
    	 * @param progress 进度
    	 */
    	void getProgress(float progress);
    	
    	/**
    	 * 完成效果
    	 */
    	void loadFinish();
    	
    	/**
    	 * 结束加载
    	 */
    	boolean isFinish();
    }
	
	
}
